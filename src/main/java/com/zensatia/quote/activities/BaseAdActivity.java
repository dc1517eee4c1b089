package com.zensatia.quote.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.zensatia.ads.mediation.AdManager;

/** Base of the app's activities with ads; sets up the ad mediation once per process. */
public abstract class BaseAdActivity extends AppCompatActivity {
    public static void initAdManager(Context context) {
        AdManager.init(context);
    }
}
