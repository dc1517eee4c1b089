package com.zensatia.quote.activities;

import android.app.Activity;
import android.os.Bundle;

import com.zensatia.quote.receiver.BootUpReceiver;

/** Invisible: starts the monitor service from a foreground context, then ends. */
public class ServiceLauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BootUpReceiver.startMonitor(this);
        finish();
    }
}
