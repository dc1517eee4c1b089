/*
 * Gathers unrelated static Android helpers: dp/px conversion, random integers, analytics events,
 * settings and permission screens, and notification checks. The typed getters, the save methods
 * and the APP_CONF lookups all share one private SharedPreferences file named "quote". Lists are
 * stored there as Gson JSON strings, and APP_CONF holds a JSON map from package name to AppConf.
 * restartApp first schedules an alarm aimed at BootUpReceiver and only then ends the process. The
 * remaining helpers build highlighted text spans, widen a view's touch area and read package
 * version data.
 */
package com.zensatia.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zensatia.quote.receiver.BootUpReceiver;
import com.zensatia.quote.spec.AppConf;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public abstract class Utils { 


    /**
     * Exact, case-sensitive name lists checked by isZenvitecComponent and isCoupangComponent.
     */
    private static String[] zenvitecComponents = {"ZenvitecNI", "ZenvitecR"};
    private static String[] coupangComponents = {"Coupang", "CoupangSched"};

    /**
     * Densities of exactly 1.0, 1.5 and 2 are each scaled to a divisor of 4, while any other
     * density is used as is. For example, 100 px at density 1.5 gives 1.5 * 8/3 = 4, so the result
     * is 25. At density 3 the same 100 px gives about 33.3.
     */
    public static float pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density == 1.0) {
            density *= 4;
        } else if (density == 1.5) {
            density *= 8.0 / 3;
        } else if (density == 2) {
            density *= 2;
        }

        return px / density;
    }

    /**
     * The result is rounded to an int by dpToPx before widening to float, so it never has a
     * fraction.
     */
    public static float dpToPxFloat(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /**
     * Converts using the display metrics and rounds to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return Math.round(px);
    }

    /**
     * Both bounds are inclusive, and the result is a boxed Integer. For example, min 3 and max 5
     * gives 3 + floor(random * 3), which is 3, 4 or 5.
     */
    public static Object randomInRange(int min, int max) {
        return min + (int) (Math.random() * (max - min + 1));
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Removes every character that is not a letter, digit or underscore before logging. For
     * example, "open-quote view" becomes "openquoteview". A null value logs nothing, but a value
     * that becomes empty is still logged.
     */
    public static void logFirebaseEvent(Context c, String value) {

        if(value!=null) {
            value = value.replaceAll("[^a-zA-Z0-9_]", "");
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(c);
            mFirebaseAnalytics.logEvent(value, null);
        }
    }

    /**
     * Tries this app's details screen first. If no activity handles that intent, it opens the
     * general applications settings screen with the same request code.
     */
    public static void openAppSettings(final Activity context, int reqCode) {

        try {
            Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            appDetailsIntent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivityForResult(appDetailsIntent, reqCode);
        } catch (ActivityNotFoundException e) {
            Intent appDetailsIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivityForResult(appDetailsIntent, reqCode);
        }
    }


    /**
     * The alarm must be set before the process ends, because nothing after exit or killProcess
     * runs.
     */
    public static void restartApp(final Context ctx, boolean exit) {

        scheduleBootAlarm(ctx);
        if(exit) {
            System.exit(0);
        } else
            Process.killProcess(Process.myPid());
    }


    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() <= 0;
    }

    /**
     * All the getters and save methods read or write the private preferences file named "quote".
     */
    public static int getIntPref(Context c, String key, int defValue) {
        SharedPreferences sp = c.getSharedPreferences("quote", Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static long getLongPref(Context c, String key, long defValue) {
        SharedPreferences sp = c.getSharedPreferences("quote", Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static String getStringPref(Context c, String key, String defValue) {
        SharedPreferences sp = c.getSharedPreferences("quote", Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * A missing key gives a null JSON string, and Gson returns null for it. That case and any
     * parse exception both fall through to defValue.
     */
    public static List getStringListPref(Context c, String key, List defValue) {
        List list = null;
        try {
            SharedPreferences sp = c.getSharedPreferences("quote", Context.MODE_PRIVATE);
            String json = sp.getString(key, null);
            Gson gson = new Gson();

            Type listType = new TypeToken<List<String>>() {}.getType();
            list = gson.fromJson(json, listType);

            if(list!=null)
                return list;

        } catch(Exception e) {

        }

        return defValue;
    }

    public static boolean getBooleanPref(Context c, String key, boolean defValue) {
        SharedPreferences sp = c.getSharedPreferences("quote", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static void requestNotificationPermissions(Activity activity) {
        final int PERMISSION_REQUEST_CODE = 5474;
        // Does nothing on devices below API 33. The request code 5474 is passed back to the
        // activity's permission result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity,
                    new String[] { Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.POST_NOTIFICATIONS },
                    PERMISSION_REQUEST_CODE);
        }
    }

    public static void saveInt(Context c, String key, int value) {
        SharedPreferences sp = c.getSharedPreferences("quote", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(key, value);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        ed.apply();
    }

    public static void saveLong(Context c, String key, long value) {
        SharedPreferences sp = c.getSharedPreferences("quote", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(key, value);
        ed.apply();
    }

    public static void saveString(Context c, String key, String value) {
        SharedPreferences sp = c.getSharedPreferences("quote", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        ed.apply();
    }

    /**
     * The list is stored as a Gson JSON string, which getStringListPref reads back as a
     * List<String>.
     */
    public static void saveList(Context c, String key, List value) {
        SharedPreferences sp = c.getSharedPreferences("quote", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();

        Gson gson = new Gson();
        String json = gson.toJson(value);

        ed.putString(key, json);
        ed.apply();
    }

    public static void saveBoolean(Context c, String key, boolean value) {
        SharedPreferences sp = c.getSharedPreferences("quote", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key, value);
        ed.apply();
    }

    public static void scheduleBootAlarm(Context context) {
        // Fires about one second from now on the elapsed-time clock, and wakes the device if it is
        // asleep.
        long when = SystemClock.elapsedRealtime() + 1000;
        Intent intent = new Intent(context, BootUpReceiver.class);
        // Request code 0 with the same intent yields the same PendingIntent each time, so repeated
        // calls replace the pending alarm. If the alarm service is null, nothing is scheduled.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, sender);
        }
    }

    /**
     * Matching ignores case, and matches do not overlap. Every match gets the colour. It also gets
     * an absolute size in pixels when highlightSize is above 0, and bold when isBold is set. Null
     * or empty input shows source, or "" when source is null.
     */
    public static void highlightText(TextView text, String source, String match, int highlightColor, int highlightSize, boolean isBold) {

        if(source==null || source.length()==0 || match==null || match.length()==0) {
            text.setText(source!=null?source:"");
            return;
        }

        List<Integer> arrStart = new ArrayList<>();
        SpannableStringBuilder spannable = new SpannableStringBuilder(source);
        // tail is the part of source not yet searched, and j is the offset in source where tail
        // begins. Span positions found in tail are therefore shifted by j.
        String tail = source;
        int j = 0;
        while(true) {

            int i =  tail.toLowerCase().indexOf(match.toLowerCase());
            if(i<0) break;

            int len = match.length();
            int start = i;
            int end = i + len;
            arrStart.add(start);

            tail = tail.substring(end);

            ForegroundColorSpan fcs = new ForegroundColorSpan(highlightColor); //set text color
            spannable.setSpan(fcs, start + j, end + j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if(highlightSize > 0) {
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(highlightSize);
                spannable.setSpan(sizeSpan, start + j, end + j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if(isBold) {
                StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
                spannable.setSpan(boldStyle, start + j, end + j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // For example, source "abcAbc" and match "bc" first finds i=1 and styles [1,3),
            // leaving tail "Abc" with j=3. It then finds i=1 and styles [4,6). With "aaa" and
            // "aa", only [0,2) is styled.
            j+= end;
        }

        // arrStart is used only to tell whether anything matched.
        if(arrStart.size()==0)
            text.setText(source);
        else
            text.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    public static boolean isZenvitecComponent(String componentName) {
        for(String name : zenvitecComponents) {
            if (name.equals(componentName)) return true;
        }
        return false;
    }


    public static boolean isCoupangComponent(String componentName) {
        for(String name : coupangComponents) {
            if (name.equals(componentName)) return true;
        }
        return false;
    }

    public static void expandTouchArea(final Context context, final View bigView, final float touchAreaSize) {
        // Posted so it runs after layout, when getHitRect reports the view's real bounds in its
        // parent.
        bigView.post(new Runnable() {
            @Override
            public void run() {
                if (!(bigView.getParent() instanceof View)) {
                    return;
                }
                View parent = (View) bigView.getParent();

                float extraAreaInDp = touchAreaSize;
                float expandedHitAreaInPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, extraAreaInDp, context.getResources().getDisplayMetrics());

                Rect rect = new Rect();
                bigView.getHitRect(rect);

                // touchAreaSize is in dp and is added on every side. For example, 10 dp at density
                // 2 adds 20 px, turning a 40x40 hit rect into 80x80. The parent gets a single
                // TouchDelegate, which replaces any delegate it already had.
                rect.left -= expandedHitAreaInPixel;
                rect.top -= expandedHitAreaInPixel;
                rect.right += expandedHitAreaInPixel;
                rect.bottom += expandedHitAreaInPixel;
                parent.setTouchDelegate(new TouchDelegate(rect, bigView));
            }
        });
    }


    public static boolean canPostNotifications(Context context) {
        // Returns true without checking when the device runs below API 33 or the app targets below
        // API 33. Otherwise it requires POST_NOTIFICATIONS to be granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU
                || context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Reads the int versionCode field. It returns 0 if this package cannot be found.
            return packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "UnKnown";
        }
    }

    // 이벤트 이름 함수
    public static String getEventPackageName(Context context) {
        // Starts from the default event package and replaces it only when the APP_CONF entry for
        // this app's package has a non-empty event_package_name. Parse errors, or a map that
        // parses as null, end in the catch and return the default.
        try {
            String eventPackage = "com.zensatia.rewardevent.lock";
            String app_conf = getStringPref(context, "APP_CONF", "");
            if(!TextUtils.isEmpty(app_conf)) {
                Gson gson = new GsonBuilder().create();
                Type mapType = new TypeToken<Map<String, AppConf>>() {}.getType();
                Map<String, AppConf> configMap = gson.fromJson(app_conf, mapType);
                String packageName = context.getPackageName();
                AppConf conf = configMap.get(packageName);
                if(conf != null
                        && !Utils.isNullOrEmpty(conf.event_package_name)) {
                    eventPackage = conf.event_package_name;
                }
            }
            return eventPackage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "com.zensatia.rewardevent.lock";
    }

    public static Context unwrapContext(Context context) {
        if (context instanceof ContextWrapper) {
            // Unwraps only one layer. The base context returned may itself be another wrapper. An
            // Activity is a ContextWrapper, so passing one returns its base context.
            return ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    // Reads the use_event_sdk flag of this package from the stored app config
    public static boolean isEventSdkEnabled(Context context) {
        // A missing APP_CONF, no entry for this package, or any parse exception all give false.
        try {
            String app_conf = getStringPref(context, "APP_CONF", "");
            if(!TextUtils.isEmpty(app_conf)) {
                Gson gson = new GsonBuilder().create();
                final Type mapType = new TypeToken<Map<String, AppConf>>() {}.getType();
                Map<String, AppConf> configMap = gson.fromJson(app_conf, mapType);
                String packageName = context.getPackageName();
                AppConf conf = configMap.get(packageName);
                if (conf != null && conf.use_event_sdk) {
                    return true;
                }
            }
        } catch (Exception ignored) {}
        return false;
    }
}
