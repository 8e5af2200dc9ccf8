/*
 * Collects a new delivery address from a form, lets the user pick a position on a map screen, and
 * posts the address to a remote API. onCreate reads saved language, theme and registered-user
 * details from SharedPreferences, binds and styles the views, wires the listeners, then requests
 * fine-location permission and records the GPS position. Tapping the location text saves the
 * current coordinates and opens Activity_Map; when a GlobalValues flag shows a return from the
 * map, onResume reverse-geocodes the chosen coordinates into city, state, country and pin. Submit
 * validates the required fields and runs Add_address, which posts the activity's string fields
 * and, on success, stores the new address id and finishes.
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

public class Activity_New_Address extends AppCompatActivity {
    Context context;
    String strregisterid,strregistername,strregistermobile,strregisteremail;
    Button btnsubmit;
    CheckBox checkbox;
    ImageView imgback;
    EditText editname,editdoorno,editarea,editpincode,editlandmark,editphone,editaltphone;
    /**
     * Public and static, so it is one shared reference rather than per instance; the submit check
     * requires its text to be non-empty and not the literal "null".
     */
    public static TextView textlocation;
    RadioGroup radiogroup;
    RadioButton radiohome,radiooffice;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    JSONParser jsonParser=new JSONParser();
    /**
     * Values posted by Add_address; each starts as "", so any the user or the geocoder never fills
     * is sent empty. straddressid receives the id the server returns.
     */
    String straddressid="",strlatitude = "", strlongitude = "",
            strname="",strdoorno="",strlocality="",straddresstype="",strphone="",straltphone="",strlandmark="",strcity="",strstate="",strcountry="",strpincode="";
    /**
     * Sent as default_address; the checkbox toggles it between "1" and "0", starting at "0".
     */
    String strdefaultaddress="0";
    TextView pagetitle;
    RelativeLayout layoutmain;
    TextView textname,textdoorno,textarea,textlocation1,textpincode,textlandmark,textphone,textalternate,texttype;
    GlobalValues globalValues;
    String locatelanguage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //get language code
        SharedPreferences prefs = getSharedPreferences("language", MODE_PRIVATE);
        locatelanguage = prefs.getString("language", "");
        // A blank value, the literal "null" and "en" all become "", so only a non-English code is
        // kept; for example a stored "en" gives "" while "fr" stays "fr".
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }

        }

        //get theme code
        SharedPreferences theme_sharedPreferences = getSharedPreferences("theme", MODE_PRIVATE);
        int theme_position = theme_sharedPreferences.getInt("position", 0);
        // setTheme has to run before super.onCreate and setContentView so the inflated views pick
        // up the style; any position outside 0 to 2 falls back to theme0.
        if(theme_position==0){
            setTheme(R.style.theme0);
        }
        else if(theme_position==1){
            setTheme(R.style.theme1);
        }
        else if(theme_position==2){
            setTheme(R.style.theme2);
        }
        else{
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        globalValues=new GlobalValues(this);
        // Must be set before apply_theme, which loads drawables through context, and before any
        // listener that builds dialogs, toasts or intents with it.
        context=Activity_New_Address.this;
        //register detail
        SharedPreferences sharedPreferences = context.getSharedPreferences("registeruser", MODE_PRIVATE);
        // Each value is "" if registration was never saved; the id is posted as user_id.
        strregisterid=sharedPreferences.getString("registerid","");
        strregistername=sharedPreferences.getString("registername","");
        strregistermobile=sharedPreferences.getString("registermobile","");
        strregisteremail=sharedPreferences.getString("registeremail","");
        // init must run before apply_theme and the listener setup, since both use the view fields
        // it assigns.
        init();
        apply_theme();
        //click listener
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        // The click saves the latest coordinates as the map's starting point and sets
        // from_newaddress_page before opening Activity_Map; the chosen point comes back through
        // onResume.
        textlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //map latitude,longitude store for default location
                SharedPreferences sharedPreferences1 = getSharedPreferences("currentlocation", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                // If no GPS fix was recorded, strlatitude is still "", so an empty string is
                // saved; appending "" leaves a string value unchanged.
                editor1.putString("currentlatitude", strlatitude + "");
                editor1.putString("currentlongitude", strlongitude + "");
                editor1.commit();
                globalValues.put("from_newaddress_page",true);
                Intent newaddress_map = new Intent(context, Activity_Map.class);
                startActivity(newaddress_map);
            }
        });
        // straddresstype takes the button's displayed label, so the posted address_type follows
        // the UI text; it stays "" until a button is picked, which blocks submit.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.radiohome:
                        straddresstype = radiohome.getText().toString();
                        break;
                    case R.id.radiooffice:
                        straddresstype = radiooffice.getText().toString();
                        break;
                }
            }
        });
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strdefaultaddress="1";
                } else {
                    strdefaultaddress="0";
                }
            }
        });
        //submit button clcik listener
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read only when submit is tapped, so the posted values match what was
                // on screen at that moment.
                strname=editname.getText().toString().trim();
                strdoorno=editdoorno.getText().toString().trim();
                strlocality=editarea.getText().toString().trim();
                String strlocatiom=textlocation.getText().toString();
                strlandmark=editlandmark.getText().toString().trim();
                strphone=editphone.getText().toString().trim();
                straltphone=editaltphone.getText().toString().trim();
                strpincode=editpincode.getText().toString().trim();
                // The checks run in order and stop at the first failure, so only one error shows
                // at a time; for example an empty name and an empty phone mark only the name.
                // Landmark, alternate phone and pin are not required.
                if (strname.equals("") || strname.equals("null")) {
                    editname.setError(getString(R.string.required));
                } else if (strdoorno.equals("") || strdoorno.equals("null")) {
                    editdoorno.setError(getString(R.string.required));
                } else if (strlocality.equals("") || strlocality.equals("null")) {
                    editarea.setError(getString(R.string.required));
                } else if (strlocatiom.equals("") || strlocatiom.equals("null")) {
                    textlocation.setError(getString(R.string.required));
                } else if (strphone.equals("") || strphone.equals("null")) {
                    editphone.setError(getString(R.string.required));
                } else if (straddresstype.equals("") || straddresstype.equals("null")) {
                    Toast.makeText(context, R.string.select_address_type, Toast.LENGTH_LONG).show();
                } else {
                    // Add_address runs only when ConnectionDetector reports a connection;
                    // otherwise a toast is shown and nothing is sent.
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        new Add_address().execute();
                    } else {
                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // getCurrentlatlong runs right after the permission request is issued, without waiting for
        // the user's answer, so what it records depends on GpsTracker.canGetLocation at that
        // moment.
        checkLocationPermission();
        getCurrentlatlong();
    }

    //check location permission
    private void checkLocationPermission() {
        // Nothing happens when permission is already granted. If the system says a rationale
        // should be shown, a dialog explains the need and its OK button issues the request;
        // otherwise the request is made directly.
        if (ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (context!=null) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.location_permission_needed)
                        .setMessage(R.string.accept_location_functionality)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(Objects.requireNonNull(Activity_New_Address.this),
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }}
        }
    }

    //get current latitude, longitude for find location
    private void getCurrentlatlong() {
        // Only when canGetLocation is true are strlatitude, strlongitude and the currentlocation
        // preferences updated; otherwise they keep their earlier values.
        GpsTracker gpsTracker = new GpsTracker(context);
        if (gpsTracker.canGetLocation()) {
            gpsTracker.getLatitude();
            gpsTracker.getLongitude();
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            // A latitude of exactly 0 is treated as no fix and both coordinates are read once
            // more; the second reading is used whatever it is.
            if (latitude == 0) {
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
            }
            Log.e("latitude", "latitude--" + latitude);
            Log.e("longitude", "longitude--" + longitude);
            // String.valueOf turns, for example, 12.5 into "12.5", the form posted as latitude and
            // longitude.
            strlatitude = String.valueOf(latitude);
            strlongitude = String.valueOf(longitude);
            //map latitude,longitude store for default location
            SharedPreferences sharedPreferences1 = getSharedPreferences("currentlocation", MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedPreferences1.edit();
            editor1.putString("currentlatitude", latitude + "");
            editor1.putString("currentlongitude", longitude + "");
            editor1.commit();
        }
    }

    //update location value
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so only the first resume after returning from the map
        // re-reads and geocodes the coordinates.
        if(globalValues.getBoolean("from_mappage_fornewaddress")){
            globalValues.put("from_mappage_fornewaddress",false);
            strlatitude = globalValues.getString("map_latitude");
            strlongitude =globalValues. getString("map_longitude");
            // map_latitude and map_longitude must hold numeric strings here; Double.parseDouble
            // throws NumberFormatException on anything else.
            double lati=Double.parseDouble(strlatitude);
            double longi=Double.parseDouble(strlongitude);
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses=null;
            try {
                // Asks for at most one match; on IOException or an empty result, city, state,
                // country and pin keep their previous values.
                addresses = geocoder.getFromLocation(lati, longi, 1);
                if (addresses != null && addresses.size() > 0) {
                    android.location.Address address = addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder();
                    // Joins the address lines, locality, postal code and country with newlines
                    // into strAdd11.
                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(address.getAddressLine(i)).append("\n");
                    }
                    strReturnedAddress.append(address.getLocality()).append("\n");
                    strReturnedAddress.append(address.getPostalCode()).append("\n");
                    strReturnedAddress.append(address.getCountryName());
                    String strAdd11 = strReturnedAddress.toString();
                    // Address getters return null when the result lacks that component, so these
                    // fields can hold null rather than "".
                    strcity=address.getLocality();
                    strpincode=address.getPostalCode();
                    strcountry=address.getCountryName();
                    strstate=address.getAdminArea();
                    Log.e("testing","location strcity"+strcity);
                    Log.e("testing","location strcountry"+strcountry);
                    Log.e("testing","location strstate"+strstate);
                    Log.e("testing","location strsublocality"+strlocality);
                }
            } catch (IOException e) {
            }
            // Runs whether or not the lookup succeeded, so the pin box is overwritten with
            // strpincode, which after a failed lookup is its previous value.
            editpincode.setText(strpincode);
        }
    }

    //initialization
    private void init() {
        imgback=(ImageView)findViewById(R.id.imgback);
        editname=(EditText)findViewById(R.id.editname);
        editdoorno=(EditText)findViewById(R.id.editdoorno);
        editarea=(EditText)findViewById(R.id.editarea);
        editpincode=(EditText)findViewById(R.id.editpincode);
        editlandmark=(EditText)findViewById(R.id.editlandmark);
        editphone=(EditText)findViewById(R.id.editphone);
        editaltphone=(EditText)findViewById(R.id.editaltphone);
        textlocation=(TextView)findViewById(R.id.textlocation);
        btnsubmit=(Button)findViewById(R.id.btnsubmit);
        radiogroup=(RadioGroup)findViewById(R.id.radiogroup);
        radiohome=(RadioButton)findViewById(R.id.radiohome);
        radiooffice=(RadioButton)findViewById(R.id.radiooffice);
        checkbox=(CheckBox)findViewById(R.id.checkbox);
        pagetitle=(TextView)findViewById(R.id.pagetitle);
        layoutmain=(RelativeLayout)findViewById(R.id.layoutmain);
        textname=(TextView)findViewById(R.id.textname);
        textdoorno=(TextView)findViewById(R.id.textdoorno);
        textarea=(TextView)findViewById(R.id.textarea);
        textlocation1=(TextView)findViewById(R.id.textlocation1);
        textpincode=(TextView)findViewById(R.id.textpincode);
        textlandmark=(TextView)findViewById(R.id.textlandmark);
        textphone=(TextView)findViewById(R.id.textphone);
        textalternate=(TextView)findViewById(R.id.textalternate);
        texttype=(TextView)findViewById(R.id.texttype);
    }

    //apply theme color
    private void apply_theme() {
        // Colors are stored as strings and parsed by Color.parseColor, which throws
        // IllegalArgumentException on a malformed value; the defaults apply only when a key is
        // absent.
        SharedPreferences theme_sharedPreferences = getSharedPreferences("theme", MODE_PRIVATE);
        int theme_position=theme_sharedPreferences.getInt("position",0);
        String bg=theme_sharedPreferences.getString("bg","#007409");
        String bg_secondary=theme_sharedPreferences.getString("bg_secondary","#d0f8ce");
        String text=theme_sharedPreferences.getString("text","#000000");
        String text_secondary=theme_sharedPreferences.getString("text_secondary","#FFFFFF");
        String button=theme_sharedPreferences.getString("button","#007409");
        String button_secondary=theme_sharedPreferences.getString("button_secondary","#2a36b1");
        // Titles and labels take bg, and the main layout background takes bg_secondary.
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
        // Chooses the button background by the same theme position as onCreate, with the same
        // fallback to theme0.
        if (theme_position == 0) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }
        else if (theme_position == 1) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        }
        else if (theme_position == 2) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        }
        else {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }
    }

    //Add_address asynctask
    class Add_address extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "";
        String strdata = "",strmessage="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Made non-cancelable so the user cannot dismiss it while the request runs;
            // setCancelable still takes effect though it is called after show.
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {
            // Values are taken from the activity fields when the worker runs, after the submit
            // handler has refreshed the form values.
            List<NameValuePair> userparams = new ArrayList<NameValuePair>();
            userparams.add(new BasicNameValuePair("user_id", strregisterid));
            userparams.add(new BasicNameValuePair("address_type", straddresstype));
            userparams.add(new BasicNameValuePair("name", strname));
            userparams.add(new BasicNameValuePair("phone", strphone));
            userparams.add(new BasicNameValuePair("alternate_phone",straltphone));
            userparams.add(new BasicNameValuePair("house_no", strdoorno));
            userparams.add(new BasicNameValuePair("locality", strlocality));
            userparams.add(new BasicNameValuePair("landmark",strlandmark));
            userparams.add(new BasicNameValuePair("city", strcity));
            userparams.add(new BasicNameValuePair("state", strstate));
            // The pin sent is strpincode, read from editpincode on submit; onResume fills that
            // field from geocoding.
            userparams.add(new BasicNameValuePair("pin",strpincode));
            userparams.add(new BasicNameValuePair("country", strcountry));
            userparams.add(new BasicNameValuePair("latitude",strlatitude));
            userparams.add(new BasicNameValuePair("longitude", strlongitude));
            userparams.add(new BasicNameValuePair("default_address",strdefaultaddress));
            Log.e("testing", "userpramas = " + userparams);
            Log.e("testing", "url = " + "https://shop.example/live/api/user/address/store");
            // A null response leaves strstatus as "", so onPostExecute takes the failure path and
            // shows a toast.
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/live/api/user/address/store", "POST", userparams, "");
            Log.e("testing","json = "+json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing","json not null");
                try {
                    // Status must equal "success" exactly; then data is parsed as a JSON object
                    // whose id becomes straddressid. If status is read but data or id is missing,
                    // the exception is caught after strstatus is set, so onPostExecute still takes
                    // the success path with the earlier straddressid.
                    JSONObject jsonobj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = jsonobj.getString("status");
                    if(strstatus.equals("success")) {
                        strdata=jsonobj.getString("data");
                        JSONObject jsonobject=new JSONObject(strdata);
                        straddressid=jsonobject.getString("id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The return value is unused; results reach onPostExecute only through the fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before branching, so it closes on both success and failure.
            mProgress.dismiss();
            if (strstatus.equals("success")) {
                // Stores the new id under addressid in addressdata and sets from_address_page in
                // GlobalValues before finish closes this screen; any other status shows the
                // no_data_available toast instead.
                SharedPreferences sharedPreferences = getSharedPreferences("addressdata", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("addressid",straddressid);
                editor.commit();
                globalValues.put("from_address_page",true);
                finish();
            }
            else {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
