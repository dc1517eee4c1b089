/*
 * Reads device, app, network, locale and location values for the request builders, querying the
 * Android system on every call with no caching. Several getters catch failures, log them and
 * return a placeholder such as "-", "0" or an empty name, so callers can add the result directly.
 * Location values come from the static GeoLocation fields and are reported only when the AdData
 * location flag is "1". getNetworkInfo builds on getTeleInfo and getNetworkClass.
 */
package app.request;

import app.util.SdkUtils;
import app.util.Logger;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.mmc.man.data.AdData;

import java.util.Locale;

/**
 * DeviceInfo.java
 * 파라미터 데이터 수집
 */
public class DeviceInfo {
    /**
     * Source of system services and package lookups for every getter.
     */
    private Context context;
    private AdData adData;

    public DeviceInfo(Context context, AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    /*
    * 파라미터에 사용될 디바이스 정보 관리
    * application id
    * */
    public String getAppId() {
        // If the package lookup fails, it falls back to the context's package name. Both paths
        // pass through SdkUtils.encode.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return SdkUtils.encode(packageInfo.packageName);
        } catch (Exception e) {
            Logger.error("getAppId : "+ Log.getStackTraceString(e));
            return SdkUtils.encode(context.getPackageName());
        }
    }

    /**
     * Trimmed, SdkUtils-encoded app label; if the lookup or the cast to String throws, the
     * still-empty name is encoded instead.
     */
    public String getAppName() {
        String appName = "";
        try {
            final PackageManager packageManager = context.getPackageManager();
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                            PackageManager.MATCH_UNINSTALLED_PACKAGES);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            Logger.error("getAppName : "+ Log.getStackTraceString(e));

        }

