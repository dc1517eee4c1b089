/*
 * Application subclass that runs one-time startup from onCreate and offers analytics helpers.
 * initialize sets up the trackers, ads and billing, copies the bundled database when the app
 * version rises, and clears an "Empty" reading position. It then loads the config and fetches the
 * remote app config. Three seconds later it starts the screen-on monitor service if it is not
 * already running. sendEvent passes events through the application instance to trackEvent, which
 * reports to Google Analytics and Firebase, and onTerminate resets DataManager.
 */
package com.zensatia.quote.context;

import base.BaseApplication;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zensatia.lib.utils.ConfigLoader;
import com.zensatia.lib.utils.FileUtils;
import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.activities.BaseAdActivity;
import com.zensatia.quote.config.AppConfManager;
import com.zensatia.quote.config.AppConstants;
import com.zensatia.quote.receiver.BootUpReceiver;
import com.zensatia.quote.service.ScreenOnMonitor;
import com.zensatia.waweatherlib.config.WConfig;

import billing.BillingManager;
import app.storage.DataManager;

import java.util.ArrayList;
import java.util.List;

public class WApplication extends BaseApplication {
	private static List recentList;
	private Tracker tracker;
	private FirebaseAnalytics firebaseAnalytics;
	private boolean initialized = false;

	/**
	 * Any exception, such as a failed cast when the application context is not a WApplication, is
	 * printed and not rethrown, so a tracking call can never break the caller.
	 */
	public static void sendEvent(Context context, String eventName, String action, String label) {
		try {
			WApplication app = (WApplication)context.getApplicationContext();
			app.trackEvent(eventName, action, label);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void resetEmptyTag() {
		// 빈 태그로 설정된 경우 위치를 초기화한다.
		// data manager를 초기화만 간단하게 해주고
		final DataManager dm = DataManager.getInstance(getApplicationContext());
		String tag = Utils.getStringPref(getApplicationContext(), "CURRENT_TAG", "");
		if(tag.equals("Empty")) {
			// reset 해준다.
			Utils.saveString(getApplicationContext(), "CURRENT_TAG", "");
			Utils.saveLong(getApplicationContext(), "CURRENT_ITEM", 1);
			Utils.saveInt(getApplicationContext(), "CURRENT_POS", 0);
		}
	}

	public void initialize() {
		// The flag is set only at the end, so a throw part way through leaves it false and a later
		// call runs every step again.
		if(initialized) return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// On API 28 and up, the WebView data-directory suffix must be set before any WebView
			// is created in the process, so it is done first.
			WebView.setDataDirectorySuffix("bible");
		}
		initTrackers();
		WConfig.PREF_FILE = "quote";
		recentList = new ArrayList<>();
		
		Context context = getApplicationContext();
	    BaseAdActivity.initAdManager(context);

		BillingManager.init(context);

	    int versionCode = Utils.getVersionCode(context);
	    int processedVersionCode = Utils.getIntPref(context, "PROCESSED_VERSION_CODE", -1);
	    // The stored code defaults to -1, so a fresh install always copies the database. The
	    // version is saved only after a successful copy, so a failed copy is retried on the next
	    // launch.
	    if(processedVersionCode < versionCode) {
	    	// version이 상향되면 DB 초기화
	    	final String dbPath = context.getDatabasePath("quote.db").getAbsolutePath();
	    	if (FileUtils.copyAssetToFile(context, "db/quote.db", dbPath, true)) {
			    Utils.saveInt(context, "PROCESSED_VERSION_CODE", versionCode);
		    }
	    }

		try {
			AppConstants.initialize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    resetEmptyTag();
		try {
			ConfigLoader.loadConfig(getApplicationContext(), ".quote", 51200, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// start screen on monitor service
		Handler uiHandler = new Handler(Looper.getMainLooper());
		// Runs on the main looper 3000 ms after startup. It returns early if ScreenOnMonitor
		// already appears among the running services, and otherwise asks BootUpReceiver to start
		// it.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
						if (ScreenOnMonitor.class.getName().equals(service.service.getClassName())) {
							return;
						}
					}

					BootUpReceiver.startMonitor(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 3000);

		// app conf fetch
		AppConfManager.fetchAppConf(this);

		WConfig.setOnWeatherListener(new WConfig.OnWeatherListener() {
			@Override
			public void onRefresh() {
			}
		});

		initialized = true;
	}

	public void initTrackers() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker("YOUR_TRACKING_ID");
		}
		if(firebaseAnalytics == null) {
			firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		}
	}

	/**
	 * Synchronized with trackScreen so that tracker updates do not interleave. Google Analytics
	 * receives action and label as given, while the Firebase bundle leaves out any that are null
	 * or empty.
	 */
	synchronized public void trackEvent(String eventName, String action, String label) {
		if(tracker != null) {
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory(eventName)
					.setAction(action)
					.setLabel(label)
					.build());
		}
		if (firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			if(!Utils.isNullOrEmpty(action)) {
				bundle.putString("action", action);
			}
			if(!Utils.isNullOrEmpty(label)) {
				bundle.putString("label", label);
			}
			firebaseAnalytics.logEvent(eventName, bundle);
		}
	}

	synchronized public void trackScreen(AppCompatActivity activity, String screenName) {
		if (tracker != null) {
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initialize();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Clears the shared DataManager state when the process is terminated.
		DataManager.getInstance(getApplicationContext()).reset();
	}

}
