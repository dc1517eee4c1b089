/*
 * Drives three screens on a bare activity. The first is an option list dialog whose message
 * carries one highlight span and whose list shows three rows for the four options added. The
 * second is a toggle confirm dialog whose switch flips on a timer. The third is a category adapter
 * with an all row ahead of the categories. The dialog listeners write the reported button into the
 * shared answer array, which the category test reuses as a counter of change notifications.
 */
package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import app.ui.adapter.CategoryAdapter;
import app.ui.span.HighlightSpan;

@RunWith(RobolectricTestRunner.class)
public class UnopenedDialogsTest {
    private Activity activity;
    /**
     * A one-element array so the lambdas can write the reported button; JUnit makes a new instance
     * for each test, so it starts at zero each time.
     */
    private final int[] answer = {0};

    @Before
    public void setUp() throws Exception {
        // Resets shared state first, so values left by another test do not reach the dialogs.
        Singletons.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void optionListShowsHighlightedMessageOptionsAndReportsPositive() {
        OptionListDialog dialog = new OptionListDialog(activity, (d, which) -> answer[0] = which)
                .addOptionOne(true, true).addOptionTwo(true).addOptionThree(true, false).addOptionFour(false, true);
        // Several options were added, so this is false; the last check of this test shows that a
        // lone option three gives true.
        assertFalse(dialog.isOnlyDefaultOption());
        dialog.show();
        // Runs posted main-thread work, so the dialog's views are filled before they are read.
        ShadowLooper.idleMainLooper();
        Spanned message = (Spanned) ((TextView) dialog.findViewById(R.id.message)).getText();
        // No double-underscore marker may remain in the shown text, and the one highlight span
        // must cover exactly the words "options below".
        assertFalse(message.toString().contains("__"));
        HighlightSpan[] spans = message.getSpans(0, message.length(), HighlightSpan.class);
        assertEquals(1, spans.length);
        assertEquals("options below", message.subSequence(message.getSpanStart(spans[0]), message.getSpanEnd(spans[0])).toString());
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Four options were added, but the adapter holds three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows only get view holders after measure and layout; without these two calls
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            titles.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title_text)).getText()).append('|');
        }
        assertTrue(titles.toString(), titles.toString().contains("Lock screen quotes on|"));
        assertTrue(titles.toString(), titles.toString().contains("Quiz alarm off|"));
        // Clicking positive reports BUTTON_POSITIVE through the listener and closes the dialog.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, answer[0]);
        assertFalse(dialog.isShowing());

        assertTrue(new OptionListDialog(activity, null).addOptionThree(true, true).isOnlyDefaultOption());
    }

    @Test
    public void toggleConfirmFlipsOnTimerAndReportsAnswer() {
        ToggleConfirmDialog dialog = new ToggleConfirmDialog(activity, (d, which) -> answer[0] = which);
        dialog.show();
        ShadowLooper.idleMainLooper();
        Switch toggle = dialog.findViewById(R.id.toggleBtn);
        assertFalse(toggle.isChecked());
        // Advancing the main looper clock by one second runs the first tick, which turns the
        // switch on.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(toggle.isChecked());
        // on for five ticks, off for one
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // The switch turns off after five seconds on, and the next second turns it on again, so
        // the cycle repeats.
        assertFalse(toggle.isChecked());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(toggle.isChecked());
        // Timer flips do not count as an action; only the button press below sets it.
        assertFalse(dialog.isActionTaken());
        assertFalse(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("__"));

        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, answer[0]);
        assertTrue(dialog.isActionTaken());
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(toggle.isChecked());
    }

    @Test
    public void categoryListHasAllRowAndReportsTheCheckedCategory() {
        // Stores an empty current tag before the adapter is built, so no saved tag is in place.
        Utils.saveString(activity, "CURRENT_TAG", "");
        CategoryAdapter adapter = new CategoryAdapter(activity, "courage");
        // Seven rows are expected: the all row plus six categories.
        assertEquals(7, adapter.getCount());
        // "all" is row 0, so courage (third in the table) is row 3
        assertEquals(3, adapter.getSelectedPosition());
        FrameLayout parent = new FrameLayout(activity);
        // binding rows, checked or recycled, must not ask the list to rebind
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                // Counts change notifications; the count must still be zero after the rows below
                // are bound.
                answer[0]++;
            }
        });
        View all = adapter.getView(0, null, parent);
        // Binds row one into the view made for row zero, which is the recycled case.
        adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals(0, answer[0]);
        assertEquals("#All", ((TextView) all.findViewById(R.id.title)).getText().toString());
        assertEquals("36", ((TextView) all.findViewById(R.id.count)).getText().toString());
        assertTrue(((CheckBox) all.findViewById(R.id.checkbox)).isChecked());
        assertEquals("", adapter.getSelectedItem().category);

        View courage = adapter.getView(3, null, parent);
        assertEquals("#courage", ((TextView) courage.findViewById(R.id.title)).getText().toString());
        // Clicking the row's check box moves the selection to courage, whose count is twelve.
        courage.findViewById(R.id.checkbox).performClick();
        assertEquals("courage", adapter.getSelectedItem().category);
        assertEquals(12, adapter.getSelectedItem().count);
        assertEquals("courage", adapter.getItem(3));
        // getRowView gives a different row from getView: its title is the heading text, not the
        // tag.
        assertEquals("Categories", ((TextView) adapter.getRowView(3, null, parent).findViewById(R.id.title)).getText().toString());
    }
}
