/*
 * Immutable triple of a type code, a resource id and a string value.
 */
package com.zensatia.quote.model;

public class ThemeItem {
    final public int resId;
    final public String value;
    final public int type;

    public ThemeItem(int type, int resId, String value) {
        this.type = type;
        this.resId = resId;
        this.value = value;
    }
}
