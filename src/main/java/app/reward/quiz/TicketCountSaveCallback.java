package app.reward.quiz;

import com.zensatia.rewardevent.control.model.TicketCount;
import com.zensatia.rewardevent.control.setting.SettingStore;

/**
 * Stores a fetched ticket count only when it is positive. The sync flag is cleared on any
 * successful response, including a count of 0.
 */
public final class TicketCountSaveCallback implements ResultCallback {
    @Override
    public final void onResult(Object result, ResultCode resultCode) {
        TicketCount ticketCount = (TicketCount) result;
        if (SdkState.context != null && ticketCount != null && ticketCount.isSuccess()) {
            int count = ticketCount.count;
            if (count > 0) {
                SettingStore.saveTicketCount(SdkState.context, count);
            }
            SettingStore.setSyncFlag(SdkState.context, false);
        }
    }
}
