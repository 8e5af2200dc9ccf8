/*
 * Lets a seller edit one saved delivery address, identified by an id kept in the "addressdata"
 * preferences. At start-up Get_address fetches the record, fills the form and reverse-geocodes its
 * coordinates into city, state, country and a location line. Tapping the location line opens
 * Activity_Map. The picked point comes back through GlobalValues flags that onResume reads and
 * clears. Submit checks the required fields and runs Add_address, which posts every value with the
 * same id. On success it raises the "from_address_page" flag and closes the screen.
 */
package com.talvedor.naturelife_seller.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.GpsTracker;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Edit_Address extends AppCompatActivity {

    EditText editname, editdoorno, editarea, editpincode, editlandmark, editphone, editaltphone;
    Button btnsubmit;
    ImageView imgback;
    TextView pagetitle;
    RadioGroup radiogroup;
    RadioButton radiohome, radiooffice;
    CheckBox checkbox;
    RelativeLayout layoutmain;
    /**
     * Field captions that apply_theme recolours with the theme's primary colour; they hold no
     * data.
     */
    TextView textname, textdoorno, textarea, textlocation1, textpincode, textlandmark, textphone, textalternate, texttype;

    String locatelanguage;

    //getting current location
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    JSONParser jsonParser = new JSONParser();
    /**
     * Shows the first geocoded address line, set when Get_address succeeds. Submit treats it as a
     * required field, so the form cannot be sent until geocoding has filled it.
     */
    public static TextView textlocation;
    Context context;

    GlobalValues globalValues;

    /**
     * Read from the "registeruser" preferences in onCreate; of these, only strregisterid is sent,
     * as user_id.
     */
    String strregisterid, strregistername, strregistermobile, strregisteremail;

    /**
     * Id of the address being edited, sent as "id" to both the edit and store endpoints; it is ""
     * when the preference key is missing.
     */
    String straddressid;

    /**
     * Kept as text and posted verbatim. Get_address fills them from the server, onResume from the
     * map, and getCurrentlatlong from GPS. Both are later parsed with Double.parseDouble, so any
     * value reaching that code must be numeric.
     */
    String strlatitude = "", strlongitude = "";

    /**
     * Shared between the UI thread and the async tasks. Submit reloads the edit-backed values
     * right before Add_address starts. City, state and country are only set by a successful
     * geocode, so they are posted as "" if none happens.
     */
    String strname = "", strdoorno = "", strlocality = "", straddresstype = "", strphone = "", straltphone = "", strlandmark = "", strcity = "",
            strstate = "", strcountry = "", strpincode = "";

    /**
     * Posted as default_address; stays "0" unless the server record or the checkbox sets "1".
     */
    String strdefaultaddress = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // An empty value, the text "null" and "en" are all normalised to "", so only other
        // language codes are kept.
        SharedPreferences pref = getSharedPreferences("language", 0);
        locatelanguage = pref.getString("language", "");
        if (locatelanguage.trim().length() != 0 && !locatelanguage.equals("null")) {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        } else {
            locatelanguage = "";
        }

        //Set Theme
        SharedPreferences pref2 = getSharedPreferences("theme", 0);
        // Theme positions 0, 1 and 2 pick theme0 to theme2; any other stored value falls back to
        // theme0.
        int position = pref2.getInt("position", 0);
        if (position == 0) {
            setTheme(R.style.theme0);
        } else if (position == 1) {
            setTheme(R.style.theme1);
        } else if (position == 2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }

        // setTheme runs above, before super.onCreate and setContentView, so the layout inflates
        // with the chosen theme.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);

        globalValues = new GlobalValues(this);

        //Declaration
        context = this;

        //get data from shared prefernce
        SharedPreferences registerpreferences = context.getSharedPreferences("registeruser", 0);
        strregisterid = registerpreferences.getString("registerid", "");
        strregistername = registerpreferences.getString("registername", "");
        strregistermobile = registerpreferences.getString("registermobile", "");
        strregisteremail = registerpreferences.getString("registeremail", "");



        // The id is written by another screen before this one opens; it is logged so an empty id
        // is visible when the fetch returns nothing.
        SharedPreferences addressidpref = context.getSharedPreferences("addressdata", 0);
        straddressid = addressidpref.getString("addressid", "");
        Log.e("testing", "straddressid is : " + straddressid);

        imgback = (ImageView) findViewById(R.id.imgback);
        editname = (EditText) findViewById(R.id.editname);
        editdoorno = (EditText) findViewById(R.id.editdoorno);
        editarea = (EditText) findViewById(R.id.editarea);
        editpincode = (EditText) findViewById(R.id.editpincode);
        editlandmark = (EditText) findViewById(R.id.editlandmark);
        editphone = (EditText) findViewById(R.id.editphone);
        editaltphone = (EditText) findViewById(R.id.editaltphone);
        textlocation = (TextView) findViewById(R.id.textlocation);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radiohome = (RadioButton) findViewById(R.id.radiohome);
        radiooffice = (RadioButton) findViewById(R.id.radiooffice);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        pagetitle = (TextView) findViewById(R.id.pagetitle);
        layoutmain = (RelativeLayout) findViewById(R.id.layoutmain);


        textname = (TextView) findViewById(R.id.textname);
        textdoorno = (TextView) findViewById(R.id.textdoorno);
        textarea = (TextView) findViewById(R.id.textarea);
        textlocation1 = (TextView) findViewById(R.id.textlocation1);
        textpincode = (TextView) findViewById(R.id.textpincode);
        textlandmark = (TextView) findViewById(R.id.textlandmark);
        textphone = (TextView) findViewById(R.id.textphone);
        textalternate = (TextView) findViewById(R.id.textalternate);
        texttype = (TextView) findViewById(R.id.texttype);


        // Must run after every findViewById above, because it recolours those views and would hit
        // null references otherwise.
        apply_theme();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        // Saves the current coordinates to the "currentlocation" preferences for the map screen to
        // start from, then raises from_editaddress_page so that screen knows which caller to
        // answer. The answer is read back in onResume.
        textlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings = getSharedPreferences("currentlocation", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("currentlatitude", "" + strlatitude);
                editor.putString("currentlongitude", "" + strlongitude);
                editor.commit();

                globalValues.put("from_editaddress_page", true);
                Intent intent = new Intent(context, Activity_Map.class);
                startActivity(intent);
            }
        });


        // Address type takes the visible label of the checked button. Because Get_address checks a
        // button in code, this listener also runs then and overwrites the server value with the
        // label text.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radiohome:
                        straddresstype = radiohome.getText().toString();
                        break;
                    case R.id.radiooffice:
                        straddresstype = radiooffice.getText().toString();
                        break;

                }
            }
        });

        // The default flag is sent as the text "1" or "0". Get_address loads it from the server,
        // and it changes when the user toggles the box.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strdefaultaddress = "1";
                } else {
                    strdefaultaddress = "0";
                }
            }
        });


        // Rereads every form field into the shared strings at click time, so the request sends
        // what is on screen rather than what was loaded. The pin therefore comes from editpincode.
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strname = editname.getText().toString().trim();
                strdoorno = editdoorno.getText().toString().trim();
                strlocality = editarea.getText().toString().trim();
                String strlocation = textlocation.getText().toString();
                strlandmark = editlandmark.getText().toString().trim();
                strpincode = editpincode.getText().toString().trim();
                strphone = editphone.getText().toString().trim();
                straltphone = editaltphone.getText().toString().trim();


                // Fields are checked in order and only the first failure is flagged; the literal
                // text "null" counts as empty. Example: a name is entered but the door number is
                // blank, so editdoorno gets the error and nothing is sent. Pincode, landmark and
                // alternate phone are optional.
                if (strname.equals("") || strname.equals("null")) {
                    editname.setError(getString(R.string.required));
                } else if (strdoorno.equals("") || strdoorno.equals("null")) {
                    editdoorno.setError(getString(R.string.required));
                } else if (strlocality.equals("") || strlocality.equals("null")) {
                    editarea.setError(getString(R.string.required));
                } else if (strlocation.equals("") || strlocation.equals("null")) {
                    textlocation.setError(getString(R.string.required));
                } else if (strphone.equals("") || strphone.equals("null")) {
                    editphone.setError(getString(R.string.required));
                } else if (straddresstype.equals("") || straddresstype.equals("null")) {
                    Toast.makeText(context, R.string.select_address_type, Toast.LENGTH_LONG).show();
                } else {
                    // The request starts only after every check passes and a connection is
                    // present; otherwise the user only sees a toast.
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        new Add_address().execute();
                    } else {
                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Get_address runs asynchronously, so the permission prompt below can appear while the
        // fetch is still in progress. Without a connection the form stays empty and the location
        // line stays blank.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new Get_address().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }

        //Requesting User for View Location Permission
        checkLocationPermission();
    }


    //Setup dynamic theme color
    private void apply_theme() {

        // Colours are stored as strings that Color.parseColor must accept, such as "#007409". The
        // literal defaults apply only when a key is absent, and an unparseable stored value throws
        // here.
        SharedPreferences sharedPreferences = getSharedPreferences("theme", 0);

        int position = sharedPreferences.getInt("position", 0);
        String bg = sharedPreferences.getString("bg", "#007409");
        String bg_secondary = sharedPreferences.getString("bg_secondary", "#d0f8ce");
        String text = sharedPreferences.getString("text", "#000000");
        String text_secondary = sharedPreferences.getString("text_secondary", "#FFFFFF");
        String button = sharedPreferences.getString("button", "#007409");
        String button_secondary = sharedPreferences.getString("button_secondary", "#2a36b1");

        pagetitle.setTextColor(Color.parseColor(bg));
        textname.setTextColor(Color.parseColor(bg));
        textdoorno.setTextColor(Color.parseColor(bg));
        textarea.setTextColor(Color.parseColor(bg));
        textlocation1.setTextColor(Color.parseColor(bg));
        textpincode.setTextColor(Color.parseColor(bg));
        textlandmark.setTextColor(Color.parseColor(bg));
        textphone.setTextColor(Color.parseColor(bg));
        textalternate.setTextColor(Color.parseColor(bg));
        texttype.setTextColor(Color.parseColor(bg));

        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary));
        // The button background follows the same position mapping as the theme in onCreate, with
        // theme0 as the fallback.
        if (position == 0) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        } else if (position == 1) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        } else if (position == 2) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        } else {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }
    }


    //Get Current Location
    private void getCurrentlatlong() {
        // Runs only when Get_address does not report success. If the tracker cannot give a
        // location, strlatitude and strlongitude keep their previous values.
        GpsTracker gpsTracker = new GpsTracker(context);
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();

            Geocoder coder = new Geocoder(context, Locale.getDefault());

            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();

            // A latitude of exactly 0 is taken as a missing fix and the tracker is read once more.
            if (latitude == 0) {
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
            }
            Log.e("latitude", "latitude--" + latitude);
            Log.e("longitude", "longitude--" + longitude);

            // String.valueOf gives text such as "12.97"; that text is what a later submit posts.
            strlatitude = String.valueOf(latitude);
            strlongitude = String.valueOf(longitude);

            // Stores the same fix that the map screen reads as its starting point when the
            // location line is tapped.
            SharedPreferences settings = getSharedPreferences("currentlocation", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("currentlatitude", "" + latitude);
            editor.putString("currentlongitude", "" + longitude);
            editor.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but acts only after the map screen has raised this flag. The flag
        // is cleared first, so a picked point is applied once and later resumes leave the fields
        // alone.
        if (globalValues.getBoolean("from_mappage_foreditaddress")) {
            globalValues.put("from_mappage_foreditaddress", false);

            strlatitude = globalValues.getString("map_latitude");
            strlongitude = globalValues.getString("map_longitude");

            // Both GlobalValues strings must parse as doubles; the map screen is expected to have
            // stored them along with the flag.
            double latitude = Double.parseDouble(strlatitude);
            double longitude = Double.parseDouble(strlongitude);
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(context, Locale.getDefault());

            try {
                // Asks for at most one match. With no match, or an IOException, the earlier city,
                // state, country and pin values stay as they were.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);

                    String strReturnedAddress = "";
                    StringBuilder strReturnedAddress2 = new StringBuilder();
                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress2.append(address.getAddressLine(i)).append("\n");
                    }
                    strReturnedAddress2.append(address.getLocality()).append("\n");
                    strReturnedAddress2.append(address.getPostalCode()).append("\n");
                    strReturnedAddress2.append(address.getCountryName());

                    strReturnedAddress = strReturnedAddress2.toString();

                    // These replace the previous values. Any of them can be null when the geocoder
                    // has no such part, and the pin field below would then be set from that null.
                    strcity = address.getLocality();
                    strpincode = address.getPostalCode();
                    strcountry = address.getCountryName();
                    strstate = address.getAdminArea();

                    Log.e("testing", "location strcity" + strcity);
                    Log.e("testing", "location strcountry" + strcountry);
                    Log.e("testing", "location strstate" + strstate);
                    Log.e("testing", "location strsublocality" + strlocality);
                }
            } catch (IOException e1) {
            }
            // Runs whether or not geocoding worked, so the pin field shows either the new postal
            // code or the value strpincode already held.
            editpincode.setText(strpincode);
        }
    }


    /**
     * Called once from onCreate. When permission is missing it shows a rationale dialog first if
     * the platform asks for one, and otherwise requests right away; both paths use request code
     * 99.
     */
    private void checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (context != null) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.location_permission_needed)
                            .setMessage(R.string.accept_location_functionality)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //Prompt the user once explanation has been shown
                                    ActivityCompat.requestPermissions(Objects.requireNonNull(Activity_Edit_Address.this),
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            MY_PERMISSIONS_REQUEST_LOCATION);
                                }
                            })
                            .create()
                            .show();


                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                }
            }
        }
    }


    //Async task for add address
    class Add_address extends AsyncTask<String, String, String> {
        /**
         * The dialog is created in onPreExecute and dismissed in onPostExecute, both on the UI
         * thread, so it blocks input for the whole request.
         */
        ProgressDialog mProgress;
        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setCancelable(false) keeps the user from dismissing the dialog while the request is
            // running.
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {

            // Every value comes from the activity fields as set by the last submit click,
            // Get_address, onResume or getCurrentlatlong.
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            // Sending the existing id with the full record is what makes the store endpoint work
            // on this address instead of a new one.
            userpramas.add(new BasicNameValuePair("id", straddressid));
            userpramas.add(new BasicNameValuePair("address_type", straddresstype));
            userpramas.add(new BasicNameValuePair("name", strname));
            userpramas.add(new BasicNameValuePair("phone", strphone));
            userpramas.add(new BasicNameValuePair("alternate_phone", straltphone));
            userpramas.add(new BasicNameValuePair("house_no", strdoorno));
            userpramas.add(new BasicNameValuePair("locality", strlocality));
            userpramas.add(new BasicNameValuePair("landmark", strlandmark));
            userpramas.add(new BasicNameValuePair("city", strcity));
            userpramas.add(new BasicNameValuePair("state", strstate));
            // The pin comes from strpincode, which submit reads from editpincode. City, state and
            // country are only filled from the geocoder.
            userpramas.add(new BasicNameValuePair("pin", strpincode));
            userpramas.add(new BasicNameValuePair("country", strcountry));
            userpramas.add(new BasicNameValuePair("latitude", strlatitude));
            userpramas.add(new BasicNameValuePair("longitude", strlongitude));
            userpramas.add(new BasicNameValuePair("default_address", strdefaultaddress));

            Log.e("testing", "userpramas = " + userpramas);

            final String url = "https://seller-api.example/api/user/address/store";
            Log.e("testing", "url = " + url);

            // A null result leaves strstatus as "", which onPostExecute treats as a failure.
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    // A missing "status" key throws JSONException, which is caught below.
                    // strstatus then stays "" and the user gets the failure toast.
                    strstatus = jsonObject.getString("status");

                    if (strstatus.equals("success")) {

                    } else {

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
            mProgress.dismiss();

            // Only the exact text "success" counts. The raised flag tells the screen that opened
            // this one that an address changed, and finish() returns there.
            if (strstatus.equals("success")) {
                globalValues.put("from_address_page", true);
                finish();
            } else {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }


    //Async task for get address
    class Get_address extends AsyncTask<String, String, String> {
        /**
         * Holds its own status and data strings, separate from Add_address. The address values it
         * reads are written straight into the activity fields.
         */
        ProgressDialog mProgress;
        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            // Only the address id is sent; the server looks up the whole record by it.
            userpramas.add(new BasicNameValuePair("id", straddressid));

            Log.e("testing", "userpramas = " + userpramas);

            final String url = "https://seller-api.example/api/user/address/edit";
            Log.e("testing", "url = " + url);

            // Same parser as the submit, but with GET. A null response leaves strstatus as "" and
            // leads to the GPS fallback in onPostExecute.
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    // The status is stored before the fields are read. If a later key is missing,
                    // the exception leaves strstatus at "success" with only the fields read so
                    // far.
                    strstatus = jsonObject.getString("status");

                    if (strstatus.equals("success")) {

                        strdata = jsonObject.getString("data");

                        // "data" is read as a string and parsed again, so it must hold a JSON
                        // object.
                        JSONObject jsonDataobject = new JSONObject(strdata);

                        strname = jsonDataobject.getString("name");
                        strdoorno = jsonDataobject.getString("house_no");
                        strlocality = jsonDataobject.getString("locality");
                        strphone = jsonDataobject.getString("phone");
                        strpincode = jsonDataobject.getString("pin");
                        straltphone = jsonDataobject.getString("alternate_phone");
                        strlandmark = jsonDataobject.getString("landmark");
                        straddresstype = jsonDataobject.getString("address_type");
                        strlatitude = jsonDataobject.getString("latitude");
                        strlongitude = jsonDataobject.getString("longitude");
                        // Expected to be "1" or "0"; onPostExecute ticks the checkbox only for
                        // "1".
                        strdefaultaddress = jsonDataobject.getString("default_address");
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
            mProgress.dismiss();

            // The form is filled only on success; any other status leads to the GPS lookup and a
            // toast.
            if (strstatus.equals("success")) {

                editname.setText(strname);
                editdoorno.setText(strdoorno);
                editarea.setText(strlocality);
                editphone.setText(strphone);
                editpincode.setText(strpincode);

                // org.json's getString gives the text "null" for a JSON null, so empty optional
                // values are skipped rather than shown as "null".
                if (!straltphone.equals("null")) {
                    editaltphone.setText(straltphone);
                }

                if (!strlandmark.equals("null")) {
                    editlandmark.setText(strlandmark);
                }

                // Matches only "Home" or "Office" exactly. Any other value checks neither button
                // and keeps the server text as the address type. A match fires the group listener,
                // which replaces it with the button label.
                if (straddresstype.equals("Home")) {
                    radiohome.setChecked(true);
                } else if (straddresstype.equals("Office")) {
                    radiooffice.setChecked(true);
                }
                // setChecked also fires the checkbox listener, which writes the same "1" or "0"
                // back into strdefaultaddress.
                checkbox.setChecked(strdefaultaddress.equals("1"));


                // The server's latitude and longitude must be numeric text; an empty or "null"
                // value makes parseDouble throw here.
                double latitude = Double.parseDouble(strlatitude);
                double longitude = Double.parseDouble(strlongitude);
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(context, Locale.getDefault());

                try {
                    // Blocking geocoder call made in onPostExecute, on the UI thread. When it
                    // finds nothing or throws IOException, the location line stays empty and
                    // submit reports it as required.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);

                        String strReturnedAddress = "";
                        StringBuilder strReturnedAddress2 = new StringBuilder();
                        for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                            strReturnedAddress2.append(address.getAddressLine(i)).append("\n");
                        }
                        strReturnedAddress2.append(address.getLocality()).append("\n");
                        strReturnedAddress2.append(address.getPostalCode()).append("\n");
                        strReturnedAddress2.append(address.getCountryName());

                        strReturnedAddress = strReturnedAddress2.toString();

                        strcity = address.getLocality();
                        // This replaces the server pin in strpincode, but editpincode already
                        // shows the server value from above. Submit reads the pin from the screen.
                        strpincode = address.getPostalCode();
                        strcountry = address.getCountryName();
                        strstate = address.getAdminArea();

                        Log.e("testing", "location strcity" + strcity);
                        Log.e("testing", "location strcountry" + strcountry);
                        Log.e("testing", "location strstate" + strstate);
                        Log.e("testing", "location strsublocality" + strlocality);

                        // Only the first address line is shown; the other parts are kept only in
                        // the fields above.
                        textlocation.setText(address.getAddressLine(0));

                    }
                } catch (IOException e1) {
                }
            } else {
                // The GPS fix becomes the coordinates that a later submit posts, since the server
                // record gave none.
                getCurrentlatlong();
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
