/*
 * Relays ad callbacks from JavaScript in a WebView to an AdListener, tagging each with the
 * AdManView and the held AdData's id. Most bridge methods post their work to the supplied Handler,
 * so listener calls run on that handler's thread instead of the thread the WebView uses for bridge
 * calls. The foreground check replies to the page through javascriptCall, which turns a function
 * name and string arguments into a javascript: URL that is loaded on the WebView.
 */
package app.ad.bridge;

import app.util.SdkUtils;
import app.util.Logger;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mmc.man.AdListener;
import com.mmc.man.data.AdData;
import com.mmc.man.view.AdManView;

public class AdBridge {

	/**
	 * Passed to SdkUtils.isBackground on each foreground check; it stays "1" until
	 * setProtocolVersion replaces it.
	 */
	private String protocolVersion;
	private Context context;
	private WebView webView;
	private AdListener listener;
	private AdManView adView;
	private AdData adData;

	/**
	 * Used only in the log lines; it is incremented inside the posted runnable, so it changes only
	 * on the handler's thread.
	 */
	private int successCount;
	private Handler handler;

	public AdBridge(Context context, Handler handler, AdData adData, AdManView adView,WebView webView, AdListener listener) {
		this.context = context;
		this.listener = listener;
		this.adView = adView;
		this.adData = adData;
		this.handler = handler;
		this.webView = webView;
		protocolVersion = "1";
		successCount = 0;
	}
	
	@JavascriptInterface
	public void adSuccuss(final String type, final String status, final String jsonDataString) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				successCount++;
				Logger.info("succuss : type " + type + " status " + status
						+ " success_count " + successCount);
				Logger.debug("bridge adSuccuss : type " + type + " status " + status
						+ " success_count " + successCount + " jsonDataString : "
						+ jsonDataString);
				listener.onAdSuccessCode(adView,adData.getId(), type, status, jsonDataString);
			}
		});

	}
	
	@JavascriptInterface
	public void adFail(final String type, final String status, final String jsonDataString) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Logger.debug("bridge adFail : " + status);
				Logger.info("adFail : type " + type + " status " + status);
				listener.onAdFailCode(adView,adData.getId(), type, status, jsonDataString);
			}
		});

	}

	/**
	 * Goes to the same onAdEvent callback as adEvent; only the log text differs.
	 */
	@JavascriptInterface
	public void adMraid(final String type, final String status, final String jsonDataString) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Logger.debug("bridge onAdMraid : type " + type + " status " + status
						+ " jsonDataString : " + jsonDataString);
				listener.onAdEvent(adView, adData.getId(), type, status, jsonDataString);
			}
		});

	}

	@JavascriptInterface
	public void adEvent(final String type, final String status,  final String jsonDataString) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Logger.debug("bridge onAdEvent : type " + type + " status " + status
						+ " jsonDataString : " + jsonDataString);
				listener.onAdEvent(adView, adData.getId(), type, status, jsonDataString);
			}
		});

	}
	
	/**
	 * Type and status are ignored; only the message is logged.
	 */
	@JavascriptInterface
	public void adLog(final String type, final String status, final String message) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Logger.log(message);
			}
		});
		
	}
	
	/**
	 * Runs the background check on the calling thread; in the foreground it calls the page
	 * function bridgeCallForegroundReturn with its own name as the one argument.
	 */
	@JavascriptInterface
	public void adForegroundCheck(String type, String status, String jsonDataString) {
		boolean isBackground = SdkUtils.isBackground(context, protocolVersion);
		Logger.debug("bridge adForegroundCheck : type " + type + " status " + status
				+ " jsonDataString : " + jsonDataString);
		if (!isBackground) {
			Logger.debug("bridge adForegroundCheck : foreground ");
			handler.post(new Runnable() {

				@Override
				public void run() {
					// new Handler() here binds to the looper of handler's thread, so the script
					// load is posted back to that same thread.
					javascriptCall(new Handler(), webView, "bridgeCallForegroundReturn",
							"bridgeCallForegroundReturn");
				}
			});
		} else {
			Logger.debug("bridge adForegroundCheck : background ");
			// This branch calls the listener directly on the calling thread, not through handler.
			listener.onAdEvent(adView, adData.getId(), "app_lifecycle_back", "5000",
					jsonDataString);
		}
	}
	
    public void setProtocolVersion(String protocolVersion)
    {
    	this.protocolVersion = protocolVersion;
    }

	/**
	 * Values are placed between single quotes as they are, so callers must pass values that
	 * contain no single quote.
	 */
	@JavascriptInterface
	public void javascriptCall(Handler handler, final WebView webView, String functionName, final String... values) {
		int valuesLength = values.length;
		final StringBuilder script = new StringBuilder();
		script.append("javascript:");
		if (valuesLength == 0) {
			script.append(functionName + "()");
		} else if (valuesLength == 1) {
			script.append(functionName + "('" + values[0] + "')");
		} else {
			// For values a, b, c: i=0 appends fn('a', ', i=1 appends b', ', and the last appends
			// c'), giving javascript:fn('a', 'b', 'c').
			for (int i = 0; i < valuesLength; i++) {
				if (i == 0) {
					script.append(functionName + "('" + values[i] + "', '");
				} else if (i == (valuesLength - 1)) {
					script.append(values[i] + "')");
				} else {
					script.append(values[i] + "', '");
				}
			}
		}

		// With no WebView the script is still built, but nothing is posted.
		if (webView == null) {
			return;
		}
		
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Exceptions from loadUrl are logged here instead of reaching the handler's
				// looper.
				try {
					if (!"".equals(script.toString())) {
						Logger.debug("bridge javascriptCall : " + script.toString());
						if (webView != null) {
							webView.loadUrl(script.toString());
						}
					}
				} catch (Exception e) {
					Logger.error("bridge javascriptCall : " + Log.getStackTraceString(e));
				}
			}
		});
	}
	
}
