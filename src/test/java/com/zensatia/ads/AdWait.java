package com.zensatia.ads;

import com.zensatia.quote.MainLooper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds (the ad code works on background threads). */
public final class AdWait {
    private AdWait() {
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        MainLooper.waitFor("the ad", 15000, done);
    }
}
