/*
 * One page of quiz list entries, with the server's page count.
 */
package com.zensatia.rewardevent.control.model;

import java.util.ArrayList;

public class QuizDetailListRes {
    public ArrayList<QuizDetailResponse> contents;
    public int totalPages;
}
