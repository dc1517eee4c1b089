/*
 * Loads the settings, restores the saved tag, wires the buttons and draws the current quote
 * through QuoteViews. showCurrent both redraws and saves the position, item id and tags. It runs
 * at start, after each step, on a local refresh broadcast, after a search pick and when settings
 * return. The reward event SDK is set up only when enabled, and its button is added in the init
 * callback once that callback reports success. The refresh receiver is registered in onCreate and
 * removed in onDestroy.
 */
package com.zensatia.quote.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.config.AppSettings;
import com.zensatia.quote.dialog.ItemSearchDialog;
import com.zensatia.quote.model.QuoteItem;
import com.zensatia.rewardevent.EventControl;
import com.zensatia.rewardevent.EventSDK;
import com.zensatia.waalarmlib.ui.AlarmSetActivity;
import com.zensatia.waweatherlib.activities.NewsActivity;

import app.ui.adapter.QuoteNavigator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The launcher: shows the navigator's current quote, steps through the quotes, and opens the
 * settings, the search dialog, the alarm editor and the news reader.
 */
public class MainActivity extends AppCompatActivity {
    private QuoteViews quote;
    private ItemSearchDialog searchDialog;
    private EventControl eventControl;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCurrent();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Settings must be loaded before the first draw, because QuoteViews reads the theme and
        // font size from AppSettings.
        AppSettings.loadPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);
        // back on the tag or #Favorites picked in the search dialog, at its saved position
        QuoteNavigator.getInstance(this).setTag(Utils.getStringPref(this, "CURRENT_TAG", ""));
        quote = new QuoteViews(this, this::showCurrent);
        findViewById(R.id.settingsButton).setOnClickListener(v ->
                startActivityForResult(new Intent(this, SettingsActivity.class), 5470));
        findViewById(R.id.searchButton).setOnClickListener(v -> openSearch());
        findViewById(R.id.alarmButton).setOnClickListener(v -> startActivity(new Intent(this, AlarmSetActivity.class)));
        findViewById(R.id.newsButton).setOnClickListener(v -> startActivity(new Intent(this, NewsActivity.class)));
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("ACTION_REFRESH_MAIN_ACTIVITY"));
        showCurrent();
        if (Utils.isEventSdkEnabled(this)) {
            EventSDK.init(getApplicationContext(), getPackageName(), new String[]{Utils.getEventPackageName(this)}, (success, message, control) -> {
                // The callback may arrive after the activity has started closing; a failed init or
                // a finishing activity adds nothing.
                if (!success || isFinishing()) return;
                eventControl = control;
                // With the gift hidden, the control is still kept, so onResume keeps forwarding to
                // it.
                if (!AppSettings.giftHidden) {
                    ((ViewGroup) findViewById(R.id.giftButtonContainer)).addView(control.getButtonView());
                    control.showButton(this);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // eventControl stays null until init succeeds, so nothing is forwarded before then.
        if (eventControl != null) eventControl.onResume();
    }

    private void openSearch() {
        // A new dialog is built for each opening.
        searchDialog = new ItemSearchDialog(this, v -> searchDialog.dismiss());
        searchDialog.setSelectionListener((result, error) -> {
            // Moves to whatever position is stored under CURRENT_POS; neither result nor error is
            // read.
            QuoteNavigator.getInstance(this).moveTo(Utils.getIntPref(this, "CURRENT_POS", 0));
            showCurrent();
        });
        searchDialog.show();
    }

    /** Shows the current quote and keeps its place and tag for the next start and the share screen. */
    private void showCurrent() {
        QuoteItem item = quote.show();
        // With no quote, nothing is saved, so the previous position stays stored.
        if (item == null) return;
        // A search pick reads this value back.
        Utils.saveInt(this, "CURRENT_POS", QuoteNavigator.getInstance(this).getCursorPosition());
        Utils.saveLong(this, "CURRENT_ITEM", item.id);
        Utils.saveString(this, "CURRENT_TEMPORARY_QUOTE_TAG", item.tags);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares resultCode, not requestCode, with 5470, so only a settings screen that returns
        // that code triggers the reload. Any other result leaves the settings as they were.
        if (resultCode == 5470) {
            AppSettings.loadPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);
            showCurrent();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
}
