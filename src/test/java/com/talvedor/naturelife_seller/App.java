/*
 * Shared helpers that the tests run through: a server reset that leaves the app signed out, a
 * polling wait that drains the main looper, a check that the app's background loads have ended,
 * and a way to follow one screen's startActivity into the next built activity. All of them are
 * called from the test thread and drive the main looper themselves.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the server stand-in, waiting for the app's background work, following screens. */
final class App {

    private App() {
    }

    /** Starts the server stand-in once for all tests and clears its data; the app starts signed out. */
    static void freshServer() {
        StubServer.start();
        StubServer.reset();
        FirebaseDatabase.dropListeners();
        FirebaseAuth.getInstance().signOut();
    }

    /** Runs the main looper until the condition holds (AsyncTask, Glide and Volley post their results there). */
    static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 20 seconds; the 10 ms sleep lets work on other threads finish between
        // passes over the looper.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling runs every message due on the main looper, so results posted there reach the
            // screens before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * True when no AsyncTask of the app runs or waits (their serial executor is empty) and the main looper has
     * nothing due, so the last onPostExecute has run. The screens clear and fill their lists in the background,
     * so a row count alone may already hold before a reload has happened.
     */
    static boolean quiet() {
        return !LastTestsLoads.running() && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Waits until the activity starts another screen, then starts that screen as the app would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName() + " from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        // The wait above only peeks and leaves the intent in place; taking it here means a later
        // follow from the same activity sees the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup takes the new activity through create, start and resume with the captured intent.
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
