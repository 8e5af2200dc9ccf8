/*
 * Signs a seller in by phone. Firebase phone authentication sends an SMS code to the stored
 * country code plus number, and the resulting credential signs the user in to Firebase. The
 * backend login then runs, followed by a profile load, before the main screen opens. Each step
 * starts the next only on success: the verification callbacks or the submit button lead to
 * signInWithPhoneAuthCredential, then Login, then GetProfile, then either the Firebase email
 * account steps or MainActivity directly. Shared fields carry data between the steps:
 * mVerificationId from onCodeSent, strotp from the OTP view, strregisterid from Login to
 * GetProfile, and timeLeftinMilliseconds for the resend countdown.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.talvedor.naturelife_seller.Notifications.Token;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.GpsTracker;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields set in onCreate are shared by the Firebase callbacks, the countdown and the three
 * background tasks; the UI-facing parts of all of these run on the main thread.
 */
public class Activity_OTP extends AppCompatActivity {

    GlobalValues globalValues;
    Context context;
    ImageView imgback;
    Button btnsubmit;
    TextView textphone;
    TextView textresend;
    OtpTextView otp_view;
    LinearLayout layoutemail;
    EditText editemail;
    JSONParser jsonParser = new JSONParser();
    ProgressDialog mDialog;
    /**
     * Starts empty, so the submit button reports an error until the OTP view reports a complete
     * entry.
     */
    String strotp = "";
    /**
     * The bare number, sent to the backend as "phone".
     */
    String strphone;
    /**
     * Country code followed by the number; this is what Firebase verifies.
     */
    String phone;
    /**
     * Email saved by the login page; GetProfile uses it to decide whether the Firebase email
     * account steps run.
     */
    String stremail = "";
    CountDownTimer countDownTimer;
    /**
     * Remaining countdown in milliseconds. Each tick overwrites it, and it is reset to 30000
     * before every restart, so the resend link stays disabled for 30 seconds, the same timeout
     * passed to verifyPhoneNumber.
     */
    long timeLeftinMilliseconds = 30000;
    /**
     * Backend user id written by Login on success and sent by GetProfile as user_id; it stays
     * empty if Login does not succeed.
     */
    String strregisterid = "";


