/*
 * Loads one order and shows its items, totals, delivery address and rejected state, and lets the
 * user confirm that an item was delivered. onCreate reads the saved language, theme and order id
 * from SharedPreferences, applies the theme, then starts Order_Details if the device is online.
 * Order_Details fetches the order in the background, writes totals, address and order status into
 * activity fields, and binds them to the views and a new adapter in onPostExecute. The adapter
 * reports taps through onClickedItem; for status 1 a confirmation dialog runs Delivered_status,
 * which posts the new item status and, on success, starts Order_Details again to refresh the
 * screen.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Adapter.Adapter_Order_Details;
import com.talvedor.naturelife_seller.Pojo.Pojo_Order_Details;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's onItemClick so item rows can call back into this screen; mCallback
 * holds this activity and is passed to each new adapter.
 */
public class Activity_Order_Details extends AppCompatActivity implements Adapter_Order_Details.onItemClick{

    ImageView imgback;
    RecyclerView recyclerview;

    TextView textname,textaddress,textphone,textsubtotal,textdiscount,textfinaltotal;
    LinearLayout rejectedlayout;
    /**
     * One parser instance serves both background tasks.
     */
    JSONParser jsonParser = new JSONParser();
    GlobalValues globalValues;

    Context context;
    Adapter_Order_Details.onItemClick mCallback;

     TextView pagetitle,textremove;
    RelativeLayout layoutmain;
    CardView cardview_address;

    /**
     * stritemid is the order id sent as order_id when loading; strproduct_orderid is set by
     * onClickedItem and read by Delivered_status; straddressdata keeps the raw address text, which
     * is "null" when the order has no address.
     */
    String strregisterid,strregistername,strregistermobile,strregisteremail,straddressdata="",stritemid="",strproduct_orderid="";
    /**
     * Written by Order_Details on its background thread and read in its onPostExecute;
     * strorderstatus "2" makes the rejected banner visible.
     */
    String sub_total="",dicount_amount="",grand_total="",straddressid="",strname="",strphone="",straddress="",strorderstatus="";

    /**
     * Backing list for the adapter; it is refilled only on the UI thread, after a successful load.
     */
    ArrayList<Pojo_Order_Details> pojo_order_details = new ArrayList<>();

    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences shared_language = getSharedPreferences("language", MODE_PRIVATE);
        locatelanguage = shared_language.getString("language", "");

        // Blank, literal "null" and "en" all become "", so the later check only has to test for ""
        // to skip translation; a value such as "fr" is kept and item names are passed to
        // TranslatorClass.
        if(locatelanguage.trim().length() == 0|| locatelanguage.equals("null") ){

            locatelanguage = "";

        }else {


            if (locatelanguage.equals("en")){

                locatelanguage = "";
            }
        }

        // The theme is chosen before super.onCreate and setContentView so the layout inflates with
        // it; any stored position other than 0, 1 or 2 falls back to theme0.
        SharedPreferences app_preferences =  getSharedPreferences("theme", MODE_PRIVATE);
        int restoredText = app_preferences.getInt("position", 0);

