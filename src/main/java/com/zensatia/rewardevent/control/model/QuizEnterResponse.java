/*
 * Answer to an entry: the device's draw count, possibly null.
 */
package com.zensatia.rewardevent.control.model;

public class QuizEnterResponse {
    public Integer deviceDrawCount;
}
