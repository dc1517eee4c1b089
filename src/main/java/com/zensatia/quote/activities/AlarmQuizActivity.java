/*
 * Builds a multiple-choice question from random quotes. The intent extra decides whether the
 * answers are sources or speakers. The right answer comes from one random quote and the wrong ones
 * from further random draws. The shuffled list then fills the buttons. A tap compares the button's
 * text with the stored answer. Only a match stops the alarm and closes the screen; a miss shows a
 * toast and leaves the question up.
 */
package com.zensatia.quote.activities;

import android.app.NotificationManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zensatia.quote.R;
import com.zensatia.quote.model.QuoteItem;
import com.zensatia.waalarmlib.WaAlarmManager;

import app.ui.adapter.QuoteNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shown over the keyguard when the quiz alarm rings: a quote from the database with three
 * answers. Option 0 asks who said it, option 1 which book it is from. The right answer stops
 * the alarm.
 */
public class AlarmQuizActivity extends AppCompatActivity {
    private static final int[] CHOICES = {R.id.choice1, R.id.choice2, R.id.choice3};
    /**
     * The correct choice's text; onAnswer matches the tapped label against it by equality.
     */
    private String answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        setContentView(R.layout.activity_alarm_quiz);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(4099);

        // Any value other than 1, including a missing extra, asks for the speaker.
        boolean bySource = getIntent().getIntExtra("EXTRA_QUOTE_ALARM_OPTION", 0) == 1;
        QuoteNavigator navigator = QuoteNavigator.getInstance(this);
        QuoteItem quiz = navigator.randomItem();
        answer = bySource ? quiz.source : quiz.speaker;
        List<String> options = new ArrayList<>();
        options.add(answer);
        // At most 50 draws look for distinct wrong answers, and a draw equal to the answer or to
        // an earlier option is skipped. If the quotes hold too few distinct values, the list stays
        // shorter and the unused buttons are hidden below.
        for (int i = 0; i < 50 && options.size() < CHOICES.length; i++) {
            QuoteItem other = navigator.randomItem();
            String wrong = bySource ? other.source : other.speaker;
            if (!options.contains(wrong)) options.add(wrong);
        }
        Collections.shuffle(options);

        ((TextView) findViewById(R.id.quizTitle)).setText(getResources().getStringArray(R.array.alarm_quiz_questions)[bySource ? 1 : 0]);
        ((TextView) findViewById(R.id.quoteText)).setText(quiz.desc);
        for (int i = 0; i < CHOICES.length; i++) {
            Button button = findViewById(CHOICES[i]);
            if (i < options.size()) {
                button.setText(options.get(i));
                // Matching on the label instead of an index still works after the shuffle, and no
                // two options share a label because duplicates were skipped.
                button.setOnClickListener(v -> onAnswer(((Button) v).getText().toString()));
            } else {
                button.setVisibility(Button.GONE);
            }
        }
    }

    private void onAnswer(String picked) {
        if (picked.equals(answer)) {
            WaAlarmManager.getInstance().stopAlarm();
            Toast.makeText(this, R.string.alarm_quiz_right, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, R.string.alarm_quiz_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
