/*
 * Lists the products of the seller whose id is stored under "selleriddetails", with prices,
 * ratings and any offer details. onCreate reads language and theme preferences, applies them, and
 * starts GetProducts when a connection is detected. GetProducts sends a GET request with the
 * seller id, parses each product into the activity's list in the background, and attaches an
 * adapter on success or shows a no-data toast otherwise. Row taps reach onClickedItem, which does
 * nothing.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Adapter.Adapter_Shop_Product_List;
import com.talvedor.naturelife_seller.Pojo.Pojo_product_home;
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

public class Activity_Shop_Product_List extends AppCompatActivity implements Adapter_Shop_Product_List.onItemClick {

    /**
     * This activity itself, passed to the adapter so row clicks call onClickedItem.
     */
    Adapter_Shop_Product_List.onItemClick mCallback;

    Context context;

    ImageView imgback;
    RecyclerView recyclerview;
    RelativeLayout layoutmain;
    TextView textname;

    JSONParser jsonParser = new JSONParser();

    /**
     * Read from the "selleriddetails" preferences and sent as the user_id parameter; it is "" if
     * nothing was stored.
     */
    String strsellerid = "";

    /**
     * Filled directly by GetProducts on its background thread and handed to the adapter in
     * onPostExecute.
     */
    ArrayList<Pojo_product_home> pojo_product_homes = new ArrayList<>();

    String stritemid = "";
    String locatelanguage;
    GlobalValues globalValues;

    String strregisterid;
    String strregistername;
    String strregistermobile;
    String strregisteremail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = sharedPreferences.getString("language", "");
        // An empty value, "null" and "en" all become "", so product names are shown untranslated;
        // any other language code is later used for translation.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null"))
            locatelanguage = "";
        else {
            if (locatelanguage.equals("en"))
                locatelanguage = "";
        }

        SharedPreferences sharedPref = getSharedPreferences("theme", MODE_PRIVATE);
        int position = sharedPref.getInt("position", 0);

        // setTheme must run before super.onCreate and setContentView to affect the inflated
        // layout. Positions other than 0–2 fall back to theme0.
        if (position == 0)
            setTheme(R.style.theme0);
        else if (position == 1)
            setTheme(R.style.theme1);
        else if (position == 2)
            setTheme(R.style.theme2);
        else
            setTheme(R.style.theme0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_product_list);
        globalValues = new GlobalValues(this);

        context = this;
        mCallback = this;

        SharedPreferences sRegisterPref = context.getSharedPreferences("registeruser", MODE_PRIVATE);
        strregisterid = sRegisterPref.getString("registerid", "");
        strregistername = sRegisterPref.getString("registername", "");
        strregistermobile = sRegisterPref.getString("registermobile", "");
        strregisteremail = sRegisterPref.getString("registeremail", "");

        SharedPreferences sharedPreferences2 = context.getSharedPreferences("selleriddetails", MODE_PRIVATE);
        strsellerid = sharedPreferences2.getString("seller_id", "");

        Log.e("testing", "strsellerid is : " + strsellerid);

        imgback = findViewById(R.id.imgback);
        recyclerview = findViewById(R.id.recyclerview);
        textname = findViewById(R.id.textname);
        layoutmain = findViewById(R.id.layoutmain);

        // Must run after textname and layoutmain are looked up, because it colours both.
        apply_theme();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);

        // Without a connection, no request is made and the list stays without an adapter.
        if (new ConnectionDetector(context).isConnectingToInternet())
            new GetProducts().execute();
        else
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onClickedItem(String itemName, String itemId, int action) {

    }

    /**
     * Fetches the seller's products. The request and parsing run in doInBackground; the adapter is
     * attached in onPostExecute on the UI thread.
     */
    class GetProducts extends AsyncTask<String, String, String> {

        /**
         * strstatus stays "" when the response is null or a JSON error happens before "status" is
         * read, which makes onPostExecute show the no-data toast.
         */
        String strstatus = "", strdata = "", strmessage = "";
        ProgressDialog mProgress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... args) {

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strsellerid));
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://api.example/naturelife_live/api/rest/shops/product/list");
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/naturelife_live/api/rest/shops/product/list", "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null)
                Log.e("testing", "json null");
            else {
                Log.e("testing", "json not null");
                try {
                    JSONObject js = new JSONObject(json.toString());
                    // The shared list is cleared only once a response arrives. If the response is
                    // null, the list keeps whatever it held before.
                    pojo_product_homes.clear();
                    Log.e("testing", "result is : " + json);
                    strstatus = js.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = js.getString("data");
                        JSONArray mainArray = new JSONArray(strdata);
                        for (int i = 0; i < mainArray.length(); i++) {
                            JSONObject jsonObject = mainArray.getJSONObject(i);
                            Pojo_product_home pojo_product_home = new Pojo_product_home();
                            // Most fields use optString, so a missing key gives "". The "offer"
                            // key below is read with getString, and a product without it throws,
                            // ending parsing for all later products.
                            pojo_product_home.setId(jsonObject.optString("id"));
                            pojo_product_home.setProduct_id(jsonObject.optString("product_id"));
                            pojo_product_home.setImage(jsonObject.optString("image"));
                            pojo_product_home.setActual_price(jsonObject.optString("price"));
                            pojo_product_home.setRating_count(jsonObject.optString("rating_count"));
                            pojo_product_home.setRating(jsonObject.optString("rating"));
                            String strofferdetails = jsonObject.getString("offer");
                            // "offer" holds a JSON array in string form, and each element holds a
                            // "product_offers" object in string form. Each pass overwrites the
                            // same three setters, so only the last element's values remain: with
                            // two offers, the second one's type and prices are kept. An empty
                            // array leaves the offer fields unset.
                            JSONArray offercheckarray = new JSONArray(strofferdetails);
                            if (offercheckarray.length() != 0) {
                                for (int a = 0; a < offercheckarray.length(); a++) {
                                    JSONObject rectjsoncheck = offercheckarray.getJSONObject(a);
                                    String strotam = rectjsoncheck.getString("product_offers");
                                    JSONObject rectjsoncheckoffer = new JSONObject(strotam);
                                    pojo_product_home.setOffer_type(rectjsoncheckoffer.getString("offer_type"));
                                    pojo_product_home.setOffer_price(rectjsoncheckoffer.getString("offer_price"));
                                    pojo_product_home.setValue_price(rectjsoncheckoffer.getString("value_price"));
                                }
                            }
                            // Names are translated per product on the background thread when a
                            // non-default language is stored.
                            if (!locatelanguage.equals("") && !locatelanguage.equals("en"))
                                pojo_product_home.setName(TranslatorClass.translate(context, locatelanguage, jsonObject.optString("name")));
                            else
                                pojo_product_home.setName(jsonObject.optString("name"));
                            pojo_product_homes.add(pojo_product_home);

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
            // On success the adapter is built even if the data array was empty, which shows an
            // empty list. Any other outcome shows a no-data toast instead.
            if (strstatus.equals("success")) {
                Adapter_Shop_Product_List adapter_shop_product_list = new Adapter_Shop_Product_List(context, pojo_product_homes, mCallback);
                recyclerview.setAdapter(adapter_shop_product_list);
            } else {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads theme colours with defaults. bg colours the shop name text and bg_secondary the page
     * background; the other values are read but not applied. Color.parseColor throws on a
     * malformed colour string.
     */
    private void apply_theme() {

        SharedPreferences sharedPref = getSharedPreferences("theme", MODE_PRIVATE);
        int position = sharedPref.getInt("position", 0);
        String strbg = sharedPref.getString("bg", "#007409");
        String strbg_secondary = sharedPref.getString("bg_secondary", "#d0f8ce");
        String strtext = sharedPref.getString("text", "#000000");
        String strtext_secondary = sharedPref.getString("text_secondary", "#FFFFFF");
        String strbutton = sharedPref.getString("button", "#007409");
        String strbutton_secondary = sharedPref.getString("button_secondary", "#2a36b1");

        textname.setTextColor(Color.parseColor(strbg));
        layoutmain.setBackgroundColor(Color.parseColor(strbg_secondary));
    }
}
