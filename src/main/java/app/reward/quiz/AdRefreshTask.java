/*
 * TimerTask that runs on the Timer's background thread and posts an AdRefreshRunnable for its
 * holder to the main looper, so view updates happen on the UI thread.
 */
package app.reward.quiz;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * 메인 스레드로 작업을 전달하는 타이머 태스크
 */
public final class AdRefreshTask extends TimerTask {
    public final AdViewHolder holder;

    public AdRefreshTask(AdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        new Handler(Looper.getMainLooper()).post(new AdRefreshRunnable(this));
    }
}
