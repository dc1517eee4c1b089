package com.zensatia.quote.activities;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensatia.quote.R;
import com.zensatia.quote.config.AppSettings;
import com.zensatia.quote.model.QuoteItem;
import com.zensatia.quote.service.ScreenOnMonitor;

import app.ui.adapter.QuoteNavigator;

/**
 * What the main and lock screens share: the current quote's text and speaker on the chosen theme
 * and font size, and the previous and next buttons that step the navigator.
 */
final class QuoteViews {
    private final Activity activity;
    private final TextView quoteText;
    private final TextView speakerText;
    private long shownId = -1;

    /** Finds the views and wires the buttons; after each step, onStep runs. */
    QuoteViews(Activity activity, Runnable onStep) {
        this.activity = activity;
        quoteText = activity.findViewById(R.id.quoteText);
        speakerText = activity.findViewById(R.id.speakerText);
        activity.findViewById(R.id.nextButton).setOnClickListener(v -> {
            QuoteNavigator.getInstance(activity).moveToNext(true);
            onStep.run();
        });
        activity.findViewById(R.id.previousButton).setOnClickListener(v -> {
            QuoteNavigator.getInstance(activity).moveToPrevious(true);
            onStep.run();
        });
    }

    /**
     * Shows the navigator's current quote on AppSettings.theme at AppSettings.fontSize and returns
     * it, or null when there is none. Another quote than the last one shown is reposted in the
     * notification, so its Pin and Speak hold it, and with ttsAuto it is spoken.
     */
    QuoteItem show() {
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).setBackground(AppSettings.theme.getDrawable());
        int textColor = AppSettings.theme.isLightTheme() ? Color.BLACK : Color.WHITE;
        quoteText.setTextColor(textColor);
        speakerText.setTextColor(textColor);
        quoteText.setTextSize(AppSettings.fontSize);
        QuoteItem item = QuoteNavigator.getInstance(activity).currentItem();
        if (item != null) {
            quoteText.setText(item.desc);
            speakerText.setText(item.speaker);
            if (item.id != shownId) {
                shownId = item.id;
                ScreenOnMonitor.showNotification(activity);
                if (AppSettings.ttsAuto) activity.sendBroadcast(ScreenOnMonitor.createSpeakIntent(activity, item));
            }
        }
        return item;
    }
}
