/*
 * Exercises ScreenOnMonitor's foreground quote notification and the speech path behind it.
 * Notification 1 carries the current QuoteNavigator quote, opens MainActivity when tapped, and
 * holds a Pin action at index 0 and a Speak action at index 1. Pin toggles the quote in Favorites,
 * sends a local refresh broadcast and reposts the notification with a check mark. Speak goes
 * through SpeakButtonListener to TTSService, which speaks title, chapter and verse markers and the
 * text in AppSettings.locale, or shows a toast when the engine lacks that language.
 */
package com.zensatia.quote.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.zensatia.quote.R;
import com.zensatia.quote.Singletons;
import com.zensatia.quote.activities.MainActivity;
import com.zensatia.quote.config.AppSettings;
import com.zensatia.quote.model.QuoteItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.storage.Favorites;
import app.ui.adapter.QuoteNavigator;

@RunWith(RobolectricTestRunner.class)
public class ScreenOnMonitorTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    }

    @Test
    public void foregroundQuoteNotificationPinsTheQuote() throws Exception {
        // Running a start command after create is what puts up the foreground notification read
        // below.
        ScreenOnMonitor service = Robolectric.buildService(ScreenOnMonitor.class).create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        QuoteItem quote = QuoteNavigator.getInstance(app).currentItem();
        assertEquals(quote.title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(quote.desc, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Pin", n.actions[0].title.toString());

        boolean[] refreshed = {false};
        // The receiver is registered with LocalBroadcastManager. The one-element array lets the
        // anonymous class record the call.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed[0] = true;
            }
        }, new IntentFilter("ACTION_REFRESH_MAIN_ACTIVITY"));
        // send fires the action's PendingIntent, and idling the main looper delivers the resulting
        // broadcast.
        n.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();

        assertTrue(Favorites.getInstance(app).isFavorite(quote.id));
        assertTrue(refreshed[0]);
        Notification reposted = shadowOf(service.getSystemService(android.app.NotificationManager.class)).getNotification(1);
        // The reposted title ends with U+2714, a check mark, which shows the pinned state.
        assertEquals("Pin \u2714", reposted.actions[0].title.toString());

        // a second tap takes the pin back
        reposted.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertFalse(Favorites.getInstance(app).isFavorite(quote.id));
    }

    @Test
    public void mainScreenStepRepostsTheNotificationSoPinStarsTheShownQuote() throws Exception {
        // Only created here. The step in MainActivity below is what reposts notification 1 with
        // the quote now shown.
        Robolectric.buildService(ScreenOnMonitor.class).create();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nextButton).performClick();
        QuoteItem shown = QuoteNavigator.getInstance(app).currentItem();
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(shown.desc, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        n.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(Favorites.getInstance(app).isFavorite(shown.id));
    }

    @Test
    public void speakActionAndAutoSpeakSendTheShownQuoteToSpeech() throws Exception {
        ScreenOnMonitor service = Robolectric.buildService(ScreenOnMonitor.class).create().get();
        QuoteItem quote = QuoteNavigator.getInstance(app).currentItem();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("Speak", n.actions[1].title.toString());
        n.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        // The spoken text is built as title, then " 1chapter 1verse ", then the description.
        assertEquals(quote.title + " 1chapter 1verse " + quote.desc, shadowOf(app).getNextStartedService().getStringExtra("TEXT"));

        // "speak automatically": the quote that the main screen steps to is spoken
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_tts_auto", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nextButton).performClick();
        ShadowLooper.idleMainLooper();
        Intent last = null;
        // Drains the started-service queue and keeps the last entry, because the earlier speak
        // action's start is still queued.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) last = i;
        assertTrue(last.getStringExtra("TEXT").endsWith(QuoteNavigator.getInstance(app).currentItem().desc));
    }

    @Test
    public void speakButtonSpeaksTheTextInTheAppLocale() {
        // Registering the locale as available lets the shadow engine accept it as the speech
        // language.
        ShadowTextToSpeech.addLanguageAvailability(AppSettings.locale);
        app.sendBroadcast(new Intent(app, ScreenOnMonitor.SpeakButtonListener.class)
                .putExtra("TITLE", "Seneca").putExtra("CONTENT", "Luck is preparation."));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TTSService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(TTSService.class, started).create().startCommand(0, 1);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine does not call onInit on its own, so the test triggers initialization
        // success by hand.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Seneca 1chapter 1verse Luck is preparation.", tts.getLastSpokenText());
        assertEquals(AppSettings.locale, tts.getCurrentLanguage());
    }

    @Test
    public void missingLanguageShowsTheErrorInsteadOfSpeaking() {
        // Clearing the shadow's language list leaves the app locale unsupported. Nothing is then
        // spoken, and a toast names the locale instead.
        ShadowTextToSpeech.reset();
        Robolectric.buildService(TTSService.class, new Intent().putExtra("TEXT", "Hello")).create().startCommand(0, 1);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(null, tts.getLastSpokenText());
        assertEquals(AppSettings.locale + " is not supported by the speech engine.", ShadowToast.getTextOfLatestToast());
    }
}
