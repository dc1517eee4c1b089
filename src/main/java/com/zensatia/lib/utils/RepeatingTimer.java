/*
 * Keeps at most one pending tick: schedule cancels any earlier one first, and each tick reposts
 * itself after running the task. The first run comes one period after schedule, not at once.
 */
package com.zensatia.lib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task every period milliseconds on the main thread until cancelled.
 */
public class RepeatingTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public void schedule(final Runnable task, final long period) {
        cancel();
        tick = new Runnable() {
            @Override
            public void run() {
                // A tick dequeued after cancel or a newer schedule sees a different tick here and
                // stops without rescheduling.
                if (tick != this) {
                    return;
                }
                task.run();
                handler.postDelayed(this, period);
            }
        };
        handler.postDelayed(tick, period);
    }

    public void cancel() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
