/*
 * Gives an activity a banner ad that follows the activity's life. A subclass calls loadAd with a
 * container id, and createAdView builds the AdManagerAdView for the subclass's getAdSlotId. The
 * listener logs each ad event and reports the first load through notifyAdLoaded to
 * onFirstAdLoaded. Lifecycle overrides pass pause and resume to the ad view while it exists, and
 * clearAdContainer tears it down and sets it to null, after which every null-checked call here
 * skips it.
 */
package com.zensatia.waweatherlib.activities;

import analytics.EventLogger;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.ads.mediation.AdViewContainer;
import com.zensatia.waweatherlib.config.WConfig;

import java.util.Locale;

public abstract class AdBaseActivity extends AppCompatActivity {

    private AdManagerAdView adView;
    /**
     * Set by createAdView and read by clearAdContainer; it stays -1 until an ad view is created.
     */
    private int adContainerId = -1;
    /**
     * Never reset, so onFirstAdLoaded fires at most once per activity instance.
     */
    private boolean adLoadedOnce = false;

    protected boolean isAdLoaded() {
        return adLoadedOnce;
    }

    protected void notifyAdLoaded() {
        // The flag is set before the callback runs, so an exception from onFirstAdLoaded is
        // printed and swallowed, and the callback is not retried.
        if( adLoadedOnce) return;
        adLoadedOnce = true;
        try {
            onFirstAdLoaded();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initForContext(Context context) {
    }

    protected abstract void onFirstAdLoaded();

    protected abstract String getAdSlotId();

    /**
     * Event names are the upper-cased source plus a suffix, for example a source of "banner" gives
     * BANNER_R, BANNER_L, BANNER_C, or BANNER_F_ followed by the reason; Locale.US keeps the
     * upper-casing the same on every device language.
     */
    public void loadAd(final int containerId) {
        final Context ctx = this;
        this.createAdView(containerId, new AdManagerAdView.AdListenerV2() {

            @Override
            public void onAdLoaded(String source) {
                EventLogger.logEvent(ctx, source.toUpperCase(Locale.US) + "_L", null, null);
                notifyAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(String source, String reason) {
                EventLogger.logEvent(ctx, source.toUpperCase(Locale.US)+"_F_" + reason, null, null);
            }

            @Override
            public void onAdRequested(String source) {
                EventLogger.logEvent(ctx, source.toUpperCase(Locale.US) + "_R", null, null);

            }

            @Override
            public void onAdClicked(String source) {
                EventLogger.logEvent(ctx, source.toUpperCase(Locale.US)+"_C", null, null);

            }
        });
    }

    public void createAdView(int containerId, AdManagerAdView.AdListenerV2 adListener) {
        this.adContainerId = containerId;
        adView = new AdManagerAdView(this, getAdSlotId(), containerId);
        if (WConfig.ADSCHEDULE_NOSYNC) {
            adView.enableSchedulSync(false);
        }
        adView.setAdListener(adListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before an ad view exists, or after clearAdContainer, adView is null and the exception is
        // swallowed, so the touch still reaches normal dispatch.
        try {
            adView.recordUserActionTime();
        }catch (Exception e) {

        }
        return super.dispatchTouchEvent(ev);
    }

    public void setupContent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Orientation is requested before super.onCreate, and the setupContent hook runs after it.
        if (!WConfig.SUPPORT_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        setupContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView != null) adView.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) {
            adView.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onResume both resume the ad view, and onStop and onPause both pause it.
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adView != null) {
            adView.onPause();
        }
    }

    public void clearAdContainer(int adContainerId) {
        ViewGroup adContainer = findViewById(adContainerId);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        // Pause then destroy; any exception is dropped, and the finally block nulls adView either
        // way so later lifecycle calls and getters skip it.
        try {
            adView.onPause();
            adView.onDestroy();
        } catch (Exception e) {

        } finally {
            adView = null;
        }
        // Uses the id stored by createAdView, not the parameter, which only picks the view group
        // emptied above.
        AdViewContainer adViewContainer = findViewById(this.adContainerId);
        if( adViewContainer != null ) {
            adViewContainer.destroyAdsContainer();
        }
    }

    protected String getAdProperty(String key) {
        if ( adView == null ) {
            return null;
        }
        return adView.getProperty(key);
    }

    /**
     * Returns 0 without an ad view, which schedulePopover treats as no popover.
     */
    protected long getPopoverTimeMs() {
        if ( adView == null ) {
            return 0;
        }
        return adView.getPopoverTimeMs();
    }

}
