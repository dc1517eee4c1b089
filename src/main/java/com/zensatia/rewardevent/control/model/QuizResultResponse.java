package com.zensatia.rewardevent.control.model;

public class QuizResultResponse {
    /** 0-based prize rank, -1 when the phone did not win. */
    public Integer rank;
    public String phone;
}
