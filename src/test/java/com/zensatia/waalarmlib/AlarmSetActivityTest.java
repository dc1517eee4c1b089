/*
 * Tests the alarm settings screen. Each test stores or enters an alarm, opens AlarmSetActivity,
 * checks its pickers, switches and list choices, and leaves the screen. It then reads back what
 * AlarmStore saved and what AlarmManager scheduled. The content choices come from
 * WaAlarmManager.setContentSelect, and pick() selects a row in the latest AlertDialog list. The
 * hour picker's value is the hour minus one, with stored hour 0 standing for 12.
 */
package com.zensatia.waalarmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.shawnlin.numberpicker.NumberPicker;
import com.zensatia.quote.R;
import com.zensatia.waalarmlib.model.AlarmSettings;
import com.zensatia.waalarmlib.model.AlarmStore;
import com.zensatia.waalarmlib.ui.AlarmSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmSetActivityTest {

    /**
     * Idles first so the dialog that the row click opened is shown. It then builds the row's view
     * from the adapter and clicks it, with the position as the id. The last idle runs whatever the
     * selection posted.
     */
    private static void pick(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editsSavesAndSchedulesTheAlarm() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The title feeds volumeTitle, and the two options fill the list that volumeRow opens.
        WaAlarmManager.getInstance().setContentSelect("Quiz pack", new String[]{"Quotes", "Sunday"}, 0);
        AlarmSettings stored = new AlarmSettings();
        // Hour 0 with PM and minute 30 stores 12:30 PM.
        stored.setHour(0);
        stored.setAmPm("PM");
        stored.setMinute(30);
        stored.setDate("20260101");
        stored.setDateTime("20260101123000");
        AlarmStore.getInstance().save(ctx, stored);

        AlarmSetActivity screen = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
        // the stored 12:30 PM is shown as "12", not wrapped from index -1
        assertEquals(11, ((NumberPicker) screen.findViewById(R.id.hourPicker)).getValue());
        assertEquals(1, ((NumberPicker) screen.findViewById(R.id.amPmPicker)).getValue());
        assertEquals(30, ((NumberPicker) screen.findViewById(R.id.minutePicker)).getValue());
        assertEquals("Quiz pack", ((TextView) screen.findViewById(R.id.volumeTitle)).getText().toString());

        ((Switch) screen.findViewById(R.id.alarmSwitch)).setChecked(true);
        ((Switch) screen.findViewById(R.id.vibrateSwitch)).setChecked(false);
        ((Switch) screen.findViewById(R.id.repeatSwitch)).setChecked(true);
        // The date text is filled in even though the alarm is now set to repeat.
        assertFalse(((TextView) screen.findViewById(R.id.dateText)).getText().toString().isEmpty());
        screen.findViewById(R.id.volumeRow).performClick();
        // Option 1 is "Sunday". It is saved as option 1.
        pick(1);
        assertEquals("Sunday", ((TextView) screen.findViewById(R.id.volumeValue)).getText().toString());
        // Leaving with back saves the edits and schedules the alarm before the screen finishes.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        AlarmSettings saved = AlarmStore.getInstance().getAlarm(ctx);
        assertTrue(saved.enabled);
        assertFalse(saved.isVibrate());
        assertTrue(saved.isRepeat());
        assertEquals(1, saved.getOption());
        // The hour read from the picker is stored as 0 again, not 12.
        assertEquals(0, saved.getHour12());
        assertEquals("PM", saved.getAmPm());
        // With no sound chosen, the ring sound is the app's raw alarm_default resource URI.
        assertEquals("android.resource://com.zensatia.quote/" + R.raw.alarm_default, saved.getRingSound().getUri());
        // The saved date-time keeps the 12:30:00 time at its end.
        assertTrue(saved.getDateTime().endsWith("123000"));
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).peekNextScheduledAlarm());

        // reopened: the saved choice shows, and a sound is picked from the list
        screen = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
        // Reopening reads the saved option back into the row's text.
        assertEquals("Sunday", ((TextView) screen.findViewById(R.id.volumeValue)).getText().toString());
        ((Switch) screen.findViewById(R.id.ringSwitch)).setChecked(true);
        screen.findViewById(R.id.soundRow).performClick();
        pick(0);
        assertEquals("Default alarm", ((TextView) screen.findViewById(R.id.soundTitle)).getText().toString());
        // The alarm icon also closes the screen.
        screen.findViewById(R.id.alarmIcon).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedRepeatingAlarmReopensAtItsTime() {
        // Nothing is stored first in this test, so the screen opens on its default alarm.
        AlarmSetActivity screen = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
        ((Switch) screen.findViewById(R.id.alarmSwitch)).setChecked(true);
        ((Switch) screen.findViewById(R.id.repeatSwitch)).setChecked(true);
        ((NumberPicker) screen.findViewById(R.id.hourPicker)).setValue(6);
        ((NumberPicker) screen.findViewById(R.id.minutePicker)).setValue(45);
        ((NumberPicker) screen.findViewById(R.id.amPmPicker)).setValue(1);
        // Picker value 6 is hour 7, and AM/PM value 1 is PM, so 7:45 PM is saved.
        screen.onBackPressed();

        // reopened, the pickers show the saved 7:45 PM, and leaving saves that again
        screen = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
        assertEquals(6, ((NumberPicker) screen.findViewById(R.id.hourPicker)).getValue());
        assertEquals(45, ((NumberPicker) screen.findViewById(R.id.minutePicker)).getValue());
        assertEquals(1, ((NumberPicker) screen.findViewById(R.id.amPmPicker)).getValue());
        // Leaving again with nothing changed must save the same time.
        screen.onBackPressed();
        AlarmSettings saved = AlarmStore.getInstance().getAlarm(RuntimeEnvironment.getApplication());
        assertTrue(saved.isRepeat());
        // 7 PM in 24-hour form is 7 + 12 = 19.
        assertEquals(19, saved.getHour24());
        assertEquals(45, saved.getMinute());
    }
}
