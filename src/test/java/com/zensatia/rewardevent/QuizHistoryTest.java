/*
 * Tests the quiz history inside the gift box dialog against the local quiz server, which
 * QuizScreens resets through QuizRig before each test. openHistory opens the gift box with a newly
 * initialised SDK control, switches it to history and waits for the expected row count. The tests
 * then cover paging, searching by phone, the result dialog with its winners, the phone rank check
 * and reviews, and the dialog coming back after the activity is recreated. detail() looks the
 * result dialog up by its fragment tag on each call, because recreation replaces both the activity
 * and the fragment.
 */
package com.zensatia.rewardevent;

import static com.zensatia.rewardevent.QuizRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.reward.quiz.PrizeViewHolder;
import app.reward.quiz.QuizDetailDialog;
import app.reward.quiz.QuizItemViewHolder;
import app.reward.quiz.QuizListDialog;
import app.reward.quiz.QuizListLoadCallback;
import app.reward.quiz.ResourceIds;
import app.reward.quiz.RewardItemViewHolder;
import app.reward.quiz.TitleSubtitleViewHolder;
import app.reward.quiz.ViewIds;
import com.zensatia.rewardevent.control.model.QuizDetailListRes;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.setting.SettingStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.QuizServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall 400 by 2000 dp screen gives the lists room to lay out more rows, so the tests can read
 * rows below the first few.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class QuizHistoryTest extends QuizScreens {
    /**
     * count is the exact number of history rows expected after loading. The wait also requires the
     * loading dialog to be hidden, so callers don't assert while a request is still running.
     */
    private QuizListDialog openHistory(int count) throws Exception {
        QuizListDialog box = GiftBoxTest.openGiftBox(activity, QuizRig.control(application));
        // Clicking this area switches the gift box to its history list. The condition waits on
        // historyAdapter, which only fills from that click's request.
        box.rootView.findViewById(ResourceIds.clearArea).performClick();
        waitFor("history", () -> box.historyAdapter.getItemCount() == count && !box.loadingDialog.isShowing());
        return box;
    }

    @Test
    public void historyLoadsTwentyAPageAndTheNextAtTheEnd() throws Exception {
        // Adds 22 copies of quiz q5 to the 3 history entries the server has by default. That makes
        // 25 quizzes: a first page of 20 plus a second page of 5, so totalPages is 2.
        QuizServer.copyQuiz("q5", 22);
        QuizListDialog box = openHistory(20);
        assertEquals(2, box.totalPages);
        // Scrolling to position 19, the last row of the first page, is what asks for page 2. 20 +
        // 5 gives the awaited 25.
        box.historyList.scrollToPosition(19);
        waitFor("second page", () -> box.historyAdapter.getItemCount() == 25);

        // An empty page, then a page of one quiz, adds that quiz once.
        QuizDetailListRes empty = new QuizDetailListRes();
        empty.totalPages = 4;
        // A page with no contents must leave the count at 25 and not fail.
        new QuizListLoadCallback(box, false).onResult(empty, null);
        QuizDetailListRes next = new QuizDetailListRes();
        // The page's only content is the row object already at index 0. The count rising from 25
        // to 26 shows it is appended as one row.
        next.contents = new ArrayList<>(List.of((QuizDetailResponse) box.historyAdapter.quizList.get(0)));
        new QuizListLoadCallback(box, false).onResult(next, null);
        assertEquals(26, box.historyAdapter.getItemCount());
    }

    /**
     * Reads row i of the adapter's data rather than a bound view, so rows that are not on screen
     * can be checked too. It fails with a ClassCastException if that row is not a
     * QuizDetailResponse.
     */
    private static String title(QuizListDialog box, int i) {
        return ((QuizDetailResponse) box.historyAdapter.quizList.get(i)).quizDetail.title;
    }

    private void search(QuizListDialog box, String phone) {
        // Moves the main looper's clock on two seconds before typing. The button must show once
        // text is present, and its click starts the search request that callers then wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        box.searchInput.setText(phone);
        assertEquals(View.VISIBLE, box.searchButton.getVisibility());
        box.searchButton.performClick();
    }

    @Test
    public void historyListsPastQuizzesAndSearchesThePhonesWins() throws Exception {
        QuizListDialog box = openHistory(3);
        assertEquals(View.VISIBLE, box.homePanel.getVisibility());
        // Rows 0 to 2 are the three default quizzes, each in a different state. The caption shows
        // that state.
        assertEquals("Drawing", ((PrizeViewHolder) GiftBoxTest.row(box.historyList, 0)).captionView.getText().toString());
        assertEquals("Results out", ((PrizeViewHolder) GiftBoxTest.row(box.historyList, 1)).captionView.getText().toString());
        assertEquals("Closed", ((PrizeViewHolder) GiftBoxTest.row(box.historyList, 2)).captionView.getText().toString());

        search(box, "01012345678");
        // A winning phone leaves only that phone's two winning quizzes, and it shows the clear
        // icon.
        waitFor("wins", () -> box.clearIcon.getVisibility() == View.VISIBLE && box.historyAdapter.getItemCount() == 2);
        assertEquals("Winter quiz", title(box, 0));
        assertEquals("Autumn quiz", title(box, 1));

        search(box, "01000000000");
        waitFor("no wins", () -> box.historyAdapter.getItemCount() == 0 && box.emptyText.getVisibility() == View.VISIBLE);
        assertEquals("No quiz found for this phone number.", box.emptyText.getText().toString());

        // Clearing the search brings the history back.
        box.clearIcon.performClick();
        // This is checked straight after the click with no wait, so clearing restores the three
        // history rows within the click itself, without a new request.
        assertEquals(3, box.historyAdapter.getItemCount());
        assertEquals(View.GONE, box.clearIcon.getVisibility());
    }

    @Test
    public void finishedQuizShowsWinnersAndChecksAPhonesRank() throws Exception {
        QuizListDialog box = openHistory(3);
        ((PrizeViewHolder) GiftBoxTest.row(box.historyList, 1)).itemLayout.performClick();
        waitFor("result dialog", () -> detail() != null && detail().pager != null && detail().pager.getChildCount() > 0);
        assertTrue(SettingStore.isQuizEntered(application, "q4"));
        // The result dialog shows its quiz as the first child of a pager. It is reached only after
        // the wait has seen that child exist.
        ViewGroup page = (ViewGroup) detail().pager.getChildAt(0);
        waitFor("result page", () -> page.findViewById(ViewIds.resultScroll).getVisibility() == View.VISIBLE);
        assertEquals("Winter quiz", ((TextView) page.findViewById(ViewIds.titleText)).getText().toString());
        assertEquals("77", ((TextView) page.findViewById(ViewIds.drawCountText)).getText().toString());
        // Focusing the phone field again and again keeps one header's room below it.
        EditText input = page.findViewById(ViewIds.searchInput);
        // Three focus and clear cycles come first, then one final focus. If each focus grew the
        // spacer instead of setting it, the spacer would end up taller than the header.
        for (int i = 0; i < 3; i++) {
            input.requestFocus();
            input.clearFocus();
        }
        input.requestFocus();
        assertEquals(page.findViewById(ViewIds.headerLayout).getLayoutParams().height,
                page.findViewById(ViewIds.inputSpacer).getLayoutParams().height);

        RecyclerView prizes = page.findViewById(ViewIds.prizeList);
        QuizItemViewHolder first = (QuizItemViewHolder) GiftBoxTest.row(prizes, 0);
        assertEquals("Blanket", first.subtitleText.getText().toString());
        TitleSubtitleViewHolder sunny = (TitleSubtitleViewHolder) GiftBoxTest.row(first.pageList, 0);
        assertEquals("sunny", sunny.titleText.getText().toString());
        // Phones are masked to the first three and last four digits, so 01012345678 becomes
        // 010****5678.
        assertEquals("010****5678", sunny.subtitleText.getText().toString());
        QuizItemViewHolder second = (QuizItemViewHolder) GiftBoxTest.row(prizes, 1);
        // In the second prize the names are masked too. One name is cut to four characters and
        // ends with an ellipsis character.
        assertEquals("b****", ((TitleSubtitleViewHolder) GiftBoxTest.row(second.pageList, 0)).titleText.getText().toString());
        assertEquals("wint\u22ef", ((TitleSubtitleViewHolder) GiftBoxTest.row(second.pageList, 1)).titleText.getText().toString());

        // The self-check: a winning phone shows its rank, another one the "not won" view.
        input.setText("01012345678");
        page.findViewById(ViewIds.searchButton).performClick();
        waitFor("won", () -> detail().resultLayout.getVisibility() == View.VISIBLE);
        // The title uses the same masking as the winner list, plus the winning place.
        assertEquals("010****5678 won 1 place!", detail().titleText.getText().toString());
        // The action button dismisses the win layout without closing the result dialog.
        detail().actionButton.performClick();
        assertEquals(View.GONE, detail().resultLayout.getVisibility());

        input.setText("01000000000");
        page.findViewById(ViewIds.searchButton).performClick();
        waitFor("not won", () -> detail().emptyLayout.getVisibility() == View.VISIBLE);
        // For a phone that did not win, the empty layout shows that phone masked the same way,
        // here 010****0000.
        assertEquals("010****0000", detail().countdownText.getText().toString());

        // A quiz whose winners wrote reviews lists them instead of the winner grid.
        detail().rootView.findViewById(ResourceIds.closeButton).performClick();
        // The wait ends only when the fragment is gone from the manager. Without it, the next
        // click could open a second dialog while the first is still attached.
        waitFor("result closed", () -> detail() == null);
        ((PrizeViewHolder) GiftBoxTest.row(box.historyList, 2)).itemLayout.performClick();
        // Row 2 is the "Closed" quiz, whose winners wrote reviews. The wait needs the first pager
        // page to show its result scroll before the review rows exist.
        waitFor("reviews", () -> detail() != null && detail().pager != null && detail().pager.getChildCount() > 0
                && ((ViewGroup) detail().pager.getChildAt(0)).findViewById(ViewIds.resultScroll).getVisibility() == View.VISIBLE);
        RecyclerView reviewPrizes = ((ViewGroup) detail().pager.getChildAt(0)).findViewById(ViewIds.prizeList);
        QuizItemViewHolder apples = (QuizItemViewHolder) GiftBoxTest.row(reviewPrizes, 0);
        assertEquals(View.VISIBLE, apples.bottomBar.getVisibility());
        RewardItemViewHolder review = (RewardItemViewHolder) GiftBoxTest.row(apples.answerList, 0);
        assertEquals("The apples were sweet, thank you!", review.statusText.getText().toString());
        // Binding the review row again keeps its one divider.
        reviewPrizes.getAdapter().notifyDataSetChanged();
        assertEquals(1, ((QuizItemViewHolder) GiftBoxTest.row(reviewPrizes, 0)).answerList.getItemDecorationCount());

        // The result dialog comes back with its quiz when the activity is recreated.
        controller.recreate();
        // After recreate the controller holds a new activity. Reassigning it makes detail() search
        // the new fragment manager.
        activity = controller.get();
        // The restored dialog must show Autumn quiz, the quiz of row 2 that was open when the
        // activity was recreated.
        waitFor("restored result", () -> detail() != null && detail().pager != null && detail().pager.getChildCount() > 0
                && "Autumn quiz".equals(((TextView) detail().pager.getChildAt(0).findViewById(ViewIds.titleText)).getText().toString()));
    }

    /**
     * Returns null while no result dialog is attached.
     */
    private QuizDetailDialog detail() {
        return (QuizDetailDialog) activity.getSupportFragmentManager().findFragmentByTag(QuizDetailDialog.class.getName());
    }
}
