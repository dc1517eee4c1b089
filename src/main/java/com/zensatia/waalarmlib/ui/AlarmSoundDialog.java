/*
 * Shows a single-choice list of ring sounds and reports the tapped one. loadSounds puts the
 * bundled sound first, as an android.resource URI built from the package name and the resource id.
 * It then appends each alarm tone that the device's RingtoneManager lists. newInstance stores only
 * the current sound's URI in the arguments, and onCreateDialog uses it to preselect the matching
 * row.
 */
package com.zensatia.waalarmlib.ui;

import res.Raw;
import res.Strings;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zensatia.waalarmlib.model.AlarmSound;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bundled default sound and the device's alarm tones; a tap hands the sound to the
 * listener and closes the list.
 */
public class AlarmSoundDialog extends DialogFragment {
    public interface AlarmSoundListener {
        void onSoundSelected(AlarmSound sound);
    }

    private static final String ARG_URI = "uri";
    /**
     * The listener is kept only in this field, not in the arguments. A dialog that the system
     * recreates has no listener until it is set again, and a tap then only closes it.
     */
    private AlarmSoundListener soundListener;

    public static AlarmSoundDialog newInstance(AlarmSound current) {
        AlarmSoundDialog dialog = new AlarmSoundDialog();
        Bundle args = new Bundle();
        args.putString(ARG_URI, current != null ? current.getUri() : null);
        dialog.setArguments(args);
        return dialog;
    }

    public void setSoundListener(AlarmSoundListener listener) {
        this.soundListener = listener;
    }

    static List<AlarmSound> loadSounds(Context context) {
        List<AlarmSound> sounds = new ArrayList<>();
        sounds.add(new AlarmSound(true, context.getString(Strings.defaultSoundName), true,
                "android.resource://" + context.getPackageName() + "/" + Raw.defaultAlarm));
        // Any failure while reading the device tones is logged, and the list still holds at least
        // the bundled sound.
        try {
            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(RingtoneManager.TYPE_ALARM);
            Cursor cursor = manager.getCursor();
            while (cursor != null && cursor.moveToNext()) {
                sounds.add(new AlarmSound(false, cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX), false,
                        manager.getRingtoneUri(cursor.getPosition()).toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sounds;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<AlarmSound> sounds = loadSounds(requireContext());
        String current = getArguments() != null ? getArguments().getString(ARG_URI) : null;
        String[] names = new String[sounds.size()];
        // Row 0, the bundled sound, is checked when no URI was passed or none matches; if several
        // rows match, the last one wins.
        int checked = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = sounds.get(i).getName();
            if (sounds.get(i).getUri().equals(current)) checked = i;
        }
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(names, checked, (d, which) -> {
                    if (soundListener != null) soundListener.onSoundSelected(sounds.get(which));
                    // This closes the dialog even if the host's state has already been saved.
                    dismissAllowingStateLoss();
                })
                .create();
    }
}
