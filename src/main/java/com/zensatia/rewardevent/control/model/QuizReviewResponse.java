/*
 * A list of reviews of quizzes, as the server returns them.
 */
package com.zensatia.rewardevent.control.model;

import java.util.ArrayList;

public class QuizReviewResponse {
    public ArrayList<Review> contents;
}
