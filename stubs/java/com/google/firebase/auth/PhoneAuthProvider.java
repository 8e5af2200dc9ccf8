// Stand-in for Firebase Authentication's phone verification: the "SMS" code goes to the log.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final SecureRandom random = new SecureRandom();
    /** Verification id to the phone number it was made for */
    private static final Map<String, String> phones = new HashMap<>();
    /** Phone number to the last code sent to it */
    private static final Map<String, String> codes = new HashMap<>();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    /** Makes a 6-digit code for the number, logs it and hands a verification id to onCodeSent */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  OnVerificationStateChangedCallbacks callbacks) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (PhoneAuthProvider.class) {
            phones.put(verificationId, phoneNumber);
            codes.put(phoneNumber, code);
        }
        Log.i("PhoneAuthProvider", "SMS code for " + phoneNumber + ": " + code);
        // The timeout, unit and executor are ignored, and only onCodeSent is ever called.
        // onVerificationCompleted and onVerificationFailed are never called here, though the
        // library can call both.
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /** The code the SMS would carry: read by tests in place of a phone */
    public static synchronized String smsCodeFor(String phoneNumber) {
        return codes.get(phoneNumber);
    }

    /** The phone number the credential proves, null if its code is not the one sent */
    static synchronized String phoneFor(PhoneAuthCredential credential) {
        String phone = phones.get(credential.verificationId);
        return phone != null && codes.get(phone).equals(credential.getSmsCode()) ? phone : null;
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
