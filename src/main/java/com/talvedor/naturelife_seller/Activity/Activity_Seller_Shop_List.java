/*
 * Shows the current seller's shops near the location saved in preferences, and lets each row open
 * that shop's reviews or its edit screen. onCreate reads the language, theme, registered user and
 * saved coordinates from SharedPreferences, applies the theme, and starts the GetNearbyshops task
 * if a connection is detected. The task posts the coordinates and user id, builds shop rows off
 * the UI thread, and then swaps them into the list the adapter shows. Row taps come back through
 * onClickedItem, which hands the shop id to the next screen via SharedPreferences. Returning from
 * the edit screen reloads the list once, keyed on a GlobalValues flag.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.talvedor.naturelife_seller.Adapter.Adapter_Shop_List;
import com.talvedor.naturelife_seller.Pojo.Pojo_Nearby_Shops;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Seller_Shop_List extends AppCompatActivity implements Adapter_Shop_List.onItemClick {

    /**
     * Points at this activity; it is handed to every Adapter_Shop_List built in onPostExecute so
     * row taps reach onClickedItem.
     */
    Adapter_Shop_List.onItemClick mCallback;

    Context context;

    LinearLayout layoutnodata;
    RecyclerView recyclerview;
    RelativeLayout layoutmain;
    ImageView imgback;
    TextView pagetitle;

    String locatelanguage;
    GlobalValues globalValues;

    JSONParser jsonParser = new JSONParser();

    /**
     * Read from the "currentlocation" preferences in onCreate and sent unchanged as the
     * latitude/longitude request parameters; empty strings are sent if nothing was saved.
     */
    String strlatitude = "", strlongitude = "";
    /**
     * Backing list for the adapter. It is only changed on the UI thread, in onPostExecute, by
     * copying the task's own buffer.
     */
    ArrayList<Pojo_Nearby_Shops> pojo_nearby_shops = new ArrayList<>();

    String stritemid = "";

    /**
     * Kept so onDestroy can cancel the running request and dismiss its progress dialog.
     */
    GetNearbyshops getNearbyshops;

    String strregisterid;
    String strregistername;
    String strregistermobile;
    String strregisteremail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = sharedPreferences.getString("language", "");
        // Normalises the stored language so that a missing value, the literal "null" and "en" all
        // become "", which means "show names untranslated"; any other code, e.g. "fr", is kept and
        // later passed to TranslatorClass.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null"))
            locatelanguage = "";
        else {
            if (locatelanguage.equals("en"))
                locatelanguage = "";
        }

        // The theme must be chosen before super.onCreate and setContentView, or the inflated views
        // would not use it. Positions 0–2 map to theme0–theme2, and any other stored value falls
        // back to theme0.
        SharedPreferences sharedPref = getSharedPreferences("theme", MODE_PRIVATE);
        int position = sharedPref.getInt("position", 0);

        if (position == 0)
            setTheme(R.style.theme0);
        else if (position == 1)
            setTheme(R.style.theme1);
        else if (position == 2)
            setTheme(R.style.theme2);
        else
            setTheme(R.style.theme0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_shop_list);

        globalValues = new GlobalValues(this);

        context = this;

        // Only warns with a toast when the connection is reported as slow; it does not block or
        // retry the request. Monitoring is stopped in onStop.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (!isFast) {
                    Toast.makeText(context, R.string.slow_internet, Toast.LENGTH_LONG).show();
                }
            }
        });

        mCallback = this;
        SharedPreferences sRegisterPref = context.getSharedPreferences("registeruser", MODE_PRIVATE);
        strregisterid = sRegisterPref.getString("registerid", "");
        strregistername = sRegisterPref.getString("registername", "");
        strregistermobile = sRegisterPref.getString("registermobile", "");
        strregisteremail = sRegisterPref.getString("registeremail", "");

        SharedPreferences sCurrentLocationPref = context.getSharedPreferences("currentlocation", MODE_PRIVATE);
        strlatitude = sCurrentLocationPref.getString("currentlatitude", "");
        strlongitude = sCurrentLocationPref.getString("currentlongitude", "");
        Log.e("testing", "strcurrentlanti : " + strlatitude);
        Log.e("testing", "strcurrentlong : " + strlongitude);

        recyclerview = findViewById(R.id.recyclerview);
        layoutnodata = findViewById(R.id.layoutnodata);
        layoutmain = findViewById(R.id.layoutmain);
        imgback = findViewById(R.id.imgback);
        pagetitle = findViewById(R.id.pagetitle);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        apply_theme();

        layoutnodata.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);

        // The list is only fetched when a connection is detected. Otherwise it stays empty, with
        // the no-data layout hidden, and the user gets a toast.
        if (new ConnectionDetector(context).isConnectingToInternet())
            getNearbyshops = (GetNearbyshops) new GetNearbyshops().execute();
        else
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onClickedItem(String itemName, String itemId, int action) {
        stritemid = itemId;
        if (action == 1) {
            SharedPreferences myPrefs = context.getSharedPreferences("reviewdetails", MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putString("shop_id", stritemid);
            prefsEditor.commit();
            Intent i = new Intent(context, Activity_Shop_ReviewList.class);
            startActivity(i);
        } else if (action == 2) {
            SharedPreferences myPrefs = context.getSharedPreferences("editshopdetails", MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putString("shop_id", stritemid);
            prefsEditor.commit();
            Intent i = new Intent(context, Activity_Edit_Shop.class);
            startActivity(i);
        }


    }

    /**
     * onResume also runs right after onCreate, but it only refetches when the edit screen has set
     * the flag. The flag is cleared afterwards, so each return from editing triggers exactly one
     * reload.
     */
    public void onResume() {
        super.onResume();
        if (globalValues.getBoolean("from_seller_edit_shop")) {
            if (new ConnectionDetector(context).isConnectingToInternet())
                getNearbyshops = (GetNearbyshops) new GetNearbyshops().execute();
            else
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            globalValues.put("from_seller_edit_shop", false);
        }
    }

    public void onStop() {
        try {
            Tovuti.from(context).stop();
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onPostExecute from touching views of a destroyed activity. Dismissing a
        // dialog that is still showing avoids leaving its window attached after the activity is
        // gone.
        if (getNearbyshops != null) {
            getNearbyshops.cancel(true);
            if (getNearbyshops.mProgress != null && getNearbyshops.mProgress.isShowing())
                getNearbyshops.mProgress.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Colours come from the "theme" preferences with hard-coded defaults. Only bg (title text) and
     * bg_secondary (page background) are applied here, and Color.parseColor throws
     * IllegalArgumentException if a stored string is not a valid colour.
     */
    private void apply_theme() {

        SharedPreferences sharedPref = context.getSharedPreferences("theme", MODE_PRIVATE);
        int position = sharedPref.getInt("position", 0);
        String strbg = sharedPref.getString("bg", "#007409");
        String strbg_secondary = sharedPref.getString("bg_secondary", "#d0f8ce");
        String strtext = sharedPref.getString("text", "#000000");
        String strtext_secondary = sharedPref.getString("text_secondary", "#FFFFFF");
        String strbutton = sharedPref.getString("button", "#007409");
        String strbutton_secondary = sharedPref.getString("button_secondary", "#2a36b1");

        layoutmain.setBackgroundColor(Color.parseColor(strbg_secondary));
        pagetitle.setTextColor(Color.parseColor(strbg));
    }

    /**
     * Fetches the shop list. Parsing and name translation run in doInBackground; the view and list
     * updates happen in onPostExecute on the UI thread.
     */
    class GetNearbyshops extends AsyncTask<String, String, String> {

        /**
         * strstatus starts as "", so a null response or a JSON error before "status" is read leads
         * onPostExecute to show the no-data layout.
         */
        String strstatus = "", strdata = "", strmessage = "";
        ProgressDialog mProgress;
        /**
         * The task's own buffer, filled off the UI thread. It is copied into the activity's list
         * only after the request finishes.
         */
        ArrayList<Pojo_Nearby_Shops> shops = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // Not cancelable, so the user cannot dismiss the dialog with back while the request is
            // running.
            mProgress.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... args) {

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("latitude", strlatitude));
            userpramas.add(new BasicNameValuePair("longitude", strlongitude));
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://api.example/naturelife_live/api/rest/shops/list");
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/naturelife_live/api/rest/shops/list", "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null)
                Log.e("testing", "json null");
            else {
                Log.e("testing", "json not null");
                try {
                    JSONObject js = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    shops.clear();
                    strstatus = js.getString("status");
                    // Any other status leaves shops empty. A JSONException part-way through the
                    // loop leaves strstatus as "success", so the rows parsed before the failure
                    // are still shown.
                    if (strstatus.equals("success")) {
                        strdata = js.getString("data");
                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Pojo_Nearby_Shops pojo_sNearby_shops = new Pojo_Nearby_Shops();
                            // getString throws when a key is missing, which ends parsing for all
                            // remaining shops. The name is read with optString, so a missing name
                            // just becomes "".
                            pojo_sNearby_shops.setId(jsonObject.getString("id"));
                            pojo_sNearby_shops.setPhone(jsonObject.getString("phone"));
                            pojo_sNearby_shops.setCertified(jsonObject.getString("certified"));
                            pojo_sNearby_shops.setLatitude(jsonObject.getString("latitude"));
                            pojo_sNearby_shops.setLongitude(jsonObject.getString("longitude"));
                            pojo_sNearby_shops.setDistance(jsonObject.getString("distance"));
                            pojo_sNearby_shops.setImage(jsonObject.getString("image"));
                            pojo_sNearby_shops.setRating_count(jsonObject.getString("rating_count"));
                            pojo_sNearby_shops.setRating(jsonObject.getString("rating"));
                            // Translation happens here, per shop, on the background thread. When
                            // locatelanguage is "", the raw name is used.
                            if (!locatelanguage.equals("") && !locatelanguage.equals("en"))
                                pojo_sNearby_shops.setName(TranslatorClass.translate(context, locatelanguage, jsonObject.optString("name")));
                            else
                                pojo_sNearby_shops.setName(jsonObject.optString("name"));
                            shops.add(pojo_sNearby_shops);
                        }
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
            String rs = context.getResources().getString(R.string.Rs);
            if (strstatus.equals("success")) {
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // Clearing and then refilling keeps the same list instance, and a fresh adapter is
                // attached on each load.
                pojo_nearby_shops.clear();
                pojo_nearby_shops.addAll(shops);
                Adapter_Shop_List adapter_shop_list = new Adapter_Shop_List(context, pojo_nearby_shops, mCallback);
                recyclerview.setAdapter(adapter_shop_list);

            } else {
                // A non-success status or a failed request swaps the list for the no-data layout.
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        }
    }
}
