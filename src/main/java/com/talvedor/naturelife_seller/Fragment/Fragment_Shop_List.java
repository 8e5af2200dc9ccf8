/*
 * Shows the seller's shops in a RecyclerView, loaded by a POST request that sends the stored
 * latitude, longitude and registered user id. onCreateView sets the locale from the "language"
 * preference, reads the user and location preferences, applies the theme colour and starts
 * GetNearbyshops when online. That task refills the shared pojo_nearby_shops list in the
 * background, and onPostExecute either binds a new Adapter_Shop_List or shows the no-data layout,
 * depending on strstatus. Adapter clicks come back through onClickedItem, which stores the shop id
 * in a preference file and opens the review or edit screen. onResume reloads the list once
 * whenever the "from_seller_edit_shop" flag in GlobalValues is true.
 */
package com.talvedor.naturelife_seller.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.talvedor.naturelife_seller.Activity.Activity_Edit_Shop;
import com.talvedor.naturelife_seller.Activity.Activity_Shop_ReviewList;
import com.talvedor.naturelife_seller.Adapter.Adapter_Shop_List;
import com.talvedor.naturelife_seller.Pojo.Pojo_Nearby_Shops;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own adapter click listener; mCallback keeps that reference so the task can
 * pass it to each new adapter.
 */
public class Fragment_Shop_List extends Fragment implements Adapter_Shop_List.onItemClick {

    GlobalValues globalValues;
    Context context;

    RecyclerView recyclerview;
    LinearLayout layoutnodata;
    RelativeLayout layoutmain;

    JSONParser jsonParser = new JSONParser();

    /**
     * These stay empty until onCreateView reads them, and they go into the POST as plain strings,
     * so an unset location is sent as empty values.
     */
    String strlatitude = "", strlongitude = "";
    String strregisterid, strregistername, strregistermobile, strregisteremail;

    /**
     * Holds "" for English or unset, otherwise the stored language code; it sets the locale and
     * also decides whether shop names are translated.
     */
    String locatelanguage;

    /**
     * The background task clears and refills this list, and the adapter receives this same list
     * object.
     */
    ArrayList<Pojo_Nearby_Shops> pojo_nearby_shops = new ArrayList<Pojo_Nearby_Shops>();

    Adapter_Shop_List.onItemClick mCallback;

    /**
     * Holds the shop id last reported by the adapter; onClickedItem writes it to the chosen
     * preference file.
     */
    String stritemid = "";


    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        SharedPreferences preferencesflag = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = (preferencesflag.getString("language", ""));
        // Blank, the literal "null" and "en" all become "". For example, a stored "fr" stays "fr"
        // and later triggers translation, while "en" becomes "" and names are kept as returned.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {

