/*
 * Stand-in for the maker's ad mediation library: it would estimate the user's age and gender; the
 * stand-in knows neither (age 0, gender UNKNOWN).
 */
package com.zensatia.ads.mediation.util;

import android.content.Context;

public class TargetEstimator {
    public enum Gender { MALE, FEMALE, UNKNOWN }

    public static int getAge(Context context) {
        return 0;
    }

    public static Gender getGender(Context context) {
        return Gender.UNKNOWN;
    }
}
