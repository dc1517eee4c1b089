/*
 * Checks that the native news ad loads against the local servers and fills its headline, body and
 * image views, and that a failed load still reaches the callback with a fail state and no child
 * views. Each test passes results::add as the ad's callback and polls with AdWait until that list
 * is non-empty, so the assertions run only after the ad has reported back.
 */
package com.zensatia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.zensatia.quote.LocalHosts;
import com.zensatia.quote.R;
import com.zensatia.quote.spec.NewsNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsNativeAdTest {
    /**
     * The ad reports through this list while the test thread keeps polling it, so a copy-on-write
     * list keeps each read consistent across threads.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Test
    public void loadsAndShowsTheAd() throws Exception {
        LocalHosts.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is handed the ad itself, which the assertSame below relies on: the first
        // and only result must be this same instance.
        NewsNativeAd ad = new NewsNativeAd(activity, results::add);
        AdWait.until(() -> !results.isEmpty());
        assertSame(ad, results.get(0));
        assertEquals(NewsNativeAd.LOAD_STATE_LOAD_COMPLETE, ad.getState());
        assertEquals("Learn a language", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Ten minutes a day.", ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());
        // The image must be visible and hold a drawable, which shows that the image was fetched
        // and set, not just that the view exists.
        ImageView image = ad.findViewById(R.id.ad_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
    }

    @Test
    public void failureReachesTheCallback() throws Exception {
        // LocalHosts is not started here and the loader's server URL is cleared, so the request
        // has nowhere to go and the test expects the fail state.
        AdLoader.setServerUrl(null);
        NewsNativeAd ad = new NewsNativeAd(Robolectric.buildActivity(Activity.class).setup().get(), results::add);
        AdWait.until(() -> !results.isEmpty());
        assertEquals(NewsNativeAd.LOAD_STATE_LOAD_FAIL, ad.getState());
        // A failed load is expected to leave the ad with no inflated child views at all.
        assertEquals(0, ad.getChildCount());
    }
}
