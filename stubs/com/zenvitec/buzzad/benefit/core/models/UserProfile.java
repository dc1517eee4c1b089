/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the user's targeting profile.
 */
package com.zenvitec.buzzad.benefit.core.models;

public class UserProfile {
    public enum Gender { MALE, FEMALE }

    public final String userId;
    public final Gender gender;
    public final int birthYear;

    public UserProfile(String userId, Gender gender, int birthYear) {
        this.userId = userId;
        this.gender = gender;
        this.birthYear = birthYear;
    }
}
