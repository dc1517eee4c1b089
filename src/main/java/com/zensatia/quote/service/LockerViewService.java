/*
 * Decides whether a lock-screen overlay (LockerView) is attached when this service starts, and
 * lets callers launch activities without triggering it. The launch helpers stamp the time under
 * LOCKERVIEW_IGNORE_TIME. onStartCommand skips the overlay within 3 seconds of that stamp and on
 * the listed manufacturers. Otherwise it attaches the overlay only once setCurrentActivity has
 * stored a non-null activity, which is static state shared across the process.
 */
package com.zensatia.quote.service;

import app.lockscreen.LockerView;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.zensatia.lib.utils.LockScreenUtils;
import com.zensatia.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LockerViewService extends Service {

	/**
	 * Lower-case manufacturer names matched exactly: a device reporting "Xiaomi" becomes "xiaomi"
	 * and matches, while any other spelling does not.
	 */
	private static List vendorList = new ArrayList();
	static {
		vendorList.add("oppo");
		vendorList.add("vivo");
		vendorList.add("xiaomi");
	}

	public static boolean isRestrictedManufacturer() {
		return vendorList.indexOf((Build.MANUFACTURER).toLowerCase()) >= 0;
	}

	public static boolean needsOverlayPermission(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Before API 23 overlay permission is granted at install, so only newer devices can
			// need it.
			return !Settings.canDrawOverlays(context);
		} else {
			return false;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private static Activity currentActivity = null;
	private static boolean forceShow = false;

	/**
	 * A true force also removes whatever overlay is showing, and a null activity makes later
	 * starts attach nothing.
	 */
	public static void setCurrentActivity(Activity activity, boolean force) {
		currentActivity = activity;
		forceShow = force;

		if (force) {
			if (LockerView.getCurrentView() != null) {
				LockerView.getCurrentView().removeFromWindow();
			}
		}
	}

	public static void startActivityWithIgnore(Context c, @NonNull Intent intent) {
		// remember the launch time so the locker view is not shown right after it
		if (LockScreenUtils.isLockScreenEnabled(c)) {
			Utils.saveLong(c, "LOCKERVIEW_IGNORE_TIME", System.currentTimeMillis());
		}
		// Keeps the launching activity from getting its user-leave hint for this launch.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		c.startActivity(intent);
	}

	public static void startActivityForResultWithIgnore(Activity act, @NonNull Intent intent, int requestCode) {
		if (LockScreenUtils.isLockScreenEnabled(act)) {
			Utils.saveLong(act, "LOCKERVIEW_IGNORE_TIME", System.currentTimeMillis());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (isRestrictedManufacturer()) {
			return START_NOT_STICKY;
		}

		long ignoredTime = Utils.getLongPref(this, "LOCKERVIEW_IGNORE_TIME", 0);
		// With no stamp saved, the default 0 makes the interval huge, so the overlay is not
		// skipped; a stamp 2500 ms old gives 2500 < 3000 and returns early.
		long intervalTime = (System.currentTimeMillis() - ignoredTime);

		// skip when an activity was launched within the last 3 seconds
		if (intervalTime < 3000) {
			return START_NOT_STICKY;
		}

		if (currentActivity != null) {
			LockerView.createAndAttach(this);
		}

		return START_NOT_STICKY;
	}

}
