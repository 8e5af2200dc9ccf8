/*
 * Shows the logged-in seller's orders as a scrolling list. onCreate applies the saved theme and
 * reads the seller id from the "registeruser" preferences. If a connection is found, it starts
 * GetOrderlist, which fetches the orders in the background and parses them into pojo_orderLists.
 * onPostExecute then attaches an Adapter_Seller_Order_List or shows the no-data layout. The
 * adapter reports row taps back through onClickedItem, which stores the order id in the
 * "orderdetails" preferences before opening Activity_Seller_Order_Details. The connectivity
 * monitor started in onCreate is stopped in onStop.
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
import com.talvedor.naturelife_seller.Adapter.Adapter_Seller_Order_List;
import com.talvedor.naturelife_seller.Pojo.Pojo_OrderList;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Seller_Order_List extends AppCompatActivity implements Adapter_Seller_Order_List.onItemClick {

    Context context;
    JSONParser jsonParser = new JSONParser();
    GlobalValues globalValues;
    /**
     * Holds this activity as the adapter's click listener, so row taps land in onClickedItem
     * below.
     */
    Adapter_Seller_Order_List.onItemClick mCallback;
    RecyclerView recyclerview;
    LinearLayout layoutnodata;
    ImageView imgback;
    TextView textname;
    RelativeLayout layoutmain;

    //get user registered details
    String strregisterid = "";
    String strregistername = "";
    String strregistermobile = "";
    String strregisteremail = "";
    /**
     * Id of the most recently tapped row, overwritten on every tap whatever the position.
     */
    String stritemid = "";

    //list
    ArrayList<Pojo_OrderList> pojo_orderLists = new ArrayList<>();

    String locatelanguage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //locate language
        SharedPreferences locatesharedfont = getSharedPreferences("language", 0);
        locatelanguage = locatesharedfont.getString("language", "");
        // Normalises the stored language so that unset, the literal text "null" and "en" all
        // become ""; any other stored code, for example "fr", is kept as is.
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
        // The theme has to be chosen before super.onCreate and setContentView so the inflated
        // layout picks it up; any position other than 0, 1 or 2 falls back to theme0.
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
        setContentView(R.layout.activity_seller_order_list);

        globalValues = new GlobalValues(Activity_Seller_Order_List.this);
        context = this;
        mCallback = this;

        // The listener only reacts to slow connections by showing a toast; a fast connection does
        // nothing.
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
        // Missing keys read as "", so an unregistered user sends an empty seller_id.
        strregisterid = sharedPreferences.getString("registerid", "");
        strregistername = sharedPreferences.getString("registername", "");
        strregistermobile = sharedPreferences.getString("registermobile", "");
        strregisteremail = sharedPreferences.getString("registeremail", "");


        imgback = (ImageView) findViewById(R.id.imgback);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        layoutnodata = (LinearLayout) findViewById(R.id.layoutnodata);
        textname = (TextView) findViewById(R.id.textname);
        layoutmain = (RelativeLayout) findViewById(R.id.layoutmain);
        // Must run after textname and layoutmain are looked up, since apply_theme colours both of
        // them.
        apply_theme();

        // Stays hidden until the task's result decides between the list and the no-data view.
        layoutnodata.setVisibility(View.GONE);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);
        // When offline the task is never started, so the list stays empty and no-data also stays
        // hidden.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new GetOrderlist().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClickedItem(String stritemname, String stritemid, int position) {
        this.stritemid = stritemid;
        // Only position 1 opens the details screen; any other value just records the id.
        if (position == 1) {
            SharedPreferences.Editor editor = context.getSharedPreferences("orderdetails", 0).edit();
            editor.putString("order_id", this.stritemid);
            // commit() writes synchronously, so the order id is stored before the next activity is
            // started.
            editor.commit();
            startActivity(new Intent(context, Activity_Seller_Order_Details.class));
        }
    }

    /**
     * The result travels through the strstatus field and the outer pojo_orderLists rather than the
     * return value; onPostExecute reads both on the main thread.
     */
    class GetOrderlist extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus = "";
        String strdata = "";
        String strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // Since it is not cancelable, the dialog only goes away when onPostExecute dismisses
            // it.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {
            String updatedurl = "https://shop-backend.example/live/api/rest/seller/order/list";
            List<NameValuePair> userpramas = new ArrayList<>();
            userpramas.add(new BasicNameValuePair("seller_id", strregisterid));
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + updatedurl);
            // A null response leaves strstatus as "", which makes onPostExecute show the no-data
            // layout.
            JSONObject json = jsonParser.makeHttpRequest(updatedurl, "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject jObj = new JSONObject(json.toString());
                    // Clearing the list first stops repeated runs from appending duplicate orders.
                    pojo_orderLists.clear();
                    Log.e("testing", "result is : " + json);
                    strstatus = jObj.getString("status");
                    // Any other status leaves the freshly cleared list empty, and onPostExecute
                    // shows no-data.
                    if (strstatus.equals("success")) {
                        strdata = jObj.getString("data");
                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            Pojo_OrderList pojo_orderList = new Pojo_OrderList();
                            // getString throws JSONException when a key is missing, which ends the
                            // loop at that entry. Orders already added stay in the list, and
                            // because strstatus is already "success" the partial list is shown.
                            pojo_orderList.setId(jsonObject.getString("id"));
                            pojo_orderList.setOrder_number(jsonObject.getString("order_number"));
                            pojo_orderList.setGrand_total(jsonObject.getString("grand_total"));
                            pojo_orderList.setOrder_date(jsonObject.getString("order_date"));

                            //order status
                            String stringorderstatus = jsonObject.getString("order_status");
                            // order_status is a nested object: getString returns its JSON text,
                            // which is parsed again, and only its id is kept.
                            JSONObject jsonorderstatus = new JSONObject(stringorderstatus);
                            pojo_orderList.setOrder_status_id(jsonorderstatus.getString("id"));

                            // The displayed status name comes from the top-level
                            // total_order_status, not from the nested order_status object.
                            pojo_orderList.setOrder_status_name(jsonObject.getString("total_order_status"));


                            //payment mode
                            String stringpaymentmode = jsonObject.getString("payment_mode");
                            JSONObject jsonpaymentmode = new JSONObject(stringpaymentmode);


                            // Only the description of the nested payment_mode object is kept.
                            pojo_orderList.setPayment_mode(jsonpaymentmode.getString("description"));
                            pojo_orderLists.add(pojo_orderList);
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
            // A "success" response with an empty data array still shows the RecyclerView, now
            // empty, and keeps no-data hidden.
            if (strstatus.equals("success")) {
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // A new adapter is built on every run and given the shared list together with the
                // click callback.
                Adapter_Seller_Order_List adapter = new Adapter_Seller_Order_List(context, pojo_orderLists, mCallback);
                recyclerview.setAdapter(adapter);
            } else {
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        // Any exception from stopping the monitor is swallowed, so super.onStop always runs.
        try {
            Tovuti.from(context).stop();
        } catch (Exception e) {

        }
        super.onStop();
    }

    /**
     * Reads hex colour strings from the "theme" preferences, with defaults, and paints the title
     * with bg and the main layout with bg_secondary. Color.parseColor throws
     * IllegalArgumentException if a stored value is malformed.
     */
    private void apply_theme() {
        SharedPreferences sp = getSharedPreferences("theme", Context.MODE_PRIVATE);

        int radiant = sp.getInt("position", 0);


        String bg = sp.getString("bg", "#007409");
        String bg_sec = sp.getString("bg_secondary", "#d0f8ce");
        String text = sp.getString("text", "#000000");
        String text_sub = sp.getString("text_secondary", "#FFFFFF");
        String button = sp.getString("button", "#007409");
        String button_sub = sp.getString("button_secondary", "#2a36b1");

        textname.setTextColor(Color.parseColor(bg));
        layoutmain.setBackgroundColor(Color.parseColor(bg_sec));
    }
}
