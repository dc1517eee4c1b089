package app.reward.quiz;

import java.util.Timer;

/** Repeats GET /sdk/app (SdkAppPollTask) while the SDK runs. */
public final class SdkPollTimer {
    public static long intervalMillis = 10 * 60 * 1000L;
    public Timer timer;

    public void start() {
        timer = new Timer("SdkAppPoll", true);
        timer.schedule(new SdkAppPollTask(this), intervalMillis, intervalMillis);
    }
}
