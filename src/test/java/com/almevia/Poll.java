package com.almevia;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** Waits (at most the given seconds) for work on other threads, running the main looper meanwhile. */
final class Poll {
    static void until(int seconds, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < seconds * 50; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("waited " + seconds + " s in vain");
    }
}
