/*
 * Stand-in for the maker's ad mediation library: the reward ad's call-to-action button. It shows
 * the text given for its state: enabled = reward available, disabled = reward taken.
 */
package com.zensatia.ads.mediation.adapter.zenvitec;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

public class CustomCtaView extends TextView {
    private final Map<CtaState, String> texts = new EnumMap<>(CtaState.class);

    public CustomCtaView(Context context) {
        super(context);
    }

    public CustomCtaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomCtaText(CtaState state, String text) {
        texts.put(state, text);
        showState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        showState();
    }

    private void showState() {
        // setEnabled runs in TextView's constructor, before the map exists
        if (texts == null) return;
        String text = texts.get(isEnabled() ? CtaState.REWARD_AVAILABLE : CtaState.REWARD_NOT_AVAILABLE);
        if (text != null) setText(text);
    }
}
