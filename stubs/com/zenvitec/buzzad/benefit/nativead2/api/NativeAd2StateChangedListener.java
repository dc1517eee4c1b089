/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the load states of a binder.
 */
package com.zenvitec.buzzad.benefit.nativead2.api;

import com.zenvitec.buzzad.benefit.core.ad.AdError;

public interface NativeAd2StateChangedListener {
    void onRequested();

    void onError(AdError adError);

    void onNext(NativeAd2 ad);

    void onComplete();
}
