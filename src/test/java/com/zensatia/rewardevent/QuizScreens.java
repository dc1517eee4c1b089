package com.zensatia.rewardevent;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The host that the gift box tests share: the quiz rig and an activity to show the dialogs on. */
public abstract class QuizScreens {
    protected Application application;
    protected AppCompatActivity activity;
    protected ActivityController<AppCompatActivity> controller;

    @Before
    public void setUp() throws Exception {
        application = QuizRig.setUp();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        EventSDK.reset();
    }
}
