/*
 * Background work that starts ScreenOnMonitor if no running service of this app has its class
 * name, and reports success either way.
 */
package com.zensatia.quote.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ScreenOnMonitorServiceWorker extends Worker {
	public ScreenOnMonitorServiceWorker(@NonNull Context context, @NonNull WorkerParameters params) {
		super(context, params);
	}

	@Override
	public ListenableWorker.Result doWork() {

		Context context = getApplicationContext();

		/* check if service is running */
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// From API 26 getRunningServices returns only this app's own services, which is all this
		// check needs.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (ScreenOnMonitor.class.getName().equals(service.service.getClassName())) {
				return ListenableWorker.Result.success();
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26 the service must be started as a foreground service; ScreenOnMonitor's
			// onCreate calls startForeground to meet that.
			context.startForegroundService(new Intent(context, ScreenOnMonitor.class));
		} else {
			context.startService(new Intent(context, ScreenOnMonitor.class));
		}

		return ListenableWorker.Result.success();
	}
}