        if (restoredText == 0) {

            setTheme(R.style.theme0);

        } else if (restoredText == 1){

            setTheme(R.style.theme1);

        } else if (restoredText == 2){

            setTheme(R.style.theme2);

        }else {

            setTheme(R.style.theme0);
        }




        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);


        globalValues = new GlobalValues(this);

        context = Activity_Order_Details.this;
        mCallback = this;

        SharedPreferences preferences = context.getSharedPreferences("registeruser", MODE_PRIVATE);
        strregisterid = preferences.getString("registerid", "");
        strregistername = preferences.getString("registername", "");
        strregistermobile = preferences.getString("registermobile", "");
        strregisteremail = preferences.getString("registeremail", "");


        // The order to show comes from the "orderdetails" preferences, not from the launching
        // intent; a missing value is sent as an empty order_id.
        SharedPreferences shared_order = context.getSharedPreferences("orderdetails", MODE_PRIVATE);
        stritemid = shared_order.getString("order_id", "");


        imgback = (ImageView) findViewById(R.id.imgback);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        textname = (TextView) findViewById(R.id.textname);
        textaddress = (TextView) findViewById(R.id.textaddress);
        textphone = (TextView) findViewById(R.id.textphone);
        textsubtotal = (TextView) findViewById(R.id.textsubtotal);
        textdiscount = (TextView) findViewById(R.id.textdiscount);
        textfinaltotal = (TextView) findViewById(R.id.textfinaltotal);
        rejectedlayout = (LinearLayout) findViewById(R.id.rejectedlayout);

        pagetitle = (TextView) findViewById(R.id.pagetitle);
        layoutmain = (RelativeLayout) findViewById(R.id.layoutmain);

        cardview_address = (CardView) findViewById(R.id.cardview_address);
        textremove = (TextView) findViewById(R.id.textremove);


        // apply_theme colours pagetitle and layoutmain, so it has to run after those views are
        // looked up.
        apply_theme();

        // The rejected banner and the no-address text stay hidden until a successful load decides
        // whether to show them.
        rejectedlayout.setVisibility(View.GONE);
        textremove.setVisibility(View.GONE);



        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Activity_Order_Details.this.onBackPressed();
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);


        // Without a connection only a toast appears and the list stays empty; there is no retry.
        if (new ConnectionDetector(context).isConnectingToInternet()) {

            new Order_Details().execute();

        }else{

            Toast.makeText(context,R.string.no_internet, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Taps with any status other than 1 are ignored; order_id is stored first because
     * Delivered_status reads it from the field rather than from a parameter.
     */
    @Override
    public void onClickedItem(String value,String order_id,int status) {

        strproduct_orderid = order_id;

        if(status == 1){

            new AlertDialog.Builder(context)
                    .setTitle(R.string.delivered_question)
                    .setCancelable(false)
                    .setMessage(R.string.did_u_got_this_product)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Starts the status update for the item stored in strproduct_orderid.
                            new Delivered_status().execute();




                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();


        }

    }

    /**
     * Reads stored hex colour strings with built-in defaults and applies only bg and bg_secondary;
     * Color.parseColor throws IllegalArgumentException for a stored value it cannot parse.
     */
    private void apply_theme(){

        SharedPreferences app_preferences =  getSharedPreferences("theme", MODE_PRIVATE);
        int restoredText = app_preferences.getInt("position", 0);

        String bg = app_preferences.getString("bg", "#007409");
        String bg_secondary = app_preferences.getString("bg_secondary", "#d0f8ce");
        String text = app_preferences.getString("text", "#000000");
        String text_secondary = app_preferences.getString("text_secondary", "#FFFFFF");
        String button = app_preferences.getString("button", "#007409");
        String button_secondary = app_preferences.getString("button_secondary", "#2a36b1");


        pagetitle.setTextColor(Color.parseColor(bg));
        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary));

    }

    /**
     * Background load of one order: a GET to order_detail with order_id, JSON parsing into
     * loaded_details and activity fields, then binding of views and adapter in onPostExecute.
     */
    class Order_Details extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus = "",strdata="",strmessage="";
        /**
         * Items are parsed into this task-local list, so the adapter's list changes only on the UI
         * thread.
         */
        ArrayList<Pojo_Order_Details> loaded_details = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it.
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... params) {

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("order_id", stritemid));



            Log.e("testing","userpramas = "+userpramas);

            Log.e("testing","url = "+"https://shop-api.example/naturelife_live/api/rest/order/order_detail");
            JSONObject json = jsonParser.makeHttpRequest("https://shop-api.example/naturelife_live/api/rest/order/order_detail","GET", userpramas,"");
            Log.e("testing","json = "+json );


            // A null response leaves strstatus as "", so onPostExecute shows the no-data toast.
            if (json == null) {
                Log.e("testing", "json null");


            } else {

                Log.e("testing", "json not null");
                try {


                    JSONObject result_obj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);

                    loaded_details.clear();

                    strstatus = result_obj.getString("status");

                    if (strstatus.equals("success")) {

                        strdata = result_obj.getString("data");

                        JSONObject obj_data = new JSONObject(strdata);

                        // Items sit in the data object under the keys "0", "1", and so on, with
                        // count giving how many; for example, count "2" reads the keys "0" and
                        // "1".
                        String strcount = obj_data.getString("count");
                        int int_cou = Integer.parseInt(strcount);

                        sub_total = obj_data.getString("total");
                        dicount_amount = obj_data.getString("discount_price");
                        grand_total = obj_data.getString("grand_total");

                        for(int i=0;i<int_cou;i++){

                            String arr = obj_data.getString(""+i);
                            JSONObject obj_arr = new JSONObject(arr);

                            Pojo_Order_Details order_details = new Pojo_Order_Details();

                            order_details.setId(obj_arr.getString("id"));
                            order_details.setQuantity(obj_arr.getString("quantity"));
                            order_details.setActual_price(obj_arr.getString("actual_price"));
                            order_details.setImage(obj_arr.getString("image"));
                            order_details.setStatus(obj_arr.getString("status"));
                            order_details.setProduct_status_id(obj_arr.getString("product_status_id"));
                            order_details.setPlaced_at(obj_arr.getString("placed_at"));
                            order_details.setReceived_at(obj_arr.getString("received_at"));
                            order_details.setPacked_at(obj_arr.getString("packed_at"));
                            order_details.setDispatched_at(obj_arr.getString("dispatched_at"));
                            order_details.setDelivered_at(obj_arr.getString("delivered_at"));

                            // optString yields "" for a missing name, and that "" is then stored
                            // or translated.
                            if(locatelanguage.equals("") || locatelanguage.equals("en")){

                                order_details.setName(obj_arr.optString("name"));

                            }else {

                                order_details.setName(TranslatorClass.translate(context, locatelanguage, obj_arr.optString("name")));
                            }


                            String str_product = obj_arr.getString("product");

                            JSONObject obj_product = new JSONObject(str_product);

                            Log.e("testing","arun inside ar checking");

                            // product_flat1 is an array, and every entry's seller_detail
                            // overwrites the same seller fields, so with several entries the last
                            // one wins.
                            String str_flat = obj_product.getString("product_flat1");
                            JSONArray obj_flat = new JSONArray(str_flat);

                            for(int j=0;j<obj_flat.length();j++){

                                JSONObject arr_seller = obj_flat.getJSONObject(j);

                                String str_seller_detail = arr_seller.getString("seller_detail");
                                JSONObject obj_seller = new JSONObject(str_seller_detail);


                                order_details.setLatitude(obj_seller.getString("latitude"));
                                order_details.setLongitude(obj_seller.getString("longitude"));
                                order_details.setOrder_delivery(obj_seller.getString("order_delivery"));

                                order_details.setSellername(obj_seller.getString("name"));
                                order_details.setSellerphone(obj_seller.getString("phone"));
                            }


                            // If any required key is missing, JSONException ends parsing here;
                            // strstatus is already "success", so onPostExecute still shows the
                            // items parsed so far.
                            loaded_details.add(order_details);

                        }

                        // The order status id comes from a nested object; "2" shows the rejected
                        // banner.
                        String str_order_status = obj_data.getString("order_status");
                        JSONObject obj_order_status = new JSONObject(str_order_status);
                        strorderstatus = obj_order_status.getString("id");


                        //address
                        straddressdata = obj_data.getString("address");

                        // org.json returns the text "null" for a JSON null, which is how an order
                        // with no address is recognised here and in onPostExecute.
                        if(!straddressdata.equals("null")) {


                            JSONObject obj_addres = new JSONObject(straddressdata);
                            straddressid = obj_addres.getString("id");
                            strname = obj_addres.getString("name");
                            strphone = obj_addres.getString("phone");
                            String str_address = obj_addres.getString("house_no");
                            String str_address2 = obj_addres.getString("locality");
                            String str_lati = obj_addres.getString("latitude");
                            String str_longi = obj_addres.getString("longitude");


                            // The stored coordinates are reverse-geocoded to one result so a
                            // readable street line can be appended to the saved house number and
                            // locality.
                            double mlati = Double.parseDouble(str_lati);
                            double mlungi = Double.parseDouble(str_longi);


                            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                            List<Address> addresses;
                            try {

                                // getFromLocation blocks, which is acceptable on this background
                                // thread; an IOException is swallowed, and straddress then keeps
                                // its earlier value, "" on first load.
                                addresses = geocoder.getFromLocation(mlati, mlungi, 1);

                                if (addresses != null && addresses.size() > 0) {
                                    Address address = addresses.get(0);

                                    StringBuilder sd = new StringBuilder();

                                    for (int j = 0; j < address.getMaxAddressLineIndex(); j++) {

                                        sd.append(address.getAddressLine(j)).append("\n");

                                    }

                                    sd.append(address.getLocality()).append("\n");
                                    sd.append(address.getPostalCode()).append("\n");
                                    sd.append(address.getCountryName());

                                    // For example, house_no "12" and locality "Park Street" give
                                    // "12, Park Street, " followed by the first geocoded line; if
                                    // no result comes back, straddress is not changed.
                                    straddress = str_address + ", " + str_address2 + ", " + address.getAddressLine(0);

                                }

                            } catch (IOException ex) {

                            }

                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Results reach onPostExecute through fields, so the return value carries nothing.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgress.dismiss();

            String rs = context.getResources().getString(R.string.Rs);

            // A status other than "success", including "" after a network or parse failure, leads
            // to the toast branch.
            if (strstatus.equals("success")) {

                // Contents are replaced rather than appended, so reloading after a status update
                // does not duplicate items.
                pojo_order_details.clear();
                pojo_order_details.addAll(loaded_details);

                Log.e("testing","final count is : "+pojo_order_details.size());

                // This branch only ever shows the banner; a later load does not hide it again.
                if(strorderstatus.equals("2")){

                    rejectedlayout.setVisibility(View.VISIBLE);
                }

                textsubtotal.setText(rs+" "+sub_total);
                // The discount is shown with a leading minus in front of the currency string from
                // R.string.Rs.
                textdiscount.setText("- "+rs+" "+dicount_amount);
                textfinaltotal.setText(rs+" "+grand_total);


                // With no address, the card is hidden and textremove is shown in its place.
                if(straddressdata.equals("null")){

                    textremove.setVisibility(View.VISIBLE);
                    cardview_address.setVisibility(View.GONE);


                }else {

                    textremove.setVisibility(View.GONE);
                    cardview_address.setVisibility(View.VISIBLE);

                    textname.setText(strname);
                    textaddress.setText(straddress);
                    textphone.setText("Phone : "+strphone);
                }

                // Each load builds a new adapter over the shared list and hands it mCallback so
                // taps reach onClickedItem.
                Adapter_Order_Details adapter_order_details = new Adapter_Order_Details(context, pojo_order_details,mCallback);
                recyclerview.setAdapter(adapter_order_details);

            }else{

                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Background update of one item's status: a POST to update_product_status with the id chosen
     * in onClickedItem, followed by a full reload when the server reports success.
     */
    class Delivered_status extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus = "",strdata="",strmessage="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... params) {

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("id", strproduct_orderid));
            // The product status sent is always the fixed value "5".
            userpramas.add(new BasicNameValuePair("product_status_id", "5"));

            Log.e("testing","userpramas = "+userpramas);

            Log.e("testing","url = "+"https://shop-api.example/naturelife_live/api/rest/order/update_product_status");
            JSONObject json = jsonParser.makeHttpRequest("https://shop-api.example/naturelife_live/api/rest/order/update_product_status","POST", userpramas,"");
            Log.e("testing","json = "+json );


            if (json == null) {
                Log.e("testing", "json null");
            } else {

                Log.e("testing", "json not null");
                try {


                    JSONObject result_obj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);

                    // Only strstatus matters to onPostExecute; a null response or a parse error
                    // leaves it "", which ends in the toast.
                    strstatus = result_obj.getString("status");

                    if (strstatus.equals("success")) {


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


                // A new task instance is required because an AsyncTask can execute only once;
                // reloading refreshes the items, totals and banner from the server.
                new Order_Details().execute();

            }else{

                // The same no-data message is used when the update fails.
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
