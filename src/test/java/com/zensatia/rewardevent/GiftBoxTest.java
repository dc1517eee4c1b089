/*
 * Robolectric tests of the gift box list, run on a tall screen so many rows fit, using the
 * activity and application supplied by QuizScreens. openGiftBox shows the box through
 * control.showMain and waits until its adapter holds both a quiz or placeholder row and a review
 * row. types lists each item's dataType so a test can compare the row order at once, and row
 * scrolls to a position and waits until that holder is bound. The helpers are static and public
 * where QuizEntryTest uses them.
 */
package com.zensatia.rewardevent;

import static com.zensatia.rewardevent.QuizRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.reward.quiz.AdListViewHolder;
import app.reward.quiz.AdViewHolder;
import app.reward.quiz.EventTitleViewHolder;
import app.reward.quiz.GoodsDescViewHolder;
import app.reward.quiz.QuizEntryDialog;
import app.reward.quiz.QuizListDialog;
import app.reward.quiz.QuizViewHolder;
import app.reward.quiz.ResourceIds;
import app.reward.quiz.ReviewViewHolder;
import com.zensatia.ads.mediation.RewardSession;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;

import java.util.ArrayList;
import java.util.List;

import localserver.QuizServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GiftBoxTest extends QuizScreens {
    /**
     * Expects an ordinary quiz row, type 1.
     */
    public static QuizListDialog openGiftBox(AppCompatActivity activity, EventControl control) throws Exception {
        return openGiftBox(activity, control, 1);
    }

    /** quizRow: the row type expected among the quizzes (1 a quiz, 0 the placeholder). */
    static QuizListDialog openGiftBox(AppCompatActivity activity, EventControl control, int quizRow) throws Exception {
        control.showMain(activity);
        QuizRig.waitFor("gift box", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(QuizListDialog.class.getName()) != null);
        QuizListDialog box = (QuizListDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(QuizListDialog.class.getName());
        // The list loads asynchronously, so mainAdapter stays null until then, and both row types
        // are checked before any test reads rows.
        waitFor("open quizzes and reviews", () -> box.mainAdapter != null && types(box).contains(quizRow) && types(box).contains(3));
        return box;
    }

    static List<Integer> types(QuizListDialog box) {
        List<Integer> types = new ArrayList<>();
        // Before the items load, an empty list is returned, so the waitFor condition gives false
        // instead of throwing.
        if (box.mainAdapter.items == null) return types;
        for (Object item : box.mainAdapter.items) types.add(((QuizDetailResponse) item).dataType);
        return types;
    }

    public static RecyclerView.ViewHolder row(RecyclerView list, int position) throws Exception {
        // Scrolling first lets the RecyclerView bind the row; waitFor then polls until the holder
        // exists.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void giftBoxListsOpenQuizzesAndOpensEntryOfUnlockedQuiz() throws Exception {
        EventControl control = QuizRig.control(application);
        control.addTicket(1);
        QuizListDialog box = openGiftBox(activity, control);
        // Reviews on top, event title, ad row, the two open quizzes, footer.
        assertEquals(List.of(3, 4, 5, 1, 1, 2), types(box));
        // One added ticket shows as "1", and enterPosition 3 is the index of the first quiz row in
        // the list.
        assertEquals("1", box.pointsText.getText().toString());
        assertEquals(3, box.mainAdapter.enterPosition);
        assertEquals("Autumn quiz", ((ReviewViewHolder) row(box.reviewList, 0)).titleView.getText().toString());
        assertEquals("This week's gift quizzes", ((EventTitleViewHolder) row(box.reviewList, 1)).titleText.getText().toString());
        // The ad row shows the slot of the package given to init.
        AdViewHolder ad = (AdViewHolder) row(((AdListViewHolder) row(box.reviewList, 2)).adapter.recyclerView, 0);
        assertEquals(QuizRig.SLOT, ad.adView.getSlotId());
        // A coupon reward of the ad fetches the tickets the server holds (3 for a new user).
        waitFor("ad network", () -> ad.adView.getProperty("network") != null);
        ad.adView.onRewarded(null, new RewardSession());
        waitFor("rewarded tickets", () -> "3".equals(box.pointsText.getText().toString()));
        // 3 minus 2 leaves 1 ticket, which opens the coffee quiz but leaves the cake quiz locked.
        control.addTicket(-2);

        QuizViewHolder coffee = (QuizViewHolder) row(box.reviewList, 3);
        assertEquals("Coffee quiz", coffee.titleText.getText().toString());
        assertEquals(View.VISIBLE, coffee.labelText.getVisibility());
        assertEquals("Enter", coffee.ticketCountText.getText().toString());
        QuizViewHolder cake = (QuizViewHolder) row(box.reviewList, 4);
        assertEquals("Locked", cake.ticketCountText.getText().toString());

        // The single prize's description opens over the row.
        GoodsDescViewHolder prize = (GoodsDescViewHolder) row(coffee.answerList, 0);
        prize.moreButton.performClick();
        assertEquals(View.VISIBLE, prize.descPanel.getVisibility());
        assertEquals("One large coffee at any branch.", prize.descText.getText().toString());

        // A locked quiz opens nothing; the unlocked one opens the entry form.
        cake.resultContainer.performClick();
        waitFor("idle", () -> true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(QuizEntryDialog.class.getName()));
        // Clicking the unlocked row opens the entry dialog.
        coffee.resultContainer.performClick();
        waitFor("entry form", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(QuizEntryDialog.class.getName()) != null);

        // The ticket count follows the store live.
        control.addTicket(5);
        // At 6 tickets the cake row that was locked at 1 now reads "Enter", so the rows are
        // re-bound when the count changes.
        waitFor("live tickets", () -> "6".equals(box.pointsText.getText().toString()));
        QuizViewHolder cakeNow = (QuizViewHolder) row(box.reviewList, 4);
        assertEquals("Enter", cakeNow.ticketCountText.getText().toString());

        // The close layout dismisses the box, after which it is no longer added.
        box.rootView.findViewById(ResourceIds.closeLayout).performClick();
        waitFor("closed", () -> !box.isAdded());
    }

    @Test
    public void giftBoxShowsPlaceholderWhenNoQuizIsOpen() throws Exception {
        // With q1 in WAIT and q2 in READY no quiz is open, so one placeholder row, type 0, takes
        // the place of both quiz rows and the list has five rows.
        QuizServer.setProgress("q1", "WAIT");
        QuizServer.setProgress("q2", "READY");
        QuizListDialog box = openGiftBox(activity, QuizRig.control(application), 0);
        assertEquals(List.of(3, 4, 5, 0, 2), types(box));
        assertEquals("No quiz is open right now.", ((TextView) row(box.reviewList, 3).itemView).getText().toString());
    }

    @Test
    public void quizWithoutLockCountOpensWithNoTickets() throws Exception {
        // With lockCount removed from q2, its row shows "0" and "Enter" without any tickets being
        // added.
        QuizServer.quiz("q2").remove("lockCount");
        QuizListDialog box = openGiftBox(activity, QuizRig.control(application));
        QuizViewHolder cake = (QuizViewHolder) row(box.reviewList, 4);
        assertEquals("0", cake.prizeText.getText().toString());
        assertEquals("Enter", cake.ticketCountText.getText().toString());
    }
}
