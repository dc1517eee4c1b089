/*
 * Describes a background theme as either a solid color or an image drawable. The color constructor
 * wraps the color in a ColorDrawable. The image constructors tint the drawable with a color
 * filter, 0x8C000000 by default, and record opaque black as the theme color. isDefault and
 * isLightTheme only match color themes, compared against fixed color values.
 */
package com.zensatia.quote.model;

import android.graphics.BlendMode;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import android.graphics.BlendModeColorFilter;

public class ThemeSpec {
    private Drawable m_drawable;
    private int m_type;
    private int m_color = 0xFFFFFFFF;

    public final static int TYPE_COLOR = 0;
    public final static int TYPE_IMAGE = 1;


    public ThemeSpec(int color) {
        m_type = ThemeSpec.TYPE_COLOR;
        m_drawable = new ColorDrawable(color);
        m_color = color;
    }

    public ThemeSpec(Drawable drawable) {
        this(drawable, 0x8C000000);
    }

    public ThemeSpec(Drawable drawable, int colorFilter) {
        m_type = ThemeSpec.TYPE_IMAGE;
        m_drawable = drawable;
        // BlendModeColorFilter is only available from API 29; older releases use the PorterDuff
        // overload with the same SRC_ATOP mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            m_drawable.setColorFilter(new BlendModeColorFilter(colorFilter, BlendMode.SRC_ATOP));
        } else {
            m_drawable.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
        }

        m_color = 0xFF000000;
    }

    public Drawable getDrawable() {
        return m_drawable;
    }

    public int getType() {
        return m_type;
    }

    public int getColor() {
        return m_color;
    }

    public boolean isDefault() {
        return m_type == ThemeSpec.TYPE_COLOR && m_color == 0xFFFFFFFF;
    }

    public boolean isLightTheme() {
        return (m_type == ThemeSpec.TYPE_COLOR
                && (m_color == 0xFFFFFFFF
                    || m_color == 0xFFECEDE8));
    }
}
