/*
 * One quiz as the server sends it: id, title, stage, counts, dates and prize list.
 */
package com.zensatia.rewardevent.control.model;

import java.util.ArrayList;

public class QuizModel {
    public String _id;
    public String title;
    /** READY, OPEN, WAIT or FINISH. */
    public String progress;
    /**
     * Kept as a string, while lockCount is a boxed number.
     */
    public String totalDrawCount;
    public Integer lockCount;
    /** Epoch milliseconds. */
    public Long startDate;
    public Long endDate;
    public Long resultDate;
    public ArrayList<PRIZE_MODEL> prizeList;
}
