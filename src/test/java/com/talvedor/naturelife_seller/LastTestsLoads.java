/*
 * A Robolectric lifecycle plugin that, before each test's application setup, polls AsyncTask's
 * serial executor until it is idle or 20 seconds have passed.
 */
package com.talvedor.naturelife_seller;

import android.os.AsyncTask;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Before Robolectric sets up each test, waits until the AsyncTasks the last test left running are over: else their
 * requests reach the next test's cleared server and their results run in the next test (even inside its setup).
 * What they posted to the main looper the setup then drops. Registered in META-INF/services.
 */
public final class LastTestsLoads implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // The 20-second cap lets setup go on if a task never finishes, so the run does not hang;
        // the loop checks every 10 ms.
        long end = System.currentTimeMillis() + 20000;
        while (running() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into an AssertionError, so the setup fails instead of
                // carrying on half-waited.
                throw new AssertionError(e);
            }
        }
    }

    /** True while an AsyncTask runs or waits in the app's serial executor. */
    static boolean running() {
        // mActive is read while holding the executor's own monitor, which its synchronized methods
        // also use, so the read sees a consistent value; null means nothing is running or queued.
        synchronized (AsyncTask.SERIAL_EXECUTOR) {
            return ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null;
        }
    }
}
