/*
 * Stand-in for the banner-ad SDK's listener (com.mmc.man, an outside SDK that is not served):
 * only the callbacks that the bridge and its dispatchers call.
 */
package com.mmc.man;

public interface AdListener {
    void onAdSuccessCode(Object view, String id, String type, String status, String json);

    void onAdFailCode(Object view, String id, String type, String status, String json);

    void onAdErrorCode(Object view, String id, String type, String status, String json);

    void onAdEvent(Object view, String id, String type, String status, String json);

    void onPermissionSetting(Object view, String id);
}
