/*
 * Holds static timing and size values shared by the app. halfHourMillis is 1,800,000 ms, and
 * cacheMillis reuses that value. initialize is the startup hook that WApplication calls, and its
 * body does nothing.
 */
package com.zensatia.quote.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// 앱의 동작을 위한 설정 정보 
public abstract class AppConstants {
	public final static Double ratio = 3.4482758620689653;
	public final static Long halfHourMillis = (long)(30 * 60 * 1000);
	public final static Long cacheMillis = halfHourMillis;
	public final static Long delayMillis = 3000L;
	public static int[] sizeSteps = {2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000};
	private static Map pendingMap = new HashMap<String, Boolean>();
	private static Map resultMap = new HashMap<String, Boolean>();

	private final static int[] iconResIds = {
		2131099658,
		2131099657,
		2131099655,
		2131099654,
		2131099651,
		2131099649,
		2131099650,
		2131099656
	};

	public static void initialize(final Context ctx) {
	}
}
