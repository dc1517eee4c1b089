/*
 * Shows a titled single-choice list of the given option labels with one row preselected. A tap
 * reports the row's index to the listener and closes the dialog. The title, labels and selection
 * come in through the constructor and stay fixed for the dialog's life.
 */
package com.zensatia.waalarmlib.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Picks one of the content options (AlarmSettings.volumeOptions); a tap hands its index to the
 * listener and closes the list.
 */
public class VolumeDialog extends DialogFragment {
    public interface VolumeSelectListener {
        void onVolumeSelected(int volume);
    }

    private final String title;
    private final String[] options;
    private final int selected;
    private VolumeSelectListener volumeSelectListener;

    public VolumeDialog(String title, String[] options, int selected) {
        this.title = title;
        this.options = options;
        this.selected = selected;
    }

    public void setVolumeSelectListener(VolumeSelectListener listener) {
        this.volumeSelectListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setSingleChoiceItems(options != null ? options : new String[0], selected, (d, which) -> {
                    if (volumeSelectListener != null) volumeSelectListener.onVolumeSelected(which);
                    dismissAllowingStateLoss();
                })
                .create();
    }
}
