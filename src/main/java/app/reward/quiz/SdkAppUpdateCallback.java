/*
 * Caches a received SdkApp in SdkState.sdkApp when it succeeded or reports its region not allowed;
 * null or other results keep the previous value.
 */
package app.reward.quiz;

import com.zensatia.rewardevent.control.model.SdkApp;

public final class SdkAppUpdateCallback implements ResultCallback {
    public SdkAppUpdateCallback() {
    }

    @Override
    public final void onResult(Object data, ResultCode code) {
        SdkApp appInfo = (SdkApp) data;
        if (appInfo != null && (appInfo.isSuccess() || !appInfo.isRegionAllowed())) {
            SdkState.sdkApp = appInfo;
        }
    }
}
