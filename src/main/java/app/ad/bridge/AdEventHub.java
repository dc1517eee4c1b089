package app.ad.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.mmc.man.AdListener;
import com.mmc.man.data.AdData;
import com.mmc.man.view.AdManView;

/**
 * Owner of one ad view's events. It joins an AdBridge to the ad's WebView and, as the bridge's
 * listener, hands each callback through its Runnable/Dispatch pair to the app's listener on the
 * handler.
 */
public class AdEventHub implements AdListener {
    /** The name under which the creative's script reaches the bridge. */
    public static final String BRIDGE_NAME = "AdBridge";

    final AdListener listener;
    final Handler handler;
    final AdManView adView;
    final AdData adData;
    boolean adShown;

    public AdEventHub(AdListener listener, Handler handler, AdManView adView, AdData adData) {
        this.listener = listener;
        this.handler = handler;
        this.adView = adView;
        this.adData = adData;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public AdBridge attach(Context context, WebView webView) {
        AdBridge bridge = new AdBridge(context, handler, adData, adView, webView, this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(bridge, BRIDGE_NAME);
        return bridge;
    }

    @Override
    public void onAdSuccessCode(Object view, String id, String type, String status, String json) {
        new AdSuccessRunnable(this, adData, view, type, status, json).run();
    }

    @Override
    public void onAdFailCode(Object view, String id, String type, String status, String json) {
        new AdFailRunnable(this, adData, view, type, status, json).run();
    }

    @Override
    public void onAdErrorCode(Object view, String id, String type, String status, String json) {
        new AdErrorRunnable(this, adData, view, type, status, json).run();
    }

    @Override
    public void onAdEvent(Object view, String id, String type, String status, String json) {
        new AdEventRunnable(this, adData, view, type, status, json).run();
    }

    @Override
    public void onPermissionSetting(Object view, String id) {
        new PermissionRunnable(this, adData, view).run();
    }
}
