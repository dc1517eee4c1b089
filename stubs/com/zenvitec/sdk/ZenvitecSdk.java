/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): its init, the user profile, and
 * the host of its ad server (a setting, setServerUrl; runs and tests point it at the local server).
 */
package com.zenvitec.sdk;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ZenvitecSdk {
    public static volatile String serverUrl;
    private static volatile BuzzAdBenefitConfig config;
    private static volatile UserProfile profile;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static void initialize(Application application, BuzzAdBenefitConfig benefitConfig) {
        config = benefitConfig;
    }

    public static void setUserProfile(String userId, UserProfile.Gender gender, int birthYear,
                                      String region, String email, String phone) {
        profile = new UserProfile(userId, gender, birthYear);
    }

    /** GET on the ad server with the app id and user id added; 404 throws FileNotFoundException. */
    public static String get(String pathAndQuery) throws IOException {
        UserProfile p = profile;
        String url = serverUrl + pathAndQuery + "&app_id=" + Uri.encode(config.appId)
                + "&user_id=" + Uri.encode(p == null ? "" : p.userId);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Asks the ad server off the main thread whether it holds an ad for the unit, then runs filled,
     * or noFill on any failure, on the main thread.
     */
    public static void askFill(String unitId, Runnable filled, Runnable noFill) {
        new Thread(() -> {
            Runnable answer;
            try {
                get("/zenvitec/native?unit_id=" + unitId);
                answer = filled;
            } catch (Exception e) {
                answer = noFill;
            }
            new Handler(Looper.getMainLooper()).post(answer);
        }, "ad-fill").start();
    }
}
