/*
 * Puts the quote screen over the keyguard each time it is launched or relaunched. onWake runs on
 * create and on every new intent: it records the wake time, clears the launcher's notification,
 * may advance the quote, and redraws. The activity ends on the user-present broadcast, on the
 * unlock button, or on a tap on the quote, which first opens the main screen.
 */
package com.zensatia.quote.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.config.AppSettings;
import com.zensatia.quote.receiver.LockScreenLauncher;
import com.zensatia.quote.service.LockerViewService;

import app.ui.adapter.QuoteNavigator;

/**
 * The lock screen: shows the current quote over the keyguard and ends when the user unlocks.
 */
public class LockActivity extends AppCompatActivity {
    private QuoteViews quote;

    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        setContentView(R.layout.activity_lock);
        // The lambda reads the field only when a button is pressed, which is after this assignment
        // completes.
        quote = new QuoteViews(this, () -> quote.show());
        findViewById(R.id.unlockButton).setOnClickListener(v -> finish());
        findViewById(R.id.quoteText).setOnClickListener(v -> {
            // The main screen opens in a new task through startActivityWithIgnore, and then this
            // screen closes.
            LockerViewService.startActivityWithIgnore(this, new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        });
        // Registered for the whole life of the activity; onDestroy unregisters it.
        ContextCompat.registerReceiver(this, unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT), ContextCompat.RECEIVER_NOT_EXPORTED);
        onWake(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onWake(intent);
    }

    private void onWake(Intent intent) {
        Utils.saveLong(this, "LAST_WAKEUP_TIME", System.currentTimeMillis());
        LockScreenLauncher.getInstance(this).cancelNotification(this);
        // When the intent carries no such extra, AppSettings.autoNext decides whether the quote
        // advances.
        if (intent.getBooleanExtra("AUTO_NEXT", AppSettings.autoNext)) {
            QuoteNavigator.getInstance(this).moveToNext(true);
        }
        quote.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LockerViewService.setCurrentActivity(this, false);
    }

    /** Leaving by Home or Recents (not by startActivityWithIgnore) puts up the clock overlay. */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        startService(new Intent(this, LockerViewService.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }
}