        return SdkUtils.encode(appName.trim());
    }

    /**
     * Operator name with spaces removed and upper-cased in the default locale, e.g. "My Net"
     * becomes "MYNET". Returns "-" when there is no telephony service, the name is empty, or an
     * exception occurs.
     */
    public String getCarrier() {
        String carrier = "-";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String operatorName = null;
            if (telephonyManager != null) {
                operatorName = telephonyManager.getNetworkOperatorName();
            }

            if (operatorName != null && operatorName.length() > 0) {
                operatorName = operatorName.replaceAll(" ", "");
                carrier = operatorName.toUpperCase(Locale.getDefault());
            }
        } catch (Exception e) {
            Logger.error("paramInfo getCarrier : "+ Log.getStackTraceString(e));
        }
        return carrier;
    }

    //단말밀도
    public int getDensity() {
        // Screen density in dots per inch, e.g. 480 on an xxhdpi screen.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public String getManufacturer() {
        // Spaces are removed so the value holds none when placed in the query.
        return Build.MANUFACTURER.replaceAll(" ", "");
    }

    public String getModel() {
        return Build.MODEL.replaceAll(" ", "");
    }

    /**
     * {width, height} of the default display in pixels, or {0, 0} when no display is returned.
     */
    public long[] getScreenSize() {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();

        if (d != null) {
            return new long[]{d.getWidth(), d.getHeight()};
        }

        return new long[]{0, 0};
    }

    public String getLongitude() {
        // Returns the stored coordinate as text only when the location flag is "1" and the value
        // is non-zero; otherwise "0.0", so callers never get an empty string.
        return "1".equals(adData.isLocation())? (GeoLocation.longitude != 0 ? String.valueOf(GeoLocation.longitude) : "0.0" ) : "0.0";
    }

    public String getLatitude() {
        return "1".equals(adData.isLocation())? (GeoLocation.latitude != 0 ? String.valueOf(GeoLocation.latitude) : "0.0" ) : "0.0";
    }

    public int getGpsFlag() {
        return "1".equals(adData.isLocation()) ? 1 : 0;
    }

    public String getLanguage() {
        // Language code of the configuration locale, e.g. "en".
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * TelephonyManager network type as a number string when READ_PHONE_STATE is granted. Returns
     * "0" without that permission or on any exception, including a missing telephony service.
     */
    public String getNetworkClass() {
        String networkClass = "0";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                networkClass = String.valueOf(telephonyManager.getNetworkType());
            }

        } catch (Exception e) {
            Logger.error("getNetworkClass : "+ Log.getStackTraceString(e));
        }

        return networkClass;
    }

    /**
     * Returns {networkType, subNetworkType}. networkType is "2" when Wi-Fi is connected or
     * connecting, but a connected or connecting mobile network overrides it with getNetworkClass,
     * so a device with both reports the mobile class. subNetworkType starts from getTeleInfo(2);
     * if that is "-", it takes the Wi-Fi type name or the mobile subtype name. Both stay "-"
     * without a ConnectivityManager.
     */
    public String[] getNetworkInfo() {

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        String networkType = "-";
        String subNetworkType = "-";

        if (connMgr != null) {

             subNetworkType = getTeleInfo(2);

            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
            if (wifiState == NetworkInfo.State.CONNECTED ||
                    wifiState == NetworkInfo.State.CONNECTING) {
                networkType = "2";

                if ("-".equals(subNetworkType)) {
                    subNetworkType = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getTypeName();
                }
            }

            try {
                // getNetworkInfo(TYPE_MOBILE) can return null on devices without mobile support;
                // the catch keeps any Wi-Fi values set above.
                NetworkInfo.State mobileState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (mobileState == NetworkInfo.State.CONNECTED ||
                        mobileState == NetworkInfo.State.CONNECTING) {
                    networkType = getNetworkClass();

                    if ("-".equals(subNetworkType)) {
                        subNetworkType = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getSubtypeName();
                    }
                }
            } catch(Exception e) {
                Logger.error("paramInfo getNetworkInfo : "+ Log.getStackTraceString(e));
            }
        }
        return new String[]{networkType, subNetworkType};
    }

    public String getOsName() {
        return "Android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Rotation 0 or 180 maps to "1" and rotation 90 or 270 maps to "2", so "2" means the display
     * is turned a quarter; any other value keeps "1".
     */
    public String getOrientation() {
        String result = "1";
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        int orientation = d.getOrientation();

        switch(orientation){
            case Surface.ROTATION_0 :
                result = "1";
                break;
            case Surface.ROTATION_90 :
                result = "2";
                break;
            case Surface.ROTATION_180 :
                result = "1";
                break;
            case Surface.ROTATION_270 :
                result = "2";
                break;
        }
        return result;
    }

    /**
     * Package name of the running app, or "-" when the lookup throws.
     */
    public String getPackageName() {
        String packageName = "-";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (Exception e) {
            Logger.error("getPackageName : " +Log.getStackTraceString(e));
        }
        return packageName;
    }

    /**
     * Sent as d_sdk_v and sdk_ver.
     */
    public String getSdkVersion() {
        return "3.0.0";
    }

    public String getDeviceType() {
        return "1";
    }

    /**
     * Option 0 returns the first three characters of the operator code, and option 1 returns the
     * rest. Option 2 returns the data network type number, only above API level 24 (N). The result
     * is "-" for an empty code, an unknown option, or any exception, such as a missing service, a
     * denied permission or a code too short to split.
     */
    public String getTeleInfo(int option) {
        String teleinfo = "-";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String networkOperator = telephonyManager.getNetworkOperator();
            if (!TextUtils.isEmpty(networkOperator)) {
                switch(option) {
                    case 0:
                        teleinfo = networkOperator.substring(0, 3);
                        break;
                    case 1:
                        teleinfo = networkOperator.substring(3);
                        break;
                    case 2:
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                            teleinfo = String.valueOf(telephonyManager.getDataNetworkType());
                        }
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error("paramInfo getTeleInfo : "+ Log.getStackTraceString(e));
        }
        return teleinfo;
    }

    public String getSdkType() {
        return "and_sdk";
    }

    /**
     * versionName of the running app, or "-" when the lookup throws.
     */
    public String getVersionName() {
        String versionName = "-";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Logger.error("getVersionName : " + Log.getStackTraceString(e));
        }
        return versionName;
    }
}
