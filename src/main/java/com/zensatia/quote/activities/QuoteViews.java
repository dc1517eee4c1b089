package com.zensatia.quote.activities;

import android.app.Activity;
import android.widget.TextView;

import com.zensatia.quote.R;
import com.zensatia.quote.model.QuoteItem;

import app.ui.adapter.QuoteNavigator;

/**
 * What the main and lock screens share: the current quote's text and speaker, and the previous
 * and next buttons that step the navigator.
 */
final class QuoteViews {
    private final Activity activity;
    private final TextView quoteText;
    private final TextView speakerText;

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

    /** Shows the navigator's current quote and returns it, or null when there is none. */
    QuoteItem show() {
        QuoteItem item = QuoteNavigator.getInstance(activity).currentItem();
        if (item != null) {
            quoteText.setText(item.desc);
            speakerText.setText(item.speaker);
        }
        return item;
    }
}
