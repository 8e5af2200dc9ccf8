/*
 * Shows the details of one seller order and lets the seller advance a product's status. onCreate
 * reads the language, theme, seller id and order id from shared preferences, then starts
 * Order_Details. That task fetches the order over HTTP on a background thread, parses the items,
 * totals and delivery address into activity fields, and fills the views and list adapter in
 * onPostExecute. When the adapter's callback passes position 1, Delivered_status posts a status
 * update, and on success runs a fresh Order_Details to reload the screen. The direction link opens
 * a map at the coordinates saved by the last successful load.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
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

import com.talvedor.naturelife_seller.Adapter.Adapter_Seller_Order_Details;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's onItemClick so taps on list rows come back to onClickedItem through
 * mCallback.
 */
public class Activity_Seller_Order_Details extends AppCompatActivity implements Adapter_Seller_Order_Details.onItemClick {
Context context;
ImageView imgback;
RecyclerView recyclerview;
TextView textname,textaddress,textphone,textsubtotal,textdiscount,textfinaltotal,textdirection,pagetitle;
String strregisterid,strregistername,strregistermobile,strregisteremail;
GlobalValues globalValues;
RelativeLayout layoutmain;
String locatelanguage;
JSONParser jsonParser = new JSONParser();
/**
 * stritemid comes from preferences, while the totals and ids are written by the background tasks
 * and read later on the main thread in onPostExecute or by the next task.
 */
String stritemid="",strproduct_orderid="",strproduct_status_id="",sub_total = "", dicount_amount = "", grand_total = "";
String  straddressid ="",strname="",strphone="",straddress="";
/**
 * The list that is handed to every adapter built here; its contents are replaced only in
 * Order_Details.onPostExecute.
 */
ArrayList<Pojo_Order_Details> pojo_order_details = new ArrayList<>();


Adapter_Seller_Order_Details.onItemClick mCallback;
/**
 * Stays "" until a load reaches the address block, and the direction click handler ignores taps
 * while it is "" or "null".
 */
String userlatitude = "";
String userlongitude = "";
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // An empty value, the text "null" or "en" all end as "", which means no translation. For
        // example "hi" is kept and "en" becomes "".
        if(getSharedPreferences("language",MODE_PRIVATE).getString("language","").trim().length()!=0 && !getSharedPreferences("language",MODE_PRIVATE).getString("language","").equals("null")){
            locatelanguage=getSharedPreferences("language",MODE_PRIVATE).getString("language","");
            if(locatelanguage.equals("en")){
                locatelanguage = "";
            }
        }else{
            locatelanguage="";
        }
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it. Any position other than 1 or 2 uses theme0.
        int position = getSharedPreferences("theme",MODE_PRIVATE).getInt("position",0);
        if(position==0){
            setTheme(R.style.theme0);
        }else if(position==1){
            setTheme(R.style.theme1);
        }else if(position==2){
            setTheme(R.style.theme2);
        }else{
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_order_details);
        globalValues = new GlobalValues(Activity_Seller_Order_Details.this);
        context = Activity_Seller_Order_Details.this;
        mCallback = Activity_Seller_Order_Details.this;
        // Missing keys default to "", so with no stored seller the request sends an empty
        // seller_id.
        SharedPreferences sharedPreferences1 = context.getSharedPreferences("registeruser", 0);
        strregisterid = sharedPreferences1.getString("registerid","");
        strregistername = sharedPreferences1.getString("registername","");
        strregistermobile = sharedPreferences1.getString("registermobile","");
        strregisteremail = sharedPreferences1.getString("registeremail","");

        SharedPreferences sharedPreferences2 = context.getSharedPreferences("orderdetails", 0);
        // The order to show is taken from the orderdetails preferences under "order_id", or "" if
        // that key is absent.
        stritemid = sharedPreferences2.getString("order_id","");

        imgback = (ImageView)findViewById(R.id.imgback);
        recyclerview = (RecyclerView)findViewById(R.id.recyclerview);
        textname = (TextView)findViewById(R.id.textname);
        textaddress = (TextView)findViewById(R.id.textaddress);
        textphone = (TextView)findViewById(R.id.textphone);
        textsubtotal = (TextView)findViewById(R.id.textsubtotal);
        textdiscount = (TextView)findViewById(R.id.textdiscount);
        textfinaltotal = (TextView)findViewById(R.id.textfinaltotal);
        textdirection = (TextView)findViewById(R.id.textdirection);
        pagetitle = (TextView)findViewById(R.id.pagetitle);
        layoutmain = (RelativeLayout)findViewById(R.id.layoutmain);