    private FirebaseAuth auth;
    /**
     * Stays null until onCodeSent runs; verifyVerificationCode pairs it with the code to build the
     * credential.
     */
    private String mVerificationId;
    /**
     * Callbacks for verifyPhoneNumber, delivered on the main thread through
     * TaskExecutors.MAIN_THREAD; each one dismisses the shared wait dialog shown before the send.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            mDialog.dismiss();


            //Getting the code sent by SMS
            String code = phoneAuthCredential.getSmsCode();

            //without an SMS code the credential is used directly after the user confirms
            if (code != null) {
                // Showing the auto-read code in the view, then sending it through
                // verifyVerificationCode, makes it take the same credential path as a typed code.
                otp_view.setOTP(code);
                //verifying the code
                Log.e("testing", "code default verification");
                verifyVerificationCode(code);
            } else {
                Log.e("testing", "already user");
                // Instant verification gives no code to verify; the dialog cannot be cancelled, so
                // sign-in waits until the user taps Ok.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Success!");
                builder.setMessage("You are a registered customer of NatureLife, otp not required to verify!");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signInWithPhoneAuthCredential(phoneAuthCredential);
                    }
                });

                builder.show();
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Only the Firebase message is shown; the user can still resend once the countdown
            // ends.
            mDialog.dismiss();
            Toast.makeText(Activity_OTP.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // Ends the wait begun before sendVerificationCode; a later resend overwrites
            // mVerificationId with the newer id.
            mDialog.dismiss();
            //storing the verification id that is sent to the user
            mVerificationId = s;
        }
    };
    DatabaseReference reference;
    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The language preference is read before super.onCreate. Blank values, the literal "null"
        // and "en" all become an empty string, so only another code survives, e.g. "fr" stays
        // "fr".
        SharedPreferences prefs = getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = prefs.getString("language", "");

        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        auth = FirebaseAuth.getInstance();

        context = this;
        globalValues = new GlobalValues(this);

        SharedPreferences preferences = getSharedPreferences("loginpage_email", MODE_PRIVATE);
        stremail = preferences.getString("email", "");


        imgback = findViewById(R.id.imgback);
        textphone = findViewById(R.id.textphone);
        textresend = findViewById(R.id.textresend);
        btnsubmit = findViewById(R.id.btnsubmit);
        otp_view = findViewById(R.id.otp_view);
        layoutemail = findViewById(R.id.layoutemail);
        editemail = findViewById(R.id.editemail);

        // One dialog is shared by the verification callbacks, verifyVerificationCode and the
        // sign-in listener. It is shown here because sendVerificationCode runs at the end of
        // onCreate, and it stays up until a callback dismisses it.
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(getString(R.string.please_wait));
        mDialog.show();
        mDialog.setCancelable(false);

        strphone = globalValues.getString("login_phone");
        String strcountrycode = globalValues.getString("login_countrycode");

        // With a stored country code "+44" and number "7700900123", Firebase gets "+447700900123"
        // and the label below shows "+44-7700900123".
        phone = strcountrycode + strphone;

        String strdisplaynumber = strcountrycode + "-" + strphone;

        textphone.setText(strdisplaynumber);

        // The email row stays hidden; the email used later comes from preferences, not from
        // editemail.
        layoutemail.setVisibility(View.GONE);

        // Resend starts disabled and greyed until the first countdown finishes.
        textresend.setEnabled(false);
        textresend.setTextColor(Color.parseColor("#DA9EA09F"));

        textresend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks Firebase again for the same number and restarts the 30-second lockout. The
                // link is only enabled in onFinish, so the previous timer has already ended by the
                // time this runs.
                mDialog.show();
                sendVerificationCode(phone);
                timeLeftinMilliseconds = 30000;
                textresend.setEnabled(false);
                textresend.setTextColor(Color.parseColor("#DA9EA09F"));
                starttimer();
            }
        });


        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        otp_view.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
                // fired when user types something in the Otpbox
            }

            @Override
            public void onOTPComplete(String otp) {
                // fired when user has entered the OTP fully.
                Log.e("testing", "The OTP is " + otp);
                // Only a fully entered code is stored; partial typing leaves the earlier value in
                // place.
                strotp = otp;

            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Six characters are required; anything shorter marks the view as an error without
                // contacting Firebase.
                if (strotp.length() < 6) {
                    otp_view.showError();
                } else {
                    verifyVerificationCode(strotp);
                }
            }
        });

        // Sending starts after every listener is attached, because the callbacks write into the
        // views set up above.
        sendVerificationCode(phone);

        starttimer();

    }


    /**
     * Builds the credential from the stored verification id and the given code, then signs in. The
     * wait dialog stays up until the sign-in listener dismisses it. Exceptions from building the
     * credential are only printed.
     */
    private void verifyVerificationCode(String code) {
        mDialog.show();
        try {
            //creating the credential
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);

            //signing the user
            signInWithPhoneAuthCredential(credential);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both code-based credentials and instant verification. On success it checks
     * connectivity before starting Login. With no connection it only shows a toast, leaving the
     * user signed in to Firebase but not logged in at the backend.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        mDialog.dismiss();
                        if (task.isSuccessful()) {
                            // Sign in success, log in at the backend
                            ConnectionDetector cd = new ConnectionDetector(Activity_OTP.this);
                            boolean status = cd.isConnectingToInternet();
                            if (status) {
                                new Activity_OTP.Login().execute();
                            } else {
                                Toast.makeText(Activity_OTP.this, R.string.no_internet, Toast.LENGTH_LONG).show();
                            }

                        } else {
                            //verification unsuccessful.. display an error message

                            String message = getString(R.string.something_went_wrong_we_will_fix_it_soon);

                            // A rejected code shows the invalid-code message; any other failure
                            // keeps the generic text.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                message = getString(R.string.invalid_code_entered);
                            }
                            Toast.makeText(Activity_OTP.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    private void sendVerificationCode(String mobile) {

        // Uses a 30-second timeout and delivers results to mCallbacks on the main thread.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobile,
                30L,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallbacks);

    }


    public void starttimer() {
        // Counts down from whatever time is left, ticking once a second. Each tick stores the
        // remaining time and refreshes the label; onFinish re-enables the resend link in the theme
        // colour.
        countDownTimer = new CountDownTimer(timeLeftinMilliseconds, 1000) {
            @Override
            public void onTick(long l) {
                timeLeftinMilliseconds = l;
                updatetimer();
            }

            @Override
            public void onFinish() {
                textresend.setEnabled(true);
                textresend.setTextColor(getResources().getColor(R.color.theme));
                textresend.setText(R.string.resend_otp);
            }
        }.start();
    }

    public void stoptimer() {
        // Needs starttimer to have run first, since countDownTimer is only assigned there.
        countDownTimer.cancel();
    }

    public void updatetimer() {
        // The cast applies before the division, and the number shown is whole seconds left: 29500
        // ms gives 29, so the label reads the resend text followed by "(29)".
        int mins = (int) timeLeftinMilliseconds / 1000;
        String strmins = getString(R.string.resend_otp) + "(" + mins + ")";
        textresend.setText(strmins);
    }


    /**
     * Creates a Firebase email account for the saved email, writes a Users record, stores the
     * device token and opens MainActivity. If creation fails, for example because the account
     * already exists, login_firebase signs in to it instead.
     */
    private void registeremailInFirebase(String email) {

        final ProgressDialog mProgress = new ProgressDialog(context);
        mProgress.setMessage(getString(R.string.please_wait));
        mProgress.show();
        mProgress.setCancelable(false);

        auth.createUserWithEmailAndPassword(email, "123456").addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {


                    FirebaseUser firebaseUser = auth.getCurrentUser();
                    String userId = firebaseUser.getUid();

                    // The record is keyed by the Firebase uid and starts with the default image
                    // marker and an empty location.
                    reference = FirebaseDatabase.getInstance().getReference("Users").child(userId);

                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("id", userId);
                    hashMap.put("username", email);
                    hashMap.put("imageurl", "default");
                    hashMap.put("location", "");


                    reference.setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {

                                // The device token saved under "GCMId" is written under this
                                // user's uid.
                                String deviceToken = globalValues.getString("GCMId");
                                if (firebaseUser != null) {
                                    updateToken(deviceToken);
                                }

                                mProgress.dismiss();
                                getCurrentlatlong();
                                Intent intent = new Intent(Activity_OTP.this, MainActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes this screen and
                                // earlier ones from the stack, so Back from MainActivity does not
                                // return to OTP entry.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    });

                } else {
                    mProgress.dismiss();
                    login_firebase(email);

                }
            }
        });


    }

