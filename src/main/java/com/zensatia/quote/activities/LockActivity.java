package com.zensatia.quote.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.config.AppSettings;
import com.zensatia.quote.model.QuoteItem;
import com.zensatia.quote.receiver.LockScreenLauncher;
import com.zensatia.quote.service.LockerViewService;

import app.ui.adapter.QuoteNavigator;

/**
 * The lock screen: shows the current quote over the keyguard and ends when the user unlocks.
 */
public class LockActivity extends AppCompatActivity {
    private TextView quoteText;
    private TextView speakerText;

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
        quoteText = findViewById(R.id.quoteText);
        speakerText = findViewById(R.id.speakerText);
        findViewById(R.id.nextButton).setOnClickListener(v -> {
            QuoteNavigator.getInstance(this).moveToNext(true);
            showCurrent();
        });
        findViewById(R.id.previousButton).setOnClickListener(v -> {
            QuoteNavigator.getInstance(this).moveToPrevious(true);
            showCurrent();
        });
        findViewById(R.id.unlockButton).setOnClickListener(v -> finish());
        quoteText.setOnClickListener(v -> {
            LockerViewService.startActivityWithIgnore(this, new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        });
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
        if (intent.getBooleanExtra("AUTO_NEXT", AppSettings.autoNext)) {
            QuoteNavigator.getInstance(this).moveToNext(true);
        }
        showCurrent();
    }

    private void showCurrent() {
        QuoteItem item = QuoteNavigator.getInstance(this).currentItem();
        if (item == null) return;
        quoteText.setText(item.desc);
        speakerText.setText(item.speaker);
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
