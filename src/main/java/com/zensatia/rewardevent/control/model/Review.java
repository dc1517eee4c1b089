/*
 * One review: the quiz's title, the message and when it changed.
 */
package com.zensatia.rewardevent.control.model;

public class Review {
    public String quizTitle;
    public String message;
    /** yyyy-MM-dd'T'HH:mm:ss.SSS */
    public String updatedAt;
}
