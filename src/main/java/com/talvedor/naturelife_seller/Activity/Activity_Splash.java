/*
 * Splash screen that waits three seconds and then routes the user to the next screen. Without a
 * stored registration id, first-time users go to Activity_LocationPermission and others go to
 * Activity_Login; a registered user goes to MainActivity. Before Login or Main, it checks whether
 * GPS or network location is on. If both are off, enableLoc_login or enableLoc_main asks Play
 * services for the location-settings prompt, and onActivityResult continues the same route when
 * the user accepts or closes the app when they decline. Before MainActivity opens,
 * getCurrentlatlong saves the current coordinates as strings in the "currentlocation" preferences.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.GpsTracker;

import java.util.Locale;

public class Activity_Splash extends AppCompatActivity {

    /**
     * Global variables
     */
    GlobalValues globalValues;
    /**
     * Context
     */
    Context context;
    /**
     * Handler
     */
    Handler handler;
    /**
     * String Variables
     */
    String registerid, registername, registermobile, registeremail;
    String locatelanguage;
    /**
     * The request code records which route onActivityResult should resume after the location
     * prompt: 200 for login, 199 for main.
     */
    static final int REQUEST_LOCATION_LOGIN = 200;
    static final int REQUEST_LOCATION_MAIN = 199;
    /**
     * Created by whichever enableLoc method runs first. Both methods skip all work when it is
     * already set, so only the first call in this activity's life shows a prompt or navigates.
     */
    private GoogleApiClient googleApiClient;
    /**
     * First time location
     */
    int is_firsttime_location = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * Read from SharedPreferences Language
         */
        SharedPreferences preferences_language = getSharedPreferences("language", Context.MODE_PRIVATE);
        // Normalised the same way as on other screens (blank, "null" and "en" become empty); the
        // splash does not use it afterwards.
        locatelanguage = preferences_language.getString("language", "");
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        /**
         * Global Values
         */
        context = Activity_Splash.this;
        globalValues = new GlobalValues(Activity_Splash.this);
        // A stored value of 0 sends an unregistered user to Activity_LocationPermission; any other
        // value goes through the location check to Activity_Login.
        is_firsttime_location = globalValues.getInt("is_firsttime_location");
        /**
         * Getting Registration Details using Shared Preferences.
         */
        SharedPreferences preferences_registrationdetails = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        registerid = preferences_registrationdetails.getString("registerid", "");
        registername = preferences_registrationdetails.getString("registername", "");
        registermobile = preferences_registrationdetails.getString("registermobile", "");
        registeremail = preferences_registrationdetails.getString("registeremail", "");
        Log.e("testing", "FCM token is = " + globalValues.getString("GCMId"));
        /**
         * Navigate to the next screen after the splash delay
         */
        handler = new Handler();
        // After 3000 ms the runnable picks exactly one of three routes, and every route that
        // navigates also calls finish so the splash is removed from the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty registration id means nobody has signed in on this device.
                if (registerid.equals("") || registerid.isEmpty()) {

                    if (is_firsttime_location == 0) {
                        Intent locationintent = new Intent(Activity_Splash.this, Activity_LocationPermission.class);
                        startActivity(locationintent);
                        finish();
                    } else {
                        boolean gps_enabled = false;
                        boolean network_enabled = false;

                        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        // An exception from a provider check is ignored and leaves its flag false,
                        // so a failed check counts as disabled.
                        try {
                            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception ex) {
                        }
                        try {
                            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        } catch (Exception ex) {
                        }
                        // The prompt appears only when both providers are off; either one being on
                        // is enough to continue.
                        if (!gps_enabled && !network_enabled) {
                            enableLoc_login();
                        } else {

                            Intent intent = new Intent(Activity_Splash.this, Activity_Login.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {

                    boolean gps_enabled = false;
                    boolean network_enabled = false;

                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                    try {
                        gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Exception ex) {
                    }
                    try {
                        network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception ex) {
                    }
                    if (!gps_enabled && !network_enabled) {
                        enableLoc_main();
                    } else {
                        // Coordinates are saved before MainActivity starts so it can read them
                        // from "currentlocation".
                        getCurrentlatlong();
                        Intent intent = new Intent(Activity_Splash.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }


                }

            }
        }, 3000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // RESULT_OK means the user turned location on, so the original route continues.
        // RESULT_CANCELED closes the app with no next screen. Any other code does nothing and
        // leaves the splash showing.
        if (requestCode == REQUEST_LOCATION_MAIN) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    getCurrentlatlong();
                    Intent i = new Intent(Activity_Splash.this, MainActivity.class);
                    startActivity(i);
                    finish();
                    break;
                }
                case Activity.RESULT_CANCELED: {
                    finish();
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (requestCode == REQUEST_LOCATION_LOGIN) {

            switch (resultCode) {
                case Activity.RESULT_OK: {
                    Intent locationintent = new Intent(Activity_Splash.this, Activity_Login.class);
                    startActivity(locationintent);
                    finish();
                    break;
                }
                case Activity.RESULT_CANCELED: {
                    finish();
                    break;
                }
                default: {
                    break;
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Asks Play services whether the device settings satisfy a high-accuracy request and, if they
     * do not, shows the system dialog to change them.
     */
    private void enableLoc_login() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects after a suspension so the pending settings check can
                            // still complete.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.d("Location error", "Location error " + result.getErrorCode());
                        }
                    }).build();
            // connect is asynchronous; the settings check below is queued through the same client
            // and delivers its answer to the callback.
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The 30 s interval and 5 s fastest interval only describe the request being checked;
            // no location updates are requested here.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // Asks for the enable dialog to be shown every time, not only when settings could
            // otherwise be changed silently.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        // The system dialog reports back through onActivityResult with
                        // REQUEST_LOCATION_LOGIN. If launching it throws, the exception is ignored
                        // and the splash stays on screen.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(Activity_Splash.this, REQUEST_LOCATION_LOGIN);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                        // Every other status, including success and the case where settings cannot
                        // be changed, goes straight to login.
                        default:
                            Intent loginintent = new Intent(Activity_Splash.this, Activity_Login.class);
                            startActivity(loginintent);
                            finish();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Same check as enableLoc_login, but used for registered users: it resumes with
     * REQUEST_LOCATION_MAIN and saves coordinates before opening MainActivity.
     */
    private void enableLoc_main() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.d("Location error", "Location error " + result.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(Activity_Splash.this, REQUEST_LOCATION_MAIN);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                        default:
                            // Coordinates are saved before navigation, just as on the other route
                            // to MainActivity.
                            getCurrentlatlong();
                            Intent mainintent = new Intent(Activity_Splash.this, MainActivity.class);
                            startActivity(mainintent);
                            finish();
                            break;
                    }
                }
            });
        }
    }


    /**
     * Does nothing when GpsTracker reports it cannot get a location, so the "currentlocation"
     * preferences keep their previous values.
     */
    private void getCurrentlatlong() {

        GpsTracker gpsTracker = new GpsTracker(context);
        // Check if GPS enabled
        if (gpsTracker.canGetLocation()) {

            double latitude_onGPS = gpsTracker.getLatitude();
            double longitude_onGPS = gpsTracker.getLongitude();
            Geocoder geocoder;
            geocoder = new Geocoder(context, Locale.getDefault());
            double current_latitude = 0, current_longitude = 0;
            current_latitude = gpsTracker.getLatitude();
            current_longitude = gpsTracker.getLongitude();
            // A latitude of exactly 0 triggers one more read from the tracker; if it is still 0,
            // zeros are stored.
            if (current_latitude == 0) {
                current_latitude = gpsTracker.getLatitude();
                current_longitude = gpsTracker.getLongitude();
            }

            /**
             * Store the Values in Shared Preferences
             */
            Log.e("latitude", "latitude--" + current_latitude);
            Log.e("longitude", "longitude--" + current_longitude);

            SharedPreferences preferences = Activity_Splash.this.getSharedPreferences("currentlocation", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Stored as strings by concatenation, e.g. 12.5 becomes "12.5", so readers must parse
            // them back to numbers.
            editor.putString("currentlatitude", current_latitude + "");
            editor.putString("currentlongitude", current_longitude + "");
            // commit writes synchronously, so the values are saved before the caller starts
            // MainActivity.
            editor.commit();
        }

    }

}
