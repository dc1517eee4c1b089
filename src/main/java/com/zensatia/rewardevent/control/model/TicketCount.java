package com.zensatia.rewardevent.control.model;

/** Answer of POST /sdk/draw/fetch_reset: the tickets the server holds for this user. */
public class TicketCount {
    public int code;
    public int count;

    public boolean isSuccess() {
        return code == 200;
    }
}
