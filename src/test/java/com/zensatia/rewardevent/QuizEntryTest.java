/*
 * Tests of the quiz entry form reached from the gift box. openEntry clicks the first quiz row and
 * waits until the entry dialog and its root view exist. submit clears earlier toasts, clicks
 * submit and returns the first new toast, which is the form's answer. One test enters a listed
 * quiz from start to finish, and the other adds an entry dialog directly on a quiz model that the
 * server refuses.
 */
package com.zensatia.rewardevent;

import static com.zensatia.rewardevent.QuizRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;


import app.reward.quiz.BackKeyListener;
import app.reward.quiz.QuizEntryDialog;
import app.reward.quiz.QuizListDialog;
import app.reward.quiz.QuizViewHolder;
import app.reward.quiz.ResourceIds;
import com.zensatia.rewardevent.control.model.QuizModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class QuizEntryTest extends QuizScreens {
    private QuizEntryDialog openEntry(QuizListDialog box) throws Exception {
        ((QuizViewHolder) GiftBoxTest.row(box.reviewList, 3)).resultContainer.performClick();
        // The fragment is found before its view is made, so rootView is also awaited.
        waitFor("entry form", () -> entry() != null && entry().rootView != null);
        return entry();
    }

    private QuizEntryDialog entry() {
        return (QuizEntryDialog) activity.getSupportFragmentManager().findFragmentByTag(QuizEntryDialog.class.getName());
    }

    private String submit(QuizEntryDialog entry) throws Exception {
        // Without the reset, a toast from an earlier step would satisfy the wait at once.
        ShadowToast.reset();
        entry.submitButton.performClick();
        waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void entrySpendsTicketsSavesDetailsAndReloadsGiftBox() throws Exception {
        EventControl control = QuizRig.control(application);
        // Two tickets go in and one is left after the entry, so this entry costs one ticket.
        control.addTicket(2);
        QuizListDialog box = GiftBoxTest.openGiftBox(activity, control);
        QuizEntryDialog entry = openEntry(box);
        assertEquals("Enter the draw: Coffee quiz", ((android.widget.TextView) entry.rootView.findViewById(ResourceIds.quizTitle)).getText().toString());
        entry.phoneInput.setText("01055556666");
        entry.nicknameInput.setText("neo");
        // An 11-digit phone, a nickname of at least 2 characters and both agreements make the form
        // valid.
        entry.rootView.findViewById(ResourceIds.agreeAllButton).performClick();
        assertTrue(entry.isFormValid());

        entry.submitButton.performClick();
        // Back is blocked while the entry is sent.
        assertTrue(new BackKeyListener(entry).onKey(entry.getDialog(), KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        waitFor("entered", () -> "Entered 1 times".equals(entry.rewardMessageView.getText().toString()));
        assertFalse(entry.drawInProgress);
        assertEquals(1, control.getTicketCount());
        waitFor("form tickets", () -> "1".equals(entry.ticketCountText.getText().toString()));
        // The phone and nickname are kept in the "EventSDK" preferences and fill in the next form.
        SharedPreferences prefs = application.getSharedPreferences("EventSDK", 0);
        assertEquals("01055556666", prefs.getString("PHONE_NUM", ""));
        assertEquals("neo", prefs.getString("NICK_NAME", ""));

        // Closing after the entry reloads the gift box: the device's and the total entries.
        entry.rootView.findViewById(ResourceIds.closeButton).performClick();
        // row throws if its own wait times out, so the exception is caught and returned as false,
        // which lets the outer waitFor keep polling until the reload arrives.
        waitFor("reloaded", () -> {
            try {
                QuizViewHolder coffee = (QuizViewHolder) GiftBoxTest.row(box.reviewList, 3);
                return "1".equals(coffee.resultText.getText().toString()) && "13".equals(coffee.descText.getText().toString());
            } catch (Exception e) {
                return false;
            }
        });

        // The next form is filled in from the last entry.
        QuizEntryDialog next = openEntry(box);
        assertEquals("01055556666", next.phoneInput.getText().toString());
        assertEquals("neo", next.nicknameInput.getText().toString());
        assertTrue(next.agreeAllBox.isChecked());
        assertEquals(View.VISIBLE, next.termsDoneText.getVisibility());
    }

    @Test
    public void entryFormChecksEachFieldAndShowsServerRefusal() throws Exception {
        EventControl control = QuizRig.control(application);
        control.addTicket(3);
        QuizModel finished = new QuizModel();
        finished._id = "q4";
        finished.title = "Winter quiz";
        finished.lockCount = 2;
        // A quiz model built here is not in the server's list, and the server refuses entries to
        // it.
        QuizEntryDialog entry = new QuizEntryDialog();
        entry.quiz = finished;
        // commitNow runs the transaction at once, so the dialog's inputs exist on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(entry, "entry").commitNow();

        // Ten digits fail the phone check even with agreement given, so the phone is checked
        // first.
        entry.phoneInput.setText("0105555666");
        entry.nicknameInput.setText("neo");
        entry.rootView.findViewById(ResourceIds.agreeAllButton).performClick();
        assertEquals("Enter an 11-digit phone number.", submit(entry));
        // Changing the phone takes the agreement back.
        entry.phoneInput.setText("01055556666");
        assertFalse(entry.agreeAllBox.isChecked());
        // Tapping the agree-all box itself checks, then unchecks, both agreements.
        entry.agreeAllBox.performClick();
        assertTrue(entry.agreeAllBox.isChecked() && entry.termsBox.isChecked() && entry.privacyBox.isChecked());
        entry.agreeAllBox.performClick();
        assertFalse(entry.agreeAllBox.isChecked() || entry.termsBox.isChecked() || entry.privacyBox.isChecked());
        entry.nicknameInput.setText("n");
        // This error comes while the agreements are unchecked, so the nickname is checked before
        // the agreement.
        assertEquals("Enter a nickname of 2 or more characters.", submit(entry));
        entry.nicknameInput.setText("neo");
        assertEquals("Please agree to the terms.", submit(entry));

        // The server refuses an entry to a finished quiz: nothing is spent or saved.
        entry.rootView.findViewById(ResourceIds.agreeAllButton).performClick();
        assertEquals("The entry failed. Please try again.", submit(entry));
        assertEquals(3, control.getTicketCount());
        assertEquals("", application.getSharedPreferences("EventSDK", 0).getString("PHONE_NUM", ""));
    }
}
