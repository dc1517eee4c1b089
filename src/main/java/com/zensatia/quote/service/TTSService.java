/*
 * Speaks the text passed in the TEXT extra through the platform text-to-speech engine. The first
 * request only stores the text and creates the engine; onInit then marks it ready and calls speak
 * again with the stored text. Later requests speak at once in the configured locale, pitch and
 * rate, or show a toast for zero media volume or an unusable language.
 */
package com.zensatia.quote.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.config.AppSettings;

public class TTSService extends Service implements TextToSpeech.OnInitListener {
	/**
	 * Stays ERROR until onInit reports SUCCESS; a failed init leaves it unchanged.
	 */
	private int initStatus = TextToSpeech.ERROR;
	private TextToSpeech tts;
	private String pendingText;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void initTts() {
		if (tts != null) {
			// The old engine is shut down before it is replaced, so only one engine is held.
			tts.shutdown();
		}
		tts = new TextToSpeech(this, this);
	}

	private void speak(String text) {
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			this.pendingText = text;

			// Any status other than SUCCESS replaces the engine with a new one on each call. Only
			// the newest text is kept.
			if (initStatus != TextToSpeech.SUCCESS) {
				initTts();
				return;
			} else if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
				Toast.makeText(this, getResources().getString(R.string.volume_0), Toast.LENGTH_SHORT).show();
			} else if (!Utils.isNullOrEmpty(pendingText)) {
				int langAvailable = tts.isLanguageAvailable(AppSettings.locale);

				if (langAvailable == TextToSpeech.LANG_MISSING_DATA) {
					pendingText = null;
					Toast.makeText(this, getResources().getString(R.string.tts_language_error).replace("__LOCALE__", AppSettings.locale.toString()), Toast.LENGTH_SHORT).show();
					return;
				} else if (langAvailable == TextToSpeech.LANG_NOT_SUPPORTED) {
					pendingText = null;
					Toast.makeText(this, getResources().getString(R.string.tts_language_not_supported).replace("__LOCALE__", AppSettings.locale.toString()), Toast.LENGTH_SHORT).show();
					return;
				}

				try {
					tts.setLanguage(AppSettings.locale);
					tts.setPitch(AppSettings.ttsPitch);
					tts.setSpeechRate(AppSettings.ttsRate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// QUEUE_FLUSH drops anything still being spoken, so a new request cuts off the
				// previous one.
				tts.speak(pendingText, TextToSpeech.QUEUE_FLUSH, null);
				pendingText = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			initStatus = status;
			// A failed status does nothing, and the text waits for the next start command.
			if (!Utils.isNullOrEmpty(pendingText)) {
				speak(pendingText);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		speak(intent.getStringExtra("TEXT"));
		return START_NOT_STICKY;
	}
}
