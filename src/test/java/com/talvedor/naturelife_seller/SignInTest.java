/*
 * Exercises phone sign-in against the reset store. signIn() goes from a finished splash through
 * Activity_Login and Activity_OTP to MainActivity, and other test classes reuse it to get into the
 * app. One test checks what a successful sign-in records and that the next start skips login. The
 * other checks the login form's three refusals and that none of them starts a screen or creates a
 * user.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvedor.naturelife_seller.Activity.Activity_Login;
import com.talvedor.naturelife_seller.Activity.Activity_OTP;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import in.aabhasjindal.otptextview.OtpTextView;
import stubserver.Store;

/** Sign-in with a phone number and the SMS code, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        App.freshServer();
        StartTest.locationOn();
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    /** Signs in through Activity_Login and Activity_OTP as a user would; returns MainActivity. */
    static MainActivity signIn(String phone) {
        // Needs the location and first-run settings from setUp, or the splash does not lead to
        // Activity_Login.
        Activity_Login login = App.follow(StartTest.splashDone(), Activity_Login.class);
        ((EditText) login.findViewById(R.id.editphone)).setText(phone);
        login.findViewById(R.id.btnlogin).performClick();
        Activity_OTP otp = App.follow(login, Activity_OTP.class);
        // The code for the number, looked up with "+91" prepended, exists only once the login's
        // request completes. The test waits for it before typing it into the OTP view.
        App.waitFor("the SMS code", () -> PhoneAuthProvider.smsCodeFor("+91" + phone) != null);
        ((OtpTextView) otp.findViewById(R.id.otp_view)).setOTP(PhoneAuthProvider.smsCodeFor("+91" + phone));
        otp.findViewById(R.id.btnsubmit).performClick();
        return App.follow(otp, MainActivity.class);
    }

    @Test
    public void phoneAndCodeSignInOpensMainAndIsRemembered() {
        MainActivity main = signIn("9876543210");

        Map<String, Object> user = Store.table("users").where(u -> "9876543210".equals(u.get("phone"))).get(0);
        // Sign-in stamps last_login on the user's row.
        assertTrue(user.get("last_login") != null);
        String registerid = main.getSharedPreferences("registeruser", Context.MODE_PRIVATE).getString("registerid", "");
        // The user row's id is kept as a string under registerid in the registeruser preferences.
        assertEquals(String.valueOf(user.get("id")), registerid);
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);

        // A new start now goes from the splash straight to MainActivity instead of Activity_Login.
        App.follow(StartTest.splashDone(), MainActivity.class);
    }

    @Test
    public void emptyOrShortPhoneOrUntickedTermsAreRefused() {
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        EditText phone = login.findViewById(R.id.editphone);
        login.findViewById(R.id.btnlogin).performClick();
        // An empty phone fails the required check first.
        assertEquals(login.getString(R.string.required), phone.getError().toString());

        phone.setText("98765");
        login.findViewById(R.id.btnlogin).performClick();
        // Five digits fail the ten-digit rule.
        assertEquals(login.getString(R.string.enter_10_digit_number), phone.getError().toString());

        // A valid number with the terms box cleared gets past the phone checks to the terms check,
        // which reports by toast rather than by a field error.
        phone.setText("9876543210");
        ((CheckBox) login.findViewById(R.id.ckeckterms)).setChecked(false);
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals(login.getString(R.string.please_accept_terms_conditions), ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(login).getNextStartedActivity());
        // None of the refusals created a user row.
        assertFalse(Store.table("users").all().iterator().hasNext());
    }
}
