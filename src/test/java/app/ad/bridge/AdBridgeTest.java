/*
 * Robolectric test that attaches an AdEventHub to a WebView, takes the AdBridge it registers as a
 * JavaScript interface, and calls that bridge the way creative script would. A recording
 * AdListener appends one "kind|id|type|status|json" string per callback to calls, so each
 * assertion checks both the order and the exact arguments. The tests show that callbacks wait for
 * the main looper, that the slot id comes from AdData, and that the foreground check answers
 * differently in foreground and in background.
 */
package app.ad.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.mmc.man.AdListener;
import com.mmc.man.data.AdData;
import com.mmc.man.view.AdManView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdBridgeTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final WebView web = new WebView(ctx);

    /**
     * Each callback prefixes its own kind, so delivery to the wrong callback changes the recorded
     * string and fails the comparison.
     */
    private final AdListener app = new AdListener() {
        public void onAdSuccessCode(Object v, String id, String type, String status, String json) {
            calls.add("success|" + id + "|" + type + "|" + status + "|" + json);
        }

        public void onAdFailCode(Object v, String id, String type, String status, String json) {
            calls.add("fail|" + id + "|" + type + "|" + status + "|" + json);
        }

        public void onAdErrorCode(Object v, String id, String type, String status, String json) {
            calls.add("error|" + id + "|" + type + "|" + status + "|" + json);
        }

        public void onAdEvent(Object v, String id, String type, String status, String json) {
            calls.add("event|" + id + "|" + type + "|" + status + "|" + json);
        }

        public void onPermissionSetting(Object v, String id) {
            calls.add("permission|" + id);
        }
    };

    /** What the creative's script reaches under the bridge's name. */
    private AdBridge attach() {
        AdData data = new AdData();
        data.id = "slot7";
        new AdEventHub(app, new Handler(Looper.getMainLooper()), new AdManView(ctx), data).attach(ctx, web);
        // The bridge is taken from the interfaces the shadow WebView recorded under BRIDGE_NAME;
        // the cast fails if the hub registers an object of another type.
        return (AdBridge) shadowOf(web).getJavascriptInterface(AdEventHub.BRIDGE_NAME);
    }

    @Test
    public void creativeCallsReachListenerOnHandler() {
        AdBridge js = attach();
        js.adSuccuss("banner", "200", "{\"a\":1}");
        js.adFail("banner", "404", "{}");
        js.adEvent("click", "1", "{}");
        js.adMraid("expand", "1", "{}");
        js.adLog("log", "0", "hello");
        // Nothing is recorded before the main looper runs, which shows the bridge posts each call
        // to the handler instead of calling the listener directly.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Five bridge calls give four entries: adMraid reaches onAdEvent carrying its own type,
        // and adLog produces no listener call at all.
        assertEquals(Arrays.asList("success|slot7|banner|200|{\"a\":1}", "fail|slot7|banner|404|{}",
                "event|slot7|click|1|{}", "event|slot7|expand|1|{}"), calls);

        js.adForegroundCheck("fg", "0", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // With no process list set up, the foreground check makes no listener call and instead
        // loads this javascript: URL into the WebView.
        assertEquals("javascript:bridgeCallForegroundReturn('bridgeCallForegroundReturn')",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void foregroundCheckInBackgroundReportsLifecycleEvent() {
        ActivityManager.RunningAppProcessInfo p =
                new ActivityManager.RunningAppProcessInfo(ctx.getPackageName(), 1, null);
        // A cached importance marks the app's own process as not in the foreground for the shadow
        // ActivityManager.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
        AdBridge js = attach();
        js.adForegroundCheck("fg", "0", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // In background the listener receives an app_lifecycle_back event, and the null last URL
        // shows no script was sent back to the WebView.
        assertEquals(Collections.singletonList("event|slot7|app_lifecycle_back|5000|{}"), calls);
        assertNull(shadowOf(web).getLastLoadedUrl());
    }
}
