/*
 * Covers the launch path. splashDone() runs Activity_Splash past its wait, and locationOn() makes
 * location enabled and granted; the sign-in tests call it before starting. The
 * is_firsttime_location flag decides the route. When it is unset, the splash opens
 * Activity_LocationPermission, which sets the flag to 1 once permission is granted and then opens
 * Activity_Login. When it is already 1, the splash goes straight to login. assertPage() checks
 * that a page activity loads a bundled HTML asset.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Activity.Activity_AboutUs;
import com.talvedor.naturelife_seller.Activity.Activity_LocationPermission;
import com.talvedor.naturelife_seller.Activity.Activity_Login;
import com.talvedor.naturelife_seller.Activity.Activity_Splash;
import com.talvedor.naturelife_seller.Activity.Activity_Terms_Conditions;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;

/** The app's start from its launcher, Activity_Splash, and the pages it shows on the way. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Activity_Splash splashDone() {
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // Advances the main looper by three seconds of fake time so the splash's delayed step runs
        // before callers look for the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    static void locationOn() {
        Context app = RuntimeEnvironment.getApplication();
        // Turns location on in the LocationManager shadow and grants fine location, so screens
        // that check either one see it enabled.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void firstRunAsksForLocationThenOpensLoginWithCountryCodes() {
        locationOn();
        Activity_LocationPermission permission = App.follow(splashDone(), Activity_LocationPermission.class);
        permission.findViewById(R.id.textallow).performClick();
        // Robolectric shows no system permission dialog, so the test delivers a granted result to
        // the callback itself.
        permission.onRequestPermissionsResult(Activity_LocationPermission.MY_PERMISSIONS_REQUEST_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant marks location setup as done.
        assertEquals(1, new GlobalValues(permission).getInt("is_firsttime_location"));
        Activity_Login login = App.follow(permission, Activity_Login.class);

        login.findViewById(R.id.textcountry).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        // A RecyclerView inside a dialog has no size under Robolectric. Measuring it and laying it
        // out over a large area creates the view holders, so position 1 can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // The picker lists more than 100 country entries.
        assertTrue(list.getAdapter().getItemCount() > 100);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Choosing an entry writes its code, starting with "+", into the login's country field.
        assertTrue(((TextView) login.findViewById(R.id.textcountry)).getText().toString().startsWith("+"));
    }

    @Test
    public void laterRunGoesStraightToLogin() {
        locationOn();
        // Setting the flag to 1 makes the splash skip the permission screen.
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
        App.follow(splashDone(), Activity_Login.class);
    }

    @Test
    public void termsAndAboutUsShowTheirPages() throws Exception {
        locationOn();
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
        Activity_Login login = App.follow(splashDone(), Activity_Login.class);
        login.findViewById(R.id.texttermsandconditions).performClick();
        Activity_Terms_Conditions terms = App.follow(login, Activity_Terms_Conditions.class);
        assertPage(terms, R.id.webview, "nldisclaimer.html");

        // Activity_AboutUs is built on its own rather than reached from the login screen.
        Activity_AboutUs about = Robolectric.buildActivity(Activity_AboutUs.class).setup().get();
        assertPage(about, R.id.webview, "about_us.html");
    }

    static void assertPage(Activity a, int webviewId, String asset) throws Exception {
        WebView webView = a.findViewById(webviewId);
        // The WebView must have loaded the page from the app's assets by its file URL.
        assertEquals("file:///android_asset/" + asset, shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = a.getAssets().open(asset)) {
            // The asset must also exist and contain HTML; open throws if the file is missing.
            assertTrue(new String(in.readAllBytes()).contains("<html"));
        }
    }
}
