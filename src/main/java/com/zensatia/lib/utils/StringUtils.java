/*
 * Provides a single null-or-empty check for strings.
 */
package com.zensatia.lib.utils;

public abstract class StringUtils { 

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() <= 0;
    }

}