        // Must run after the findViewById calls because apply_theme colours pagetitle and
        // layoutmain.
        apply_theme();
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(llm);
        textdirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are kept as raw strings from the response, so both an empty
                // value and the literal text "null" are rejected here.
                if(!userlatitude.equals("null")&&!userlatitude.equals("")&&!userlongitude.equals("null")&&!userlongitude.equals("")){
                    String strlatitude = userlatitude;
                    String strlongitude = userlongitude;
                    Log.e("testing", "strlatitude" + strlatitude);
                    Log.e("testing", "strlatitude" + strlongitude);
                    // Builds a query URI such as "geo:0,0?q=12.9,77.6(AppName)", where 0,0 is the
                    // centre and the query places a labelled pin at the delivery point.
                    String geoUri = "geo:0,0?q=" + strlatitude + "," + strlongitude + "(" + context.getResources().getString(R.string.app_name) + ")";
                    Uri geo = Uri.parse(geoUri);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, geo);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    context.startActivity(mapIntent);
                }
            }
        });
        // Connectivity is checked once at start. When offline the screen stays empty apart from
        // the toast.
        if(new ConnectionDetector(context).isConnectingToInternet())
        {
            new Order_Details().execute();
        }
        else
        {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClickedItem(String id,String product_id,int position) {
        strproduct_orderid = product_id;
        strproduct_status_id = id;
        // Any other position only records the two ids and sends nothing.
        if(position==1) {
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                new Delivered_status().execute();
            } else {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Colours come from the theme preferences, with built-in defaults when a key is missing.
     * Color.parseColor throws IllegalArgumentException if a stored value is not a form such as
     * "#RRGGBB".
     */
    private void apply_theme() {
        SharedPreferences sp=getSharedPreferences("theme",MODE_PRIVATE);
        int position = sp.getInt("position",0);
        String strbg = sp.getString("bg","#007409");
        String strbg_secondary = sp.getString("bg_secondary","#d0f8ce");
        String strtext = sp.getString("text","#000000");
        String strtext_secondary = sp.getString("text_secondary","#FFFFFF");
        String strbutton = sp.getString("button","#007409");
        String strbutton_secondary = sp.getString("button_secondary","#2a36b1");
        pagetitle.setTextColor(Color.parseColor(strbg));
        layoutmain.setBackgroundColor(Color.parseColor(strbg_secondary));
    }

    /**
     * Loads the order with a GET carrying order_id and seller_id. Parsing happens in
     * doInBackground and writes into fields, and only onPostExecute touches the views.
     */
    class Order_Details extends AsyncTask<String,String,String>
    {
        String strstatus = "";
        String strdata = "";
        String strmessage = "";

        ProgressDialog mProgress;
        /**
         * Items are collected here instead of in pojo_order_details, so the list bound to the
         * RecyclerView is never changed off the main thread.
         */
        ArrayList<Pojo_Order_Details> loaded_details = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // A non-cancelable dialog blocks taps until onPostExecute dismisses it.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... params) {
            List<NameValuePair> temp = new ArrayList<NameValuePair>();
            temp.add(new BasicNameValuePair("order_id",stritemid));
            temp.add(new BasicNameValuePair("seller_id",strregisterid));
            Log.e("testing", "userpramas = " + temp);
            Log.e("testing", "url = " + "https://shop.example/live/api/rest/seller/order/detail");
            // A null reply leaves strstatus as "", so onPostExecute shows the no-data toast.
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/live/api/rest/seller/order/detail", "GET", temp,"");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject result = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + result);
                    loaded_details.clear();
                    strstatus = result.getString("status");
                    if(strstatus.equals("success")){
                        // "data" is read as text and parsed again. Items sit under the keys "0" to
                        // count-1, so a count of "2" reads "0" and "1".
                        strdata = result.getString("data");
                        JSONObject jsondata = new JSONObject(strdata);
                        // A JSONException or NumberFormatException anywhere below stops the
                        // parsing. Because strstatus is already "success", onPostExecute still
                        // shows whatever fields were set before the exception.
                        int count = Integer.parseInt(jsondata.getString("count"));
                        sub_total = jsondata.getString("total");
                        dicount_amount = jsondata.getString("discount_price");
                        grand_total = jsondata.getString("grand_total");
                        for(int i=0;i<count;i++){
                            String status = jsondata.getString(""+i);
                            JSONObject jsontemp = new JSONObject(status);
                            Pojo_Order_Details ptemp = new Pojo_Order_Details();
                            ptemp.setId(jsontemp.getString("id"));
                            ptemp.setQuantity(jsontemp.getString("quantity"));
                            ptemp.setActual_price(jsontemp.getString("actual_price"));
                            ptemp.setImage(jsontemp.getString("image"));
                            ptemp.setStatus(jsontemp.getString("status"));
                            ptemp.setProduct_status_id(jsontemp.getString("product_status_id"));
                            ptemp.setPlaced_at(jsontemp.getString("placed_at"));
                            ptemp.setReceived_at(jsontemp.getString("received_at"));
                            ptemp.setPacked_at(jsontemp.getString("packed_at"));
                            ptemp.setDispatched_at(jsontemp.getString("dispatched_at"));
                            ptemp.setDelivered_at(jsontemp.getString("delivered_at"));
                            // Item names are translated one call per item on this background
                            // thread, and only when a non-English language was chosen.
                            if(!locatelanguage.equals("")&&!locatelanguage.equals("en")){
                                ptemp.setName(TranslatorClass.translate(context,locatelanguage,jsontemp.optString("name")));
                            }else{
                                ptemp.setName(jsontemp.optString("name"));
                            }

                            loaded_details.add(ptemp);
                        }
                        String straddressjson = jsondata.getString("address");
                        JSONObject jsontemp1 = new JSONObject(straddressjson);
                        straddressid = jsontemp1.getString("id");
                        strname = jsontemp1.getString("name");
                        strphone = jsontemp1.getString("phone");
                        String houseNo = jsontemp1.getString("house_no");
                        String locality = jsontemp1.getString("locality");
                        String latitude = jsontemp1.getString("latitude");
                        String longitude = jsontemp1.getString("longitude");
                        // The raw strings are stored before Double.parseDouble. If parsing fails,
                        // the direction link can still use them.
                        userlatitude = latitude;
                        userlongitude = longitude;

                        double lat1 = Double.parseDouble(latitude);
                        double lon1 = Double.parseDouble(longitude);

                        // The reverse lookup asks for one result. An IOException is swallowed,
                        // which leaves straddress at its previous value ("" on the first load).
                        Geocoder gcd = new Geocoder(context, Locale.getDefault());
                        List<Address> addresses;
                        try {
                            addresses = gcd.getFromLocation(lat1,lon1, 1);
                            if (addresses != null && addresses.size() > 0) {
                                Address returnedAddress = addresses.get(0);
                                StringBuilder strReturnedAddress = new StringBuilder();
                                for (int k = 0; k < returnedAddress.getMaxAddressLineIndex(); k++) {
                                    strReturnedAddress.append(returnedAddress.getAddressLine(k)).append("\n");

                                }
                                strReturnedAddress.append(returnedAddress.getLocality()).append("\n").append(returnedAddress.getPostalCode()).append("\n").append(returnedAddress.getCountryName()).toString();
                                straddress = houseNo+", "+locality+", "+returnedAddress.getAddressLine(0);
                            }
                        } catch (IOException e) {

                        }
                    }


                }
                catch (JSONException | NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            // The return value is unused. Results reach onPostExecute through the task's fields
            // and the activity's fields.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgress.dismiss();
            String rs = context.getResources().getString(R.string.Rs);
            if(strstatus.equals("success")){
                // The shared list is refilled in place, and a new adapter is bound below on every
                // successful load.
                pojo_order_details.clear();
                pojo_order_details.addAll(loaded_details);
                Log.e("testing","final count is : "+pojo_order_details.size());
                textsubtotal.setText(rs+" "+sub_total);
                // The discount is shown as a subtraction: "- " followed by the Rs resource text, a
                // space and the amount.
                textdiscount.setText("- "+rs+" "+dicount_amount);
                textfinaltotal.setText(rs+" "+grand_total);
                textname.setText(strname);
                textaddress.setText(straddress);
                textphone.setText("Phone : "+strphone);
                // Passing mCallback routes row taps from this adapter back to onClickedItem.
                Adapter_Seller_Order_Details adapter = new Adapter_Seller_Order_Details(context,pojo_order_details,mCallback);
                recyclerview.setAdapter(adapter);
            }else{
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Posts the product id and status id chosen in onClickedItem to the status-update endpoint.
     */
    class Delivered_status extends AsyncTask<String,String,String>
    {
        String strstatus = "";
        String strdata = "";
        String strmessage = "";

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
        public String doInBackground(String... params) {
            List<NameValuePair> temp = new ArrayList<NameValuePair>();
            temp.add(new BasicNameValuePair("id",strproduct_orderid));
            temp.add(new BasicNameValuePair("product_status_id",strproduct_status_id));
            Log.e("testing", "userpramas = " + temp);
            Log.e("testing", "url = " + "https://shop.example/live/api/rest/order/update_product_status");
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/live/api/rest/order/update_product_status", "POST", temp,"");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject result = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + result);
                    // Only the status field of the reply is read; the rest of the response is
                    // ignored.
                    strstatus = result.getString("status");
                    strstatus.equals("success");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgress.dismiss();
            // Any status other than "success", including an empty one from a null reply, shows the
            // no-data toast and does not reload.
            if(strstatus.equals("success")){
                // A new Order_Details instance is needed because an AsyncTask can execute only
                // once. It reloads the list and totals after the change.
                new Order_Details().execute();
            }else{
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
