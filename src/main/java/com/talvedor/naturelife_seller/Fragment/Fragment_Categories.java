/*
 * Shows a two-column grid of categories loaded from a remote REST endpoint, with a text box that
 * filters them by name. onCreateView applies the saved language to the resources, starts a
 * connectivity monitor, attaches the search watcher, then runs GetCategories if the device is
 * online. GetCategories fills pojo_category_homes on a background thread, translating names when a
 * non-default language is stored, and onPostExecute shows either that list or the empty-state
 * layout. The search watcher rebuilds pojo_category_homes11 from pojo_category_homes on every
 * edit, so it only finds categories once the fetch has finished.
 */
package com.talvedor.naturelife_seller.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.talvedor.naturelife_seller.Adapter.Adapter_Categories;
import com.talvedor.naturelife_seller.Pojo.Pojo_category_home;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Categories extends Fragment {


    JSONParser jsonParser = new JSONParser();

    RecyclerView recyclerview;
    Context context;
    LinearLayout layoutnodata;
    GlobalValues globalValues;
    EditText edittext;
    String strsearchtopic = "";

    /**
     * Full list written by GetCategories and read by the search filter; it is cleared and refilled
     * only when a response arrives.
     */
    ArrayList<Pojo_category_home> pojo_category_homes = new ArrayList<>();
    /**
     * Filtered subset shown while searching, rebuilt from scratch after every text change.
     */
    ArrayList<Pojo_category_home> pojo_category_homes11 = new ArrayList<>();
    String locatelanguage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        SharedPreferences preferences = getActivity().getSharedPreferences("language", 0);
        locatelanguage = preferences.getString("language", "");
        // Missing, blank or literal "null" values and "en" all become an empty code, so new
        // Locale("") selects the default resources and GetCategories skips translation. A stored
        // "fr" stays "fr", and names are then translated.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else if (locatelanguage.equals("en")) {
            locatelanguage = "";
        }

        Locale myLocale = new Locale(locatelanguage);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // This runs before inflation so that the inflated layout and later getString calls resolve
        // in the chosen locale.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());


        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        globalValues = new GlobalValues(getContext());
        context = getContext();

        // The listener only shows a toast when the link is not fast and does not react to the
        // connected state; onStop stops the monitor.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {

                if (!isFast) {
                    Toast.makeText(context, R.string.slow_internet, Toast.LENGTH_LONG).show();
                }

            }
        });

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        edittext = (EditText) view.findViewById(R.id.edittext);

        layoutnodata = (LinearLayout) view.findViewById(R.id.layoutnodata);
        // The grid starts visible and the empty state hidden until a fetch result or a search
        // decides otherwise.
        layoutnodata.setVisibility(View.GONE);
        recyclerview.setVisibility(View.VISIBLE);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerview.setLayoutManager(gridLayoutManager);

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Matching is a case-insensitive substring test: "Her" becomes "her" and matches
                // "Herbs" and "Other". An empty query matches every category, so clearing the box
                // restores the full list.
                strsearchtopic = edittext.getText().toString();
                strsearchtopic = strsearchtopic.toLowerCase();
                pojo_category_homes11.clear();
                for (int k = 0; k < pojo_category_homes.size(); k++) {
                    Pojo_category_home locationDetails1 = pojo_category_homes.get(k);
                    if (locationDetails1.getName().toLowerCase().contains(strsearchtopic)) {
                        pojo_category_homes11.add(locationDetails1);
                    }
                }
                // With no match, or before categories have loaded, the empty-state layout replaces
                // the grid.
                if (pojo_category_homes11.isEmpty()) {
                    layoutnodata.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                } else {
                    layoutnodata.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                }
                // A new adapter is set on each edit instead of notifying the previous one.
                Adapter_Categories adapter = new Adapter_Categories(context, pojo_category_homes11);
                recyclerview.setAdapter(adapter);
            }
        });

        // Offline, no request is made, and the grid stays empty without the empty-state layout.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new GetCategories().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }

        return view;
    }


    @Override
    public void onStop() {
        try {
            // Exceptions from stopping the monitor are swallowed so that super.onStop() is still
            // reached.
            Tovuti.from(context).stop();
        } catch (Exception e) {

        }
        super.onStop();
    }

    /**
     * doInBackground writes the fragment's shared list and strstatus off the UI thread, and
     * onPostExecute reads them back on it.
     */
    class GetCategories extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus = "";
        String strdata = "";
        String strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is non-cancelable, so the screen is blocked until onPostExecute dismisses
            // it.
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {

            // The parameter list is empty, so the GET request carries no query values.
            ArrayList params = new ArrayList<>();

            Log.e("testing", "userpramas = " + params);
            Log.e("testing", "url = " + "https://seller.example/naturelife_live/api/rest/category/list");

            JSONObject json = jsonParser.makeHttpRequest("https://seller.example/naturelife_live/api/rest/category/list", "GET", params, "");
            Log.e("testing", "json = " + json);
            // A null response leaves strstatus empty, so onPostExecute shows the empty-state
            // layout and the previous list is kept.
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject object = new JSONObject(json.toString());
                    pojo_category_homes.clear();
                    Log.e("testing", "result is : " + json);
                    strstatus = object.getString("status");

                    if (strstatus.equals("success")) {
                        // "data" is read as a string and parsed again as an array. Each element's
                        // id, image and name use optString, so missing keys give empty strings
                        // instead of throwing.
                        strdata = object.getString("data");
                        JSONArray array = new JSONArray(strdata);
                        for (int l = 0; l < array.length(); l++) {
                            JSONObject object1 = array.getJSONObject(l);
                            Pojo_category_home pojo_category_home = new Pojo_category_home();
                            pojo_category_home.setId(object1.optString("id"));
                            pojo_category_home.setImage(object1.optString("image"));
                            // With a non-default language, each name is passed through
                            // TranslatorClass.translate with the stored code; otherwise the
                            // server's name is used as is.
                            if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                pojo_category_home.setName(object1.optString("name"));
                            } else {
                                pojo_category_home.setName(TranslatorClass.translate(context, locatelanguage, object1.optString("name")));
                            }
                            pojo_category_homes.add(pojo_category_home);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON stops parsing partway. Items already added stay in the list,
                    // and if status was already "success" that partial list is shown.
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            mProgress.dismiss();
            // Any "success" status shows the grid, even when the data array was empty.
            if (strstatus.equals("success")) {
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // The full list is bound here, so any search text typed while loading is not
                // applied until the next edit.
                Adapter_Categories adapter_categories = new Adapter_Categories(context, pojo_category_homes);
                recyclerview.setAdapter(adapter_categories);
            } else {
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        }

    }
}