            if (locatelanguage.equals("en")) {

                locatelanguage = "";
            }
        }

        Locale locale = new Locale(locatelanguage);
        Configuration config = new Configuration();
        config.locale = locale;
        // The locale is applied before inflating, so the strings and resources loaded for this
        // layout use the chosen language.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        View view = inflater.inflate(R.layout.fragment_shop_list, container, false);

        globalValues = new GlobalValues(getContext());
        context = getContext();

        // Shows the slow-internet toast each time the monitor reports a connection that is not
        // fast; onStop stops this monitoring.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (!isFast) {

                    Toast.makeText(context, R.string.slow_internet, Toast.LENGTH_LONG).show();
                }
            }
        });

        mCallback = this;

        SharedPreferences preferencesregistersss = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = (preferencesregistersss.getString("registerid", ""));
        strregistername = (preferencesregistersss.getString("registername", ""));
        strregistermobile = (preferencesregistersss.getString("registermobile", ""));
        strregisteremail = (preferencesregistersss.getString("registeremail", ""));

        // The coordinates are read as stored strings and are not parsed, so whatever format was
        // saved goes straight into the request.
        SharedPreferences preferencescurrentlocation = context.getSharedPreferences("currentlocation", Context.MODE_PRIVATE);
        strlatitude = (preferencescurrentlocation.getString("currentlatitude", ""));
        strlongitude = (preferencescurrentlocation.getString("currentlongitude", ""));
        Log.e("testing", "strcurrentlanti : " + strlatitude);
        Log.e("testing", "strcurrentlong : " + strlongitude);

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutnodata = (LinearLayout) view.findViewById(R.id.layoutnodata);
        layoutmain = (RelativeLayout) view.findViewById(R.id.layoutmain);

        // Runs after the findViewById calls because it colours layoutmain.
        apply_theme();


        // Hidden until the task result decides which view to show.
        layoutnodata.setVisibility(View.GONE);


        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);

        // When offline, only a toast appears; no adapter is set and the list stays empty.
        if (new ConnectionDetector(context).isConnectingToInternet()) {

            GetNearbyshops getnearbyshops = new GetNearbyshops();
            getnearbyshops.execute();

        } else {

            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }


        return view;
    }

    @Override
    public void onClickedItem(String strflag, String strpos, int itemClickPost) {
        // strpos carries the shop id. itemClickPost 1 opens reviews and 2 opens editing; any other
        // value only updates stritemid.
        stritemid = strpos;

        if (itemClickPost == 1) {

            // The shop id reaches the next screen through the "reviewdetails" file under
            // "shop_id", not as an intent extra. commit writes synchronously, so the value is
            // stored before the activity starts.
            SharedPreferences preferenceseditshopdetails = context.getSharedPreferences("reviewdetails", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferenceseditshopdetails.edit();

            editor.putString("shop_id", stritemid);
            editor.commit();

            Intent pushintent = new Intent(context, Activity_Shop_ReviewList.class);
            startActivity(pushintent);

        } else if (itemClickPost == 2) {


            // The edit screen gets the id the same way, but through the separate "editshopdetails"
            // file.
            SharedPreferences preferenceseditshopdetails = context.getSharedPreferences("editshopdetails", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferenceseditshopdetails.edit();

            editor.putString("shop_id", stritemid);
            editor.commit();

            Intent pushintent = new Intent(context, Activity_Edit_Shop.class);
            startActivity(pushintent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only while the flag is true, then resets it to false so later resumes do not
        // refetch; the reset happens even when offline.
        if (globalValues.getBoolean("from_seller_edit_shop")) {

            if (new ConnectionDetector(context).isConnectingToInternet()) {

                GetNearbyshops getnearbyshops = new GetNearbyshops();
                getnearbyshops.execute();

            } else {

                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            }

            globalValues.put("from_seller_edit_shop", false);
        }
    }

    @Override
    public void onStop() {
        // Any exception from stopping the monitor is swallowed so that super.onStop still runs.
        try {

            Tovuti.from(context).stop();
        }
        catch (Exception e)
        {

        }

        super.onStop();
    }

    private void apply_theme() {
        SharedPreferences preferencestheme = getActivity().getSharedPreferences("theme", Context.MODE_PRIVATE);

        // Of the stored theme values, only bg_secondary is applied here; the defaults apply when
        // no theme was ever saved.
        int strtheame_positions = preferencestheme.getInt("position", 0);

        String hexprimary = preferencestheme.getString("bg", "#007409");
        String hexprimary_dark = preferencestheme.getString("bg_secondary", "#d0f8ce");
        String hextext_primary = preferencestheme.getString("text", "#000000");
        String hextext_secondary = preferencestheme.getString("text_secondary", "#FFFFFF");
        String hexbutton = preferencestheme.getString("button", "#007409");
        String hexbutton_text = preferencestheme.getString("button_secondary", "#2a36b1");

        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // colour.
        layoutmain.setBackgroundColor(Color.parseColor(hexprimary_dark));

    }

    /**
     * onPreExecute shows a blocking dialog, doInBackground fetches and parses off the main thread,
     * and onPostExecute updates views on the main thread.
     */
    class GetNearbyshops extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        /**
         * strstatus stays "" if the response is null or parsing fails before status is read, which
         * sends onPostExecute to the no-data branch.
         */
        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {

            //Building post parameters as key and value contains user entered values
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("latitude", strlatitude));
            userpramas.add(new BasicNameValuePair("longitude", strlongitude));
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));

            Log.e("testing", "userpramas = " + userpramas);

            String url = "https://seller-api.example/naturelife_live/api/rest/shops/list";
            Log.e("testing", "url = " + url);

            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas, "");

            Log.e("testing", "json = " + json);

            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");

                try {
                    JSONObject jsonObjectmain = new JSONObject(json.toString());

                    String result = json.toString();
                    Log.e("testing", "result is : " + result);
                    // The list is cleared only once a response arrives; with a null response it
                    // keeps its old contents, but strstatus stays "", so the no-data view is
                    // shown.
                    pojo_nearby_shops.clear();

                    // getString throws JSONException if "status" is missing; the catch below then
                    // leaves strstatus as "".
                    strstatus = jsonObjectmain.getString("status");

                    if (strstatus.equals("success")) {

                        // "data" is read as a string and parsed again as an array; a non-array
                        // value throws and ends parsing.
                        strdata = jsonObjectmain.getString("data");

                        JSONArray jsonArray_data = new JSONArray(strdata);

                        for (int a = 0; a < jsonArray_data.length(); a++) {

                            JSONObject jsonObjectdataList = jsonArray_data.getJSONObject(a);

                            Pojo_Nearby_Shops pojo_nearby_shops_new = new Pojo_Nearby_Shops();

                            // Each getString throws if its field is missing. The catch then stops
                            // the loop, leaving shops already added in the list, and because
                            // strstatus is already "success" that partial list is displayed.
                            pojo_nearby_shops_new.setId(jsonObjectdataList.getString("id"));
                            pojo_nearby_shops_new.setPhone(jsonObjectdataList.getString("phone"));
                            pojo_nearby_shops_new.setCertified(jsonObjectdataList.getString("certified"));
                            pojo_nearby_shops_new.setLatitude(jsonObjectdataList.getString("latitude"));
                            pojo_nearby_shops_new.setLongitude(jsonObjectdataList.getString("longitude"));
                            pojo_nearby_shops_new.setDistance(jsonObjectdataList.getString("distance"));
                            pojo_nearby_shops_new.setImage(jsonObjectdataList.getString("image"));
                            pojo_nearby_shops_new.setRating_count(jsonObjectdataList.getString("rating_count"));
                            pojo_nearby_shops_new.setRating(jsonObjectdataList.getString("rating"));

                            // English names pass through unchanged. Other languages go through
                            // TranslatorClass.translate on this background thread, and optString
                            // gives "" rather than throwing when "name" is missing.
                            if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                pojo_nearby_shops_new.setName(jsonObjectdataList.optString("name"));

                            } else {

                                String product_name = TranslatorClass.translate(context, locatelanguage, jsonObjectdataList.optString("name"));
                                pojo_nearby_shops_new.setName(product_name);
                            }

                            pojo_nearby_shops.add(pojo_nearby_shops_new);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The return value is not used; the outcome travels through strstatus and the shared
            // list.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismissed first so the dialog closes in both branches.
            mProgress.dismiss();

            String Rs = context.getResources().getString(R.string.Rs);

            // Only "success" shows the list. A success with an empty data array shows an empty
            // RecyclerView, not the no-data layout.
            if (strstatus.equals("success")) {

                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);

                // A new adapter is built on every load, wrapping the same list and this fragment
                // as the click callback.
                Adapter_Shop_List adapter_shopList = new Adapter_Shop_List(context, pojo_nearby_shops, mCallback);
                recyclerview.setAdapter(adapter_shopList);

            } else {

                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        }
    }
}
