/*
 * Intercepts a ticket count response. A SUCCESS code with a non-null body is parsed into a
 * TicketCount, and anything else sends null; in both cases the result code reaches the wrapped
 * callback.
 */
package app.reward.quiz;

import com.zensatia.rewardevent.control.model.TicketCount;

/**
 * 티켓 수량 콜백 인터셉터
 */
public final class TicketCountCallback implements ResultCallback {
    public final ApiClient client;
    public final ResultCallback callback;

    /**
     * Only a TicketCountSaveCallback can be wrapped, though it is stored as a plain
     * ResultCallback.
     */
    public TicketCountCallback(ApiClient client, TicketCountSaveCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object data, ResultCode result) {
        String json = (String) data;
        TicketCount ticket = null;
        if (json != null && result == ResultCode.SUCCESS) {
            ticket = (TicketCount) ApiClient.parseJson(json, TicketCount.class);
        }
        this.callback.onResult(ticket, result);
    }
}
