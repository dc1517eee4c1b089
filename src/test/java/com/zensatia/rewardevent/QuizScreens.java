package com.zensatia.rewardevent;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** The host that the gift box tests share: the quiz rig and an activity to show the dialogs on. */
public abstract class QuizScreens {
    protected Application application;
    protected AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        application = QuizRig.setUp();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventSDK.reset();
    }
}