    /**
     * Signs in to an existing email account. Both outcomes open MainActivity, but only a
     * successful sign-in writes the device token.
     */
    private void login_firebase(String email) {

        final ProgressDialog mProgress = new ProgressDialog(context);
        mProgress.setMessage(getString(R.string.please_wait));
        mProgress.show();
        mProgress.setCancelable(false);

        auth.signInWithEmailAndPassword(email, "123456").addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {

                    FirebaseUser firebaseUser = auth.getCurrentUser();
                    String deviceToken = globalValues.getString("GCMId");
                    if (firebaseUser != null) {
                        updateToken(deviceToken);
                    }

                    mProgress.dismiss();
                    getCurrentlatlong();
                    Intent intent = new Intent(Activity_OTP.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    mProgress.dismiss();
                    getCurrentlatlong();
                    Intent intent = new Intent(Activity_OTP.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Writes a Token under Tokens/<uid>. It needs a signed-in Firebase user, and both callers
     * invoke it only after a successful email sign-in or account creation.
     */
    private void updateToken(String deviceToken) {

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Tokens");
        Token token = new Token(deviceToken);
        databaseReference.child(firebaseUser.getUid()).setValue(token);

    }

    /**
     * Stores the current position as strings in the "currentlocation" preferences. When the
     * tracker cannot provide a location, nothing is written and any earlier values remain.
     */
    private void getCurrentlatlong() {
        GpsTracker gpsTracker = new GpsTracker(context);
        if (gpsTracker.canGetLocation()) {

            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            Geocoder geocoder;
            geocoder = new Geocoder(context, Locale.getDefault());


            double current_latitude = gpsTracker.getLatitude();
            double current_logitude = gpsTracker.getLongitude();

            // A zero latitude triggers one more read of both coordinates.
            if (current_latitude == 0) {
                current_latitude = gpsTracker.getLatitude();
                current_logitude = gpsTracker.getLongitude();
            }

            Log.e("latitude", "latitude--" + current_latitude);
            Log.e("longitude", "longitude--" + current_logitude);

            SharedPreferences.Editor editor1 = getSharedPreferences("currentlocation", MODE_PRIVATE).edit();
            // String concatenation stores the decimal text of each double, e.g. "12.5".
            editor1.putString("currentlatitude", current_latitude + "");
            editor1.putString("currentlongitude", current_logitude + "");
            editor1.commit();

        }
    }

    /**
     * Posts the bare phone number to the backend login endpoint. On success it restarts the
     * 30-second lockout; otherwise it toasts the server message. strstatus stays empty when there
     * is no response or parsing fails, which leads to the else branch with whatever message was
     * parsed, possibly empty.
     */
    class ReSend_OTP extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "";
        String strresponse = "";
        String strmessage = "";

        @Override
        protected void onPreExecute() {
            // Showing progress dialog before sending http request

            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("phone", strphone));

            Log.e("testing", "userpramas = " + userpramas);

            String urlformall = "https://seller.example/naturelife_live/api/user/authentication/signin/login";
            Log.e("testing", "url = " + urlformall);
            JSONObject json = jsonParser.makeHttpRequest(urlformall, "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);

                    strstatus = obj.getString("status");
                    // Only non-success replies are read for "response", a JSON string whose
                    // "message" field is shown to the user.
                    if (!strstatus.equals("success")) {
                        strresponse = obj.getString("response");
                        JSONObject jsonObject = new JSONObject(strresponse);
                        strmessage = jsonObject.getString("message");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgress.dismiss();
            if (strstatus.equals("success")) {

                timeLeftinMilliseconds = 30000;
                textresend.setEnabled(false);
                textresend.setTextColor(Color.parseColor("#DA9EA09F"));
                starttimer();
                Toast.makeText(Activity_OTP.this.context, R.string.otp_sent_successfully, Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(Activity_OTP.this.context, strmessage, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Backend login that runs after Firebase sign-in. On success it captures the backend user id
     * and chains to GetProfile; on failure it marks the OTP view as wrong and shows the server
     * message.
     */
    class Login extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "";
        String strresponse = "";
        String strmessage = "";
        String strdata = "";

        @Override
        protected void onPreExecute() {
            // Showing progress dialog before sending http request

            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_OTP.this);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("reg_otp", "1234"));
            userpramas.add(new BasicNameValuePair("phone", strphone));
            userpramas.add(new BasicNameValuePair("firebase_id", "1"));

            Log.e("testing", "userpramas = " + userpramas);

            String urlformall = "https://seller.example/naturelife_live/api/user/authentication/signin/login_otp";
            Log.e("testing", "url = " + urlformall);
            JSONObject json = jsonParser.makeHttpRequest(urlformall, "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);


                    strstatus = obj.getString("status");
                    // On success, "data" is a JSON string holding the user's backend id.
                    if (strstatus.equals("success")) {
                        strdata = obj.getString("data");
                        JSONObject jsonObject = new JSONObject(strdata);

                        strregisterid = jsonObject.getString("id");


                    } else {
                        strresponse = obj.getString("response");
                        JSONObject jsonObject = new JSONObject(strresponse);
                        strmessage = jsonObject.getString("message");

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgress.dismiss();
            if (strstatus.equals("success")) {

                 otp_view.showSuccess();
                // The stored phone is cleared only once the backend login has succeeded.
                globalValues.put("login_phone", "");
                new GetProfile().execute();


            } else {
                otp_view.showError();
                Toast.makeText(Activity_OTP.this, strmessage, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Loads the profile for strregisterid in the background and copies its fields into the
     * "registeruser" and "seller_or_not" preferences before choosing the next step.
     */
    class GetProfile extends AsyncTask<String, String, String> {

        String strstatus = "";
        String strdata = "";
        String strmessage = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));

            Log.e("testing", "userpramas = " + userpramas);

            String urlformall = "https://seller.example/naturelife_live/api/user/authentication/signin/profile";
            Log.e("testing", "url = " + urlformall);
            JSONObject json = jsonParser.makeHttpRequest(urlformall, "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);


                    strstatus = obj.getString("status");
                    if (strstatus.equals("success")) {

                        strdata = obj.getString("data");
                        JSONObject jsonObject = new JSONObject(strdata);

                        // getString throws when a field is missing, which skips the remaining puts
                        // and the commit for that file; strstatus is already "success" by then, so
                        // onPostExecute still moves on.
                        SharedPreferences.Editor editor = getSharedPreferences("registeruser", MODE_PRIVATE).edit();
                        editor.putString("registerid", jsonObject.getString("id"));
                        editor.putString("registername", jsonObject.getString("name"));
                        editor.putString("registermobile", jsonObject.getString("phone"));
                        editor.putString("registeremail", jsonObject.getString("email"));
                        editor.commit();




                        SharedPreferences.Editor editor1 = context.getSharedPreferences("seller_or_not", MODE_PRIVATE).edit();
                        editor1.putString("name", jsonObject.getString("name"));
                        editor1.putString("email", jsonObject.getString("email"));
                        editor1.putString("latitude", jsonObject.getString("latitude"));
                        editor1.putString("longitude", jsonObject.getString("longitude"));
                        editor1.putString("is_seller", jsonObject.getString("is_seller"));
                        editor1.commit();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (strstatus.equals("success")) {

                // An empty email or the literal "null" skips the Firebase email steps and goes
                // straight to the main screen.
                if (!stremail.isEmpty() && !stremail.equals("null") && stremail != null) {
                    registeremailInFirebase(stremail);
                } else {
                    getCurrentlatlong();
                    Intent intent = new Intent(Activity_OTP.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }


            } else {
                // Shown when the profile request gave no success status, including when there was
                // no response at all.
                Toast.makeText(Activity_OTP.this.context, R.string.no_data_available, Toast.LENGTH_SHORT).show();

            }

        }
    }


}
