/*
 * A checkbox preference that replaces the platform checkbox's button drawable with custom_checkbox
 * each time its row is bound.
 */
package com.zensatia.quote.pref;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import com.zensatia.quote.R;

public class MyCheckBoxPreference extends CheckBoxPreference {

    public MyCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Runs after super so the row's checkbox view has already been bound before its drawable
        // is swapped.
        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(android.R.id.checkbox);
        checkBox.setButtonDrawable(R.drawable.custom_checkbox);
    }
}
