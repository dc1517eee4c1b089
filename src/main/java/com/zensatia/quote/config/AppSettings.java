/*
 * Holds process-wide static settings, filled from SharedPreferences by loadPreferences. That
 * method also copies the pro, ad-test and ad-schedule flags into WConfig for the weather library.
 * getThemeSpec turns a theme number into a solid-colour or background-drawable ThemeSpec, and
 * picks a random background for numbers of 1000 or more. The class also keeps a recent-keyword
 * list, newest first and capped at 20, and an ad schedule saved as one comma-joined string. Until
 * loadPreferences runs, the fields keep the defaults declared here.
 */
package com.zensatia.quote.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.preference.PreferenceManager;

import com.zensatia.lib.utils.Utils;
import com.zensatia.waweatherlib.config.WConfig;
import com.zensatia.quote.R;
import com.zensatia.quote.model.ThemeSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AppSettings {
	public static ThemeSpec theme = new ThemeSpec(Color.WHITE);
	public static boolean shuffle = false;
	public static int lockDuration = 0; // miliseconds
	public static boolean giftHidden;
	public static Locale locale = Locale.US;
	public static boolean ttsAuto = false;
	public static float ttsRate = 1.0f;
	public static int tempUnit;
	public static float ttsPitch = 1.0f;
	public static float baseFontSize = 25.0f;
	public static float fontSize = 13.0f;
	public static boolean boldFont = false;
	public static boolean alignCenter;
	public static int chapterDisplayCount = 1;
	public static boolean proFeature = false;
	public static boolean autoNext = false;

	public static boolean audioSync = true;
	public static boolean baptizmEnabled = false;
	public static boolean adminMode = false;
	public static boolean adScheduleNoSync = false;
	public static boolean extraOption = false;
	public static boolean adTest = false;
	public static String dbName = "quote.db";
	public static String noneLabel = "none";
	public static boolean forceUnlock = false;

	/**
	 * Ad test mode makes a pro user count as non-pro, so ads and locked features can be checked on
	 * a pro install.
	 */
	public static boolean isProUser() {
		return proFeature && !adTest;
	}
	
	/**
	 * Theme numbers fall into three ranges: below 100 gives a solid colour, 100 to 999 gives a
	 * fixed background drawable, and 1000 or more gives a random background. The random group is
	 * chosen by words found in the stored temporary quote tag.
	 */
	public static ThemeSpec getThemeSpec(final Context context, int themeNo) {
		// The "1000" default used by loadPreferences lands here, so a user who never chose a theme
		// gets a random background.
		if(themeNo >= 1_000) {
			final String tag = Utils.getStringPref(context, "CURRENT_TEMPORARY_QUOTE_TAG", "");
			if (tag.contains(context.getResources().getString(R.string.min300)) || tag.contains(context.getResources().getString(R.string.min300_win)) || tag.contains(context.getResources().getString(R.string.min200)) || tag.contains(context.getResources().getString(R.string.min130))) {
				// Math.random() * 4 lies in [0, 4), so the cast gives 0 to 3 and the theme 100 to
				// 103. For example, 0.6 gives 2.4, which becomes 2, so theme 102 and background_2.
				// Theme 100 gives val 0, which falls to the default background.
				themeNo = 100 + (int) (Math.random() * 4d);
			} else if (tag.contains(context.getResources().getString(R.string.win101)) || tag.contains(context.getResources().getString(R.string.win100)) || tag.contains(context.getResources().getString(R.string.win45))) {
				themeNo = 104 + (int) (Math.random() * 3d);
			} else if (tag.contains(context.getResources().getString(R.string.win31)) || tag.contains(context.getResources().getString(R.string.win28))) {
				themeNo = 107 + (int) (Math.random() * 2d);
			} else if (tag.contains(context.getResources().getString(R.string.win7)) || tag.contains(context.getResources().getString(R.string.win5))) {
				themeNo = 109 + (int) (Math.random() * 2d);
			} else if (tag.contains(context.getResources().getString(2131886846)) || tag.contains(context.getResources().getString(R.string.kukmin))) {
				themeNo = 111 + (int) (Math.random() * 2d);
			} else {
				// Untagged quotes get 113 + 0..12, that is 113 to 125, which maps to cases 13 to
				// 25.
				themeNo = 113 + (int) (Math.random() * 13d);
			}
		}
		// Only themes 1, 2 and 3 have their own colour. Every other number below 100, including 0
		// and negative numbers, uses the default colour.
		if(themeNo < 100) {
			int colorId;
			switch(themeNo) {
				case 1: colorId = R.color.basic_color_1; break;
				case 2: colorId = R.color.basic_color_2; break;
				case 3: colorId = R.color.basic_color_3; break;
				default: colorId = 2131100765;
			}
			return new ThemeSpec(context.getResources().getColor(colorId));
		}
		int backId = 0;
		// Only val 1 to 26 is mapped. Val 0, or any theme from 127 to 999, uses background_a_3.
		int val = themeNo - 100;
		switch(val) {
			case 1: backId = R.drawable.background_1; break;
			case 2: backId = R.drawable.background_2; break;
			case 3: backId = R.drawable.background_3; break;
			case 4: backId = R.drawable.background_4; break;				
			case 5: backId = R.drawable.background_5; break;
			case 6: backId = R.drawable.background_6; break;
			case 7: backId = R.drawable.background_7; break;
			case 8: backId = R.drawable.background_8; break;
			case 9: backId = R.drawable.background_9; break;
			case 10: backId = R.drawable.background_10; break;
			case 11: backId = R.drawable.background_11; break;
			case 12: backId = R.drawable.background_12; break;
			case 13: backId = R.drawable.background_13; break;
			case 14: backId = R.drawable.background_14; break;
			case 15: backId = R.drawable.background_15; break;
			case 16: backId = R.drawable.background_16; break;
			case 17: backId = R.drawable.background_a_1; break;
			case 18: backId = R.drawable.background_a_2; break;		
			case 19: backId = R.drawable.background_b_3; break;
			case 20: backId = R.drawable.background_b_5; break;
			case 21: backId = R.drawable.background_b_6; break;
			case 22: backId = R.drawable.background_b_7; break;
			case 23: backId = R.drawable.background_b_8; break;
			case 24: backId = R.drawable.background_b_9; break;
			case 25: backId = R.drawable.background_b_10; break;
			case 26: backId = R.drawable.background_b_14; break;
			default: backId = R.drawable.background_a_3;
		}
		return new ThemeSpec(context.getResources().getDrawable(backId));
	}
	
	public static void loadPreferences(final SharedPreferences sp, final Context context) {
		Resources res = context.getResources();
		// The theme preference is stored as a string. A value that is not a number would make
		// parseInt throw out of loadPreferences.
		theme = AppSettings.getThemeSpec(context, Integer.parseInt(sp.getString("pref_theme", "1000")));
		shuffle = sp.getBoolean("pref_shuffle", false);
		String lockStr = sp.getString("pref_lock", "0");
		// Each code is a number of minutes turned into milliseconds. For example, "7" is 120 * 60
		// * 1000 = 7,200,000 and "12" is 86,400,000, one day. "99" uses Integer.MAX_VALUE. Any
		// other code leaves lockDuration at its earlier value.
		switch(lockStr) {
			case "0": lockDuration = 0; break;
			case "1": lockDuration = 10 * 60 * 1000; break;
			case "2": lockDuration = 20 * 60 * 1000; break;
			case "3": lockDuration = 30 * 60 * 1000; break;
			case "4": lockDuration = 40 * 60 * 1000; break;
			case "5": lockDuration = 50 * 60 * 1000; break;
			case "6": lockDuration = 60 * 60 * 1000; break;
			case "7": lockDuration = 120 * 60 * 1000; break;
			case "8": lockDuration = 180 * 60 * 1000; break;
			case "9": lockDuration = 240 * 60 * 1000; break;
			case "10": lockDuration = 300 * 60 * 1000; break;
			case "11": lockDuration = 360 * 60 * 1000; break;
			case "12": lockDuration = 24 * 60 * 60 * 1000; break;
			case "99": lockDuration = Integer.MAX_VALUE; break;
		}

		String tempUnitStr = sp.getString("pref_temp_unit", "0");
		// "0" and "1" map directly. Any other string, including one that is not a number, becomes
		// 2.
		if(tempUnitStr.equals("0")) {
			tempUnit = 0;
		} else if(tempUnitStr.equals("1")) {
			tempUnit = 1;
		} else {
			tempUnit = 2;
		}		

		autoNext = sp.getBoolean("pref_auto_next", false);
		audioSync = sp.getBoolean("pref_audiosync", true);
		baptizmEnabled = sp.getBoolean("pref_baptizm", false);

		// The locale is always set to Korean, whatever the preferences hold.
		locale = Locale.KOREAN;
		
		ttsAuto = sp.getBoolean("pref_tts_auto", false);
		ttsPitch = Float.parseFloat(sp.getString("pref_tts_pitch", "1.0"));
		// The resource font size is both the base size and the default for the user's size, so an
		// unset preference gives fontSize equal to baseFontSize.
		String baseFontSize = context.getResources().getString(R.string.font_size);
		AppSettings.baseFontSize = Float.parseFloat(baseFontSize);
		AppSettings.fontSize = Float.parseFloat(sp.getString("pref_fontsize", baseFontSize));
		AppSettings.boldFont = sp.getBoolean("pref_boldfont", false);
		AppSettings.alignCenter = sp.getBoolean("pref_align_center", false);
		AppSettings.ttsRate = Float.parseFloat(sp.getString("pref_tts_rate", "1.0"));
		
		proFeature = sp.getBoolean("pref_profeature", false);

		giftHidden = sp.getBoolean("pref_gift_hide", false);
		// While EVENT_REWARD_CHANGED_KEY is unset (-1), the gift-hide flag is forced to match
		// proFeature and committed back. Once that key holds any other value, the stored flag is
		// kept as it is.
		if (AppSettings.proFeature && Utils.getIntPref(context, "EVENT_REWARD_CHANGED_KEY", -1) == -1) {
			sp.edit().putBoolean("pref_gift_hide", true).commit();
			AppSettings.giftHidden = true;
		} else if (!AppSettings.proFeature && Utils.getIntPref(context, "EVENT_REWARD_CHANGED_KEY", -1) == -1) {
			sp.edit().putBoolean("pref_gift_hide", false).commit();
			AppSettings.giftHidden = false;
		}

		dbName = sp.getString("pref_quote", res.getString(R.string.quote_name));
		// Like the theme, this count is parsed from a string, and a value that is not a number
		// throws.
		AppSettings.chapterDisplayCount = Integer.parseInt(sp.getString("pref_chapter_display_count", "1"));
		AppSettings.adminMode = sp.getBoolean("pref_admin", false);
		AppSettings.adScheduleNoSync = sp.getBoolean("pref_adschedule_nosync", false);
		AppSettings.adTest = sp.getBoolean("pref_adtest", false);
		AppSettings.forceUnlock = Utils.getBooleanPref(context, "FORCE_UNLOCK_KEY", false);
		// The news and weather library reads these flags under its own names.
		WConfig.PRO_FEATURE_ENABLED = proFeature;
		// These flags are pushed, not linked, so later changes to the AppSettings fields reach
		// WConfig only when loadPreferences runs again.
		WConfig.ADTEST_MODE = adTest;
		WConfig.ADSCHEDULE_NOSYNC = adScheduleNoSync;
	}
	
	public static String getLanguageCode(final Context context) {
		// The context is ignored. The result is the three-letter ISO 639-2 code of the JVM default
		// locale, such as "kor", not the locale field above.
		return Locale.getDefault().getISO3Language(); 
	}

	public static String getHelpUrl(final Context context) {
		return "https://help.example/";
	}

	/**
	 * The app recommendation that Settings shares: the app's name and its help page.
	 */
	public static String getShareText(final Context context) {
		return context.getResources().getString(R.string.app_name) + "\n" + getHelpUrl(context);
	}

	public static List getRecentKeywords(Context context) {
		return Utils.getStringListPref(context, "RECENT_KEYWORDS", new ArrayList<>());
	}

	/**
	 * Null or empty keywords are ignored. An existing copy is moved to the front instead of being
	 * duplicated. Adding to a full list of 20 makes 21, and the oldest entry is dropped by the cut
	 * to 20.
	 */
	public static void addRecentKeyword(Context context, String keyword) {
		if(Utils.isNullOrEmpty(keyword)) return;
		List keywords = getRecentKeywords(context);
		if(keywords.contains(keyword)) {
			// Because keyword is a String, this calls remove(Object), which drops the first
			// matching entry rather than an index.
			keywords.remove(keyword);
		}
		keywords.add(0, keyword);
		if(keywords.size() > 20) {
			keywords = keywords.subList(0, 20);
		}
		Utils.saveList(context, "RECENT_KEYWORDS", keywords);
	}

	/**
	 * Returns the current list either way. For an empty keyword it returns without saving.
	 */
	public static List removeRecentKeyword(Context context, String keyword) {
		List keywords = getRecentKeywords(context);
		if(Utils.isNullOrEmpty(keyword)) return keywords;
		if(keywords.contains(keyword)) {
			keywords.remove(keyword);
		}
		Utils.saveList(context, "RECENT_KEYWORDS", keywords);
		return keywords;
	}

	public static String getAdScheduleText(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("pref_default_adschedule", null);
	}

	/**
	 * The times are joined with commas and no trailing comma. For example, ["09:00", "18:00"] is
	 * stored as "09:00,18:00", and an empty list stores "".
	 */
	public static void saveAdSchedule(Context context, List<String> adSchedule) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		StringBuilder sbText = new StringBuilder();
		for(String time : adSchedule) {
			if(sbText.length() <= 0) {
				sbText.append(time);
			} else {
				sbText.append("," + time);
			}
		}
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString("pref_default_adschedule", sbText.toString());
		editor.commit();
	}

	/**
	 * Returns null both when nothing was saved and when an empty list was saved, so callers must
	 * check for null before looping.
	 */
	public static String[] getAdScheduleList(Context context) {
		String adschedule = getAdScheduleText(context);
		if(Utils.isNullOrEmpty(adschedule)) return null;
		else {
			return adschedule.split(",");
		}
	}
}
