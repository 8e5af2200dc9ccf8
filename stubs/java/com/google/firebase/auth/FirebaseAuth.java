// Stand-in for Firebase Authentication: a plain sign-in service with its accounts in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.security.SecureRandom;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** E-mail accounts: e-mail to {uid, password} */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** Phone accounts: phone number to uid */
    private final Map<String, String> phoneUids = new HashMap<>();
    /** The signed-in user, null when nobody is */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Makes the account and signs it in; fails if the e-mail has one already */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            // Fails with a plain FirebaseException, where the library fails with
            // FirebaseAuthUserCollisionException.
            return Tasks.forException(new FirebaseException("The email address is already in use by another account."));
        }
        accounts.put(email, new String[]{newUid(), password});
        return signInWithEmailAndPassword(email, password);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String[] account = accounts.get(email);
        if (account == null || !account[1].equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is invalid or the user does not have a password."));
        }
        return signIn(account[0]);
    }

    /** Signs in the phone number the code was sent to, if the code is the one sent */
    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phone = PhoneAuthProvider.phoneFor(credential);
        if (phone == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The sms verification code used to create the phone auth credential is invalid."));
        }
        if (!phoneUids.containsKey(phone)) {
            phoneUids.put(phone, newUid());
        }
        return signIn(phoneUids.get(phone));
    }

    private Task<AuthResult> signIn(String uid) {
        currentUser = new FirebaseUser(uid);
        // The task is already complete when returned, unlike the library's, which completes later.
        return Tasks.forResult(new AuthResult() {
        });
    }

    /** 28 letters and digits, as the service's user ids are */
    private static String newUid() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return uid.toString();
    }
}
