/*
 * Stand-in for Google AdMob (not served): ad load events.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
