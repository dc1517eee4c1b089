package com.zensatia.rewardevent.control.model;

public class QuizDetailResponse {
    /** Row type in the gift box list; set on the client. */
    public int dataType;
    public boolean isFirst;
    public QuizModel quizDetail;
    public DEVICE_MODEL deviceInfo;
}
