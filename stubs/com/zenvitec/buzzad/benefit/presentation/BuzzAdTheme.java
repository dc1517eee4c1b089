/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the look of its ad views.
 */
package com.zenvitec.buzzad.benefit.presentation;

public class BuzzAdTheme {
    private static BuzzAdTheme globalTheme = new BuzzAdTheme();
    private int participatedIcon;
    private int rewardIcon;
    private int colorPrimary;

    public BuzzAdTheme participatedIcon(int resId) {
        this.participatedIcon = resId;
        return this;
    }

    public BuzzAdTheme rewardIcon(int resId) {
        this.rewardIcon = resId;
        return this;
    }

    public BuzzAdTheme colorPrimary(int resId) {
        this.colorPrimary = resId;
        return this;
    }

    public static void setGlobalTheme(BuzzAdTheme theme) {
        globalTheme = theme;
    }
}
