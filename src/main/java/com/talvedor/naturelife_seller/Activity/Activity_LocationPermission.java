/*
 * Asks the user for fine location permission and, once it is granted, makes sure a location
 * provider is on before moving to the login screen. Tapping allow starts the runtime permission
 * request. onRequestPermissionsResult records the grant, checks the GPS and network providers, and
 * then either opens Activity_Login or calls enableLoc. enableLoc asks Google Play services whether
 * the device settings satisfy a high-accuracy request; if they need changing, it shows a
 * resolution dialog whose answer comes back through onActivityResult under REQUEST_LOCATION. A
 * denial, a cancel tap or a cancelled dialog each just finish the activity.
 */
package com.talvedor.naturelife_seller.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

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

public class Activity_LocationPermission extends AppCompatActivity {
    TextView textcancel,textallow;
    String locatelanguage;
    Context context;
    GlobalValues globalValues;
    /**
     * Request code for the settings-resolution dialog started in enableLoc. onActivityResult acts
     * only on results carrying this code, which keeps them apart from the permission code 99.
     */
    static final int REQUEST_LOCATION = 199;
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // get and set language
        SharedPreferences languagepref = getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = languagepref.getString("language", "");
        // A blank value, the literal text "null" and "en" all reduce to an empty string; any other
        // language code is kept as read.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else if (locatelanguage.equals("en")) {
            locatelanguage = "";
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_permission);

        globalValues = new GlobalValues(Activity_LocationPermission.this);
        context = this;

        textcancel = (TextView)findViewById(R.id.textcancel);
        textallow = (TextView)findViewById(R.id.textallow);

        textallow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer arrives in onRequestPermissionsResult tagged with
                // MY_PERMISSIONS_REQUEST_LOCATION. context is this activity, so the cast to
                // Activity holds.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            }
        });


        textcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Request code for the runtime permission dialog. It must match the case label in
     * onRequestPermissionsResult, or a grant is never acted on.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Stores 1 under "is_firsttime_location" as soon as permission is granted,
                    // whichever branch follows.
                    globalValues.put("is_firsttime_location",1);
                    LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                    boolean gps_enabled = false;
                    boolean network_enabled = false;
                    // Each provider is checked in its own try block, so an exception from one
                    // leaves only that flag false and does not skip the other check.
                    try {
                        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch(Exception ex) {}
                    try {
                        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch(Exception ex) {}
                    // The settings flow starts only when both GPS and network are off. Either
                    // provider being on is enough to go straight to login and close this screen.
                    if(!gps_enabled && !network_enabled) {
                        enableLoc();
                    } else {
                        Intent intent = new Intent(Activity_LocationPermission.this,Activity_Login.class);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes go straight to the superclass. RESULT_OK means location
        // was turned on from the dialog, so login opens. RESULT_CANCELED closes this screen, and
        // any other code leaves it open.
        if (requestCode == REQUEST_LOCATION) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    Intent intent = new Intent(Activity_LocationPermission.this,Activity_Login.class);
                    startActivity(intent);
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void enableLoc() {

        // The client is built only on the first call. Later calls, while googleApiClient is
        // non-null, do nothing, so the settings check and its dialog run at most once per activity
        // instance.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // After a suspension the client simply reconnects; no other state is
                            // reset.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error","Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            // The settings check is tested against this request: high accuracy, a 30-second
            // interval (30 * 1000 ms) and a 5-second fastest interval.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();

                    // Only RESOLUTION_REQUIRED is handled; it opens the system dialog, and the
                    // answer reaches onActivityResult with REQUEST_LOCATION. SUCCESS and every
                    // other status fall through with no action, leaving the user on this screen. A
                    // failure to send the intent is also ignored.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(Activity_LocationPermission.this, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
        }
    }



}
