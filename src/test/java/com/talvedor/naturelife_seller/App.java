package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
        long end = System.currentTimeMillis() + 20000;
        while (true) {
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
     * True when the view's screen shows no progress dialog and no page loader (R.id.layoutloader): its loads are
     * over. The lists are cleared and filled in the background, so a row count alone may hold before the reload.
     */
    static boolean quiet(View view) {
        View loader = view.getRootView().findViewById(R.id.layoutloader);
        return (loader == null || loader.getVisibility() != View.VISIBLE) && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing() && screen(d.getContext()) == screen(view.getContext()));
    }

    /** The activity a context wraps (a dialog's or a view's). */
    private static Context screen(Context c) {
        return c instanceof ContextWrapper && !(c instanceof Activity) ? screen(((ContextWrapper) c).getBaseContext()) : c;
    }

    /** Waits until the activity starts another screen, then starts that screen as the app would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName() + " from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
