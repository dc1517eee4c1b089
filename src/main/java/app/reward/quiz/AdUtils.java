package app.reward.quiz;

import android.content.Context;

import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.rewardevent.control.setting.SettingStore;

/** Ad helpers of the gift box's ad rows. */
public final class AdUtils {
    /** Set once the ad slots are configured (EventSDK.init), cleared by reset(). */
    public static boolean initialized;
    /** Reward tags (the networks of the ad rows) that grant a coupon. */
    public static final String[] couponKeywords = {"coupang", "buzzvilr"};
    /** After a coupang ad was clicked, its reward waits this long. */
    public static final long COUPON_WAIT_MILLIS = 10 * 60 * 1000L;

    private AdUtils() {
    }

    public static boolean isCoupang(AdManagerAdView adView) {
        return adView != null && "coupang".equals(adView.getProperty("network"));
    }

    /** Milliseconds left of the wait after the last coupang click, 0 when over. */
    public static long getWaitMillis(Context context) {
        long issued = SettingStore.getCouponIssuedTime(context);
        if (issued == 0L) {
            return 0L;
        }
        return Math.max(0L, issued + COUPON_WAIT_MILLIS - System.currentTimeMillis());
    }
}
