/*
 * Shows the signed-in seller's own products in a list and opens the edit screen for a tapped
 * product. onCreateView applies the saved language, reads the seller id from preferences, sets up
 * the list and starts a GetProducts fetch if the device is online. GetProducts sends the seller id
 * in a background GET request, rebuilds the shared product list from the JSON reply, and then
 * shows either a fresh adapter or the no-data layout. onResume fetches again only while the
 * "from_seller_edit_product" flag is set, and then clears that flag.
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
import com.talvedor.naturelife_seller.Activity.Activity_Edit_MyProducts;
import com.talvedor.naturelife_seller.Adapter.Adapter_MyProducts_List;
import com.talvedor.naturelife_seller.Pojo.Pojo_product_home;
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
 * Implements the adapter's click callback, so the adapter reports row taps back to onClickedItem
 * here.
 */
public class Fragment_Product_List extends Fragment implements Adapter_MyProducts_List.onItemClick {
    Context context;
    RecyclerView recyclerview;
    GlobalValues globalValues;
    RelativeLayout layoutmain;
    LinearLayout layoutnodata;
    Adapter_MyProducts_List.onItemClick mCallback;
    String stritemid = "";
    JSONParser jsonParser = new JSONParser();
    /**
     * The background task fills this list and the adapter shows it, so it is cleared and rebuilt
     * on every successful reply.
     */
    ArrayList<Pojo_product_home> pojo_product_homes = new ArrayList<>();
    /**
     * All four values are read from preferences, but only the id is sent with the request.
     */
    String strregisterid = "", strregistername = "", strregistermobile = "", strregisteremail = "";
    String locatelanguage = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        locatelanguage = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", "");
        // An unset value, the literal "null" and "en" all become the empty string, so
        // doInBackground treats every one of them as "no translation needed".
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        }else{
            if(locatelanguage.equals("en")){
                locatelanguage = "";
            }
        }
        // The configuration is updated before inflation, so the inflated layout and later
        // getString calls use the chosen language.
        Locale locale = new Locale(locatelanguage);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);

        // Kept in a field because onResume reads and resets the refresh flag through it.
        globalValues = new GlobalValues(getContext());
        context = getContext();
        // The adapter receives this fragment through mCallback, so row taps come back to
        // onClickedItem.
        mCallback = this;
        // The listener only warns about slow connections. Monitoring is stopped again in onStop.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (!isFast) {
                    //if connection is slow
                    Toast.makeText(context,R.string.slow_internet,Toast.LENGTH_LONG).show();
                }
            }
        });
        SharedPreferences sharedPreferences = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = sharedPreferences.getString("registerid", "");
        strregistername = sharedPreferences.getString("registername", "");
        strregistermobile = sharedPreferences.getString("registermobile", "");
        strregisteremail = sharedPreferences.getString("registeremail", "");

        recyclerview = view.findViewById(R.id.recyclerview);
        layoutmain = view.findViewById(R.id.layoutmain);
        layoutnodata = view.findViewById(R.id.layoutnodata);
        // apply_theme needs layoutmain, so it must run after the views are looked up.
        apply_theme();
        layoutnodata.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager1);
        // With no connection the list stays empty and only a toast is shown, until onResume
        // fetches again.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new GetProducts().execute();
        }else{
            Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onClickedItem(String strid, String stritem, int action) {
        stritemid = stritem;
        // Only action 1, which is edit, does anything. The product id reaches
        // Activity_Edit_MyProducts through the "editproductdetails" preferences, not through the
        // Intent.
        if(action == 1){
            SharedPreferences.Editor editor = context.getSharedPreferences("editproductdetails", Context.MODE_PRIVATE).edit();
            editor.putString("product_id",stritemid);
            editor.commit();
            startActivity(new Intent(context,Activity_Edit_MyProducts.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset after it is checked, so a later resume does not fetch again unless
        // something sets the flag once more.
        if(globalValues.getBoolean("from_seller_edit_product")) {
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                new GetProducts().execute();
            } else {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
            globalValues.put("from_seller_edit_product", false);
        }
    }

    @Override
    public void onStop() {
        try {
            // Any exception from stopping the monitor is swallowed, so super.onStop is always
            // reached.
            Tovuti.from(context).stop();
        }catch (Exception e){

        }
        super.onStop();
    }

    class GetProducts extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        /**
         * strstatus starts empty, so a null reply or a failed parse before the status is read
         * leaves it unequal to "success", and onPostExecute then shows the no-data layout.
         */
        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and blocks the screen until onPostExecute dismisses
            // it.
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));

            Log.e("testing","userpramas = "+userpramas);
            String url = "https://seller.example/naturelife_live/api/rest/product/my_list";
            Log.e("testing","url = "+url);
            // The seller id is the only parameter of the GET request. A null result skips all
            // parsing below.
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", userpramas,"");
            Log.e("testing", "json = " + json);
            try {
                if (json == null) {
                    Log.e("testing","json null");
                } else {
                    Log.e("testing", "json not null");
                    JSONObject jsonObject = new JSONObject(json.toString());
                    // The list is cleared only when a reply arrived. After a null reply the old
                    // items stay in memory, but they are hidden because strstatus is not
                    // "success".
                    pojo_product_homes.clear();
                    Log.e("testing", "result is : " + json);
                    strstatus = jsonObject.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Pojo_product_home pojo_product_home = new Pojo_product_home();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            pojo_product_home.setId(jsonObject1.optString("id"));
                            pojo_product_home.setProduct_id(jsonObject1.optString("product_id"));
                            pojo_product_home.setImage(jsonObject1.optString("image"));
                            pojo_product_home.setActual_price(jsonObject1.optString("price"));
                            pojo_product_home.setRating_count(jsonObject1.optString("rating_count"));
                            pojo_product_home.setRating(jsonObject1.optString("rating"));
                            // Reads "offer" with getString, so a product without that key throws a
                            // JSONException and stops the whole loop.
                            String stroffers = jsonObject1.getString("offer");
                            JSONArray arroffers = new JSONArray(stroffers);
                            if (arroffers.length() != 0) {
                                // Each offer overwrites the same three fields, so only the last
                                // entry is kept. For example, with two offers the second one's
                                // offer_type, offer_price and value_price win. With an empty array
                                // these fields are never set.
                                for(int a=0;a<arroffers.length();a++){
                                    JSONObject object = arroffers.getJSONObject(a);
                                    String product_offers = object.getString("product_offers");
                                    JSONObject object1 = new JSONObject(product_offers);
                                    pojo_product_home.setOffer_type(object1.getString("offer_type"));
                                    pojo_product_home.setOffer_price(object1.getString("offer_price"));
                                    pojo_product_home.setValue_price(object1.getString("value_price"));
                                }
                            }
                            // The name is translated only for a non-empty language code. English
                            // never gets here, because onCreateView already turned "en" into "".
                            if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                pojo_product_home.setName(jsonObject1.optString("name"));
                            } else {
                                pojo_product_home.setName(TranslatorClass.translate(context, locatelanguage, jsonObject1.optString("name")));
                            }
                            pojo_product_homes.add(pojo_product_home);
                        }
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            mProgress.dismiss();
            // Each successful fetch builds a new adapter around the same shared list, instead of
            // updating an existing adapter.
            if(strstatus.equals("success")){
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // mCallback is handed to the adapter, so taps on the new rows still reach
                // onClickedItem.
                Adapter_MyProducts_List adapter_myProducts_list = new Adapter_MyProducts_List(context, pojo_product_homes, mCallback);
                recyclerview.setAdapter(adapter_myProducts_list);
            }else{
                // A non-success status, a null reply or a parse failure before the status is read
                // all end up here.
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        }
    }

    private void apply_theme(){
        // The theme is read from the "theme" preferences. If a key is missing, the hard-coded
        // default string is used instead.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("theme",Context.MODE_PRIVATE);
        int index = sharedPreferences.getInt("position",0);
        String strbg = sharedPreferences.getString("bg","#007409");
        String strbg_secondary = sharedPreferences.getString("bg_secondary","#d0f8ce");
        String strtext = sharedPreferences.getString("text","#000000");
        String strtext_secondary = sharedPreferences.getString("text_secondary","#FFFFFF");
        String strbutton = sharedPreferences.getString("button","#007409");
        String strbutton_secondary = sharedPreferences.getString("button_secondary","#2a36b1");
        // Of all the values read above, only the secondary background is applied, and only to the
        // root layout.
        layoutmain.setBackgroundColor(Color.parseColor(strbg_secondary));

    }
}
