/*
 * Turns the SDK app response into an outcome for SdkState. It succeeds only when the response
 * succeeded and the event is enabled; otherwise it finishes with an error reason.
 */
package app.reward.quiz;

import com.zensatia.rewardevent.control.model.SdkApp;

public final class SdkAppInitCallback implements ResultCallback {
    @Override
    public final void onResult(Object response, ResultCode resultCode) {
        SdkApp app = (SdkApp) response;
        if (app != null) {
            // Stored even when the checks below fail, so SdkState keeps the latest non-null
            // response.
            SdkState.sdkApp = app;
        }

        String errorReason;
        if (app == null) {
            errorReason = "ERR_SERVER(getSdkApp)";
        } else if (app.isSuccess()) {
            if (!app.isEventEnabled()) {
                errorReason = "ERR_DISABLED";
            } else {
                errorReason = null;
            }
        } else if (!app.isRegionAllowed()) {
            // A failed response reports ERR_REGION when the region is not allowed; otherwise it
            // reports ERR_SERVER with the response code, so a code of 500 gives ERR_SERVER(500).
            errorReason = "ERR_REGION";
        } else {
            errorReason = "ERR_SERVER(" + app.code + ")";
        }

        if (errorReason == null) {
            SdkState.finish(true, null);
        } else {
            SdkState.finish(false, errorReason);
        }
    }
}
