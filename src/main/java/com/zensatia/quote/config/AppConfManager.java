/*
 * Keeps a remote JSON map of per-package AppConf records in preferences and passes its ads app id
 * to the ads mediation Config. fetchAppConf skips the network while the last successful fetch is
 * under 30 minutes old. If Gson reads the response without throwing, it stores the raw text under
 * "APP_CONF", stamps "INFO_CHECK_TIME" and calls updateAdsConfig, which reads the record back
 * through getAppConf keyed by the package name. getAppConf returns null on any parse failure or
 * missing entry.
 */
package com.zensatia.quote.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zensatia.ads.mediation.common.Config;
import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.spec.AppConf;

import network.ConfigFetcher;
import network.ResultCallback;

import java.lang.reflect.Type;
import java.util.Map;

public abstract class AppConfManager {
	public static AppConf getAppConf(final Context context) {
		AppConf ac = null;
		try {
			String jsonString = Utils.getStringPref(context, "APP_CONF", "");
			Type type = new TypeToken<Map<String, AppConf>>(){}.getType();
			Map<String, AppConf> map = new GsonBuilder().create().fromJson(jsonString, type);
			// With nothing stored, Gson returns a null map for "", so this get throws and the
			// catch returns null.
			ac = map.get(context.getPackageName());
		} catch(Exception ex) {
			return null;
		}
		if(ac != null) return ac;
		return null;
	}

	public static void updateAdsConfig(final Context context) {
		AppConf ac = getAppConf(context);
		if(ac == null) return;
		String adsAppId = ac.ads_appId;
		if(!TextUtils.isEmpty(adsAppId)) {
			Config.getInstance().immediatelyUpdate(context, adsAppId);
		}
	}

	public static void fetchAppConf(final Context context) {
		long infoCheckTime = Utils.getLongPref(context, "INFO_CHECK_TIME", 0);
		long currTime = System.currentTimeMillis();
		// 30 * 60 * 1000 is 1,800,000 ms. A fetch saved 10 minutes ago therefore returns here.
		if(infoCheckTime > (currTime - 30 * 60 * 1000)) {
			return;
		}
		ConfigFetcher fetcher = new ConfigFetcher("config.example", new ResultCallback() {
			@Override
			public void onResult(Object result) {
				handleResponse((String)result);
			}

			public void handleResponse(final String response) {
				try {
					Map<String, AppConf> map;
					Type type = new TypeToken<Map<String, AppConf>>(){}.getType();
					// The parse works as validation: if it throws, nothing is saved and the check
					// time is not advanced, so the next call fetches again.
					map = new GsonBuilder().create().fromJson(response, type);
					Utils.saveString(context, "APP_CONF", response);
					Utils.saveLong(context, "INFO_CHECK_TIME", System.currentTimeMillis());
					try {
						updateAdsConfig(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception ex) { }
			}
		});
		fetcher.setPath("/appconf/conf.json");
		fetcher.execute();
	}
}
