/*
 * Passes an init outcome to EventSDK: success goes to notifyInitSuccess, failure to
 * notifyInitError.
 */
package com.zensatia.rewardevent;

import eventcore.InitCallback;

public final class InitResultCallback implements InitCallback {

  public final void reportInitResult(boolean success, String message) {
    if (success) {
      EventSDK.notifyInitSuccess(message);
    } else {
      EventSDK.notifyInitError(message);
    }
  }
}
