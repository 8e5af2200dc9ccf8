/*
 * Lists the products owned by the logged-in seller and reloads them after an edit. onCreate
 * applies the saved theme and language, reads the seller id, and starts GetProducts when
 * connected. The task fetches the products, builds Pojo_product_home entries in its own fetched
 * list, and translates names when a non-English language is stored. On success onPostExecute swaps
 * that list into pojo_product_homes behind a new adapter. Tapping position 1 stores the product id
 * and opens Activity_Edit_MyProducts. onResume fetches again only while the GlobalValues flag
 * "from_seller_edit_product" is set, and then clears the flag.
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
import com.talvedor.naturelife_seller.Adapter.Adapter_MyProducts_List;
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

public class Activity_Seller_Product_List extends AppCompatActivity implements Adapter_MyProducts_List.onItemClick {

    Context context;
    JSONParser jsonParser = new JSONParser();
    GlobalValues globalValues;
    Adapter_MyProducts_List.onItemClick mCallback;
    RecyclerView recyclerview;
    LinearLayout layoutnodata;
    ImageView imgback;
    RelativeLayout layoutmain;
    TextView pagetitle;

    //get user registered details
    String strregisterid = "";
    String strregistername = "";
    String strregistermobile = "";
    String strregisteremail = "";
    /**
     * Replaced wholesale by a task's fetched list on success rather than filled in place.
     */
    ArrayList<Pojo_product_home> pojo_product_homes = new ArrayList<>();

    String locatelanguage = "";

    String stritemid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //locate language
        SharedPreferences locatesharedfont = getSharedPreferences("language", 0);
        locatelanguage = locatesharedfont.getString("language", "");
        // Unset, the literal text "null" and "en" all become "", which GetProducts treats as no
        // translation needed.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }
        // Check theme applied
        SharedPreferences sharedthemepreferences = getSharedPreferences("theme", MODE_PRIVATE);
        int positiontheme = sharedthemepreferences.getInt("position", 0);
        // The theme must be set before super.onCreate and setContentView for the inflated layout
        // to use it; unknown positions fall back to theme0.
        if (positiontheme == 0) {
            this.setTheme(R.style.theme0);
        } else if (positiontheme == 1) {
            this.setTheme(R.style.theme1);
        } else if (positiontheme == 2) {
            this.setTheme(R.style.theme2);
        } else {
            this.setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_product__list);

        globalValues = new GlobalValues(Activity_Seller_Product_List.this);
        context = this;
        mCallback = this;

        // Only slow connections produce feedback, a toast; fast ones are ignored.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (isFast) {

                } else {
                    Toast.makeText(context, R.string.slow_internet, Toast.LENGTH_LONG).show();
                }
            }
        });

        //get registered user details
        SharedPreferences sharedPreferences = context.getSharedPreferences("registeruser", 0);
        // A missing key gives "", which is then sent as user_id.
        strregisterid = sharedPreferences.getString("registerid", "");
        strregistername = sharedPreferences.getString("registername", "");
        strregistermobile = sharedPreferences.getString("registermobile", "");
        strregisteremail = sharedPreferences.getString("registeremail", "");


        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        layoutnodata = (LinearLayout) findViewById(R.id.layoutnodata);
        layoutmain = (RelativeLayout) findViewById(R.id.layoutmain);
        imgback=(ImageView)findViewById(R.id.imgback);
        pagetitle=(TextView)findViewById(R.id.pagetitle);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Needs context, layoutmain and pagetitle to be assigned first, because apply_theme reads
        // preferences through context and colours both views.
        apply_theme();
        layoutnodata.setVisibility(View.GONE);

        //list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);
        // Offline, nothing is fetched and the list and no-data view both stay in their initial
        // state.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new GetProducts().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClickedItem(String stritemname, String stritemid,int position) {
        this.stritemid=stritemid;
        // Only position 1 opens the edit screen; other positions just record the id.
        if(position==1)
        {
            SharedPreferences.Editor editor=context.getSharedPreferences("editproductdetails",0).edit();
            editor.putString("product_id",this.stritemid);
            // commit() stores product_id synchronously before the edit activity is launched.
            editor.commit();
            startActivity(new Intent(context,Activity_Edit_MyProducts.class));
        }
    }

    class GetProducts extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus = "";
        String strdata = "";
        String strmessage = "";
        /**
         * Each task parses into its own list, so a reload in progress never touches the list the
         * current adapter is showing.
         */
        ArrayList<Pojo_product_home> fetched = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // Not cancelable, so only onPostExecute closes it.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {
            String updatedurl = "https://shop-backend.example/live/api/rest/product/my_list";
            List<NameValuePair> userpramas = new ArrayList<>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + updatedurl);
            // A null response leaves strstatus as "", so onPostExecute shows the no-data layout.
            JSONObject json = jsonParser.makeHttpRequest(updatedurl, "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject jObj = new JSONObject(json.toString());
                    fetched.clear();
                    Log.e("testing", "result is : " + json);
                    strstatus = jObj.getString("status");
                    // With any other status fetched stays empty and the no-data view is shown.
                    if (strstatus.equals("success")) {
                        strdata = jObj.getString("data");
                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            Pojo_product_home pojo_product_home = new Pojo_product_home();
                            // optString returns "" for a missing key, so absent id, image, price
                            // or rating fields do not stop parsing.
                            pojo_product_home.setId(jsonObject.optString("id"));
                            pojo_product_home.setProduct_id(jsonObject.optString("product_id"));


                            //other details

                            pojo_product_home.setImage(jsonObject.optString("image"));

                            pojo_product_home.setActual_price(jsonObject.optString("price"));
                            pojo_product_home.setRating_count(jsonObject.optString("rating_count"));
                            pojo_product_home.setRating(jsonObject.optString("rating"));

                            // offer is read with getString, so if it is missing or not an array a
                            // JSONException ends the loop. Products added before that entry remain
                            // in fetched and are still shown, because strstatus is already
                            // "success".
                            String strOffer = jsonObject.getString("offer");
                            JSONArray jsonOffer = new JSONArray(strOffer);
                            if (jsonOffer.length() != 0) {
                                // Each offer overwrites the same three fields, so the last one
                                // wins. With two offers, the second offer's type and prices are
                                // kept, and an empty array leaves the offer fields unset.
                                for (int k = 0; k < jsonOffer.length(); k++) {
                                    JSONObject jsonobject_int = jsonOffer.getJSONObject(k);
                                    String strproductSubOffer = jsonobject_int.getString("product_offers");
                                    // product_offers is nested JSON returned as text by getString
                                    // and parsed again here.
                                    JSONObject jsonproductSubOffer = new JSONObject(strproductSubOffer);

                                    //get Sub Offer details
                                    pojo_product_home.setOffer_type(jsonproductSubOffer.getString("offer_type"));
                                    pojo_product_home.setOffer_price(jsonproductSubOffer.getString("offer_price"));
                                    pojo_product_home.setValue_price(jsonproductSubOffer.getString("value_price"));
                                }
                            }
                            // Any stored language other than English, for example "fr", sends each
                            // product name through TranslatorClass on this background thread;
                            // otherwise the raw name is used.
                            if (!locatelanguage.equals("") && !locatelanguage.equals("en")) {
                                pojo_product_home.setName(TranslatorClass.translate(context, locatelanguage, jsonObject.optString("name")));
                            } else {
                                pojo_product_home.setName(jsonObject.optString("name"));
                            }
                            fetched.add(pojo_product_home);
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
            if (strstatus.equals("success")) {
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // The outer reference now points at this task's list, and the adapter is built on
                // it.
                pojo_product_homes = fetched;
                Adapter_MyProducts_List adapter = new Adapter_MyProducts_List(context, pojo_product_homes, mCallback);
                recyclerview.setAdapter(adapter);
            } else {
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after every resume, including the first one after onCreate, but only fetches while
        // the flag is set.
        if (globalValues.getBoolean("from_seller_edit_product")) {
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                new GetProducts().execute();
            } else {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
            // The flag is cleared even when offline, so later resumes will not retry the reload.
            globalValues.put("from_seller_edit_product", false);
        }
    }

    @Override
    public void onStop() {
        try {
            // Exceptions from stopping the monitor are ignored, so super.onStop always runs.
            Tovuti.from(context).stop();
        } catch (Exception e) {

        }
        super.onStop();
    }
    /**
     * Reads colour strings from the "theme" preferences through context, so it needs context to be
     * assigned beforehand; Color.parseColor throws IllegalArgumentException on a malformed stored
     * value.
     */
    private void apply_theme() {
        SharedPreferences sp = context.getSharedPreferences("theme", Context.MODE_PRIVATE);

        int radiant = sp.getInt("position", 0);


        String bg = sp.getString("bg", "#007409");
        String bg_sec = sp.getString("bg_secondary", "#d0f8ce");
        String text = sp.getString("text", "#000000");
        String text_sub = sp.getString("text_secondary", "#FFFFFF");
        String button = sp.getString("button", "#007409");
        String button_sub = sp.getString("button_secondary", "#2a36b1");

        // The background uses bg_secondary, default #d0f8ce, and the page title below uses bg,
        // default #007409.
        layoutmain.setBackgroundColor(Color.parseColor(bg_sec));

        pagetitle.setTextColor(Color.parseColor(bg));
    }
}
