/*
 * One winner as the server lists them: nickname, badnick, phone and review.
 */
package com.zensatia.rewardevent.control.model;

public class WINNER_MODEL {
    public boolean badnick;
    public String nickname;
    public String phone;
    public String review;
}
