/*
 * Stand-in for the maker's ad mediation library: the reward ad's call-to-action button, with a
 * text per CtaState.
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
    }

    /** Shows the text given for the state, if any. */
    public void setCtaState(CtaState state) {
        String text = texts.get(state);
        if (text != null) setText(text);
    }
}
