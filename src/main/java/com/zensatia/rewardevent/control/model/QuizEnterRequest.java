/*
 * The fields sent when a device enters an answer to a quiz.
 */
package com.zensatia.rewardevent.control.model;

public class QuizEnterRequest {
    public String quizId;
    public String deviceId;
    public String answer;
    public String nickname;
    public String phone;
}
