/*
 * Shows the registered user's cart and lets them remove items or change quantities. onCreate
 * applies the stored language and theme, wires the buttons and, when online, runs Cart_List.
 * Cart_List GETs the cart, works out each item's unit and total price from any product offers, and
 * binds the items to a RecyclerView adapter. The adapter reports clicks through onClickedItem,
 * which runs Remove_Cart (this reloads the list on success) or Add_Cart. The tasks take no
 * arguments: they read activity fields such as strcartid and strregisterid, so onClickedItem must
 * set those fields before it starts a task.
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
import android.widget.Button;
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
import com.talvedor.naturelife_seller.Adapter.Adapter_Cart_List;
import com.talvedor.naturelife_seller.Pojo.Pojo_Cart_List;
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

/**
 * Implements the adapter's onItemClick interface so the cart list can report remove and quantity
 * actions back to this screen.
 */
public class Activity_Cart extends AppCompatActivity implements Adapter_Cart_List.onItemClick {

    /**
     * Holds this activity as the click callback; it is handed to each new Adapter_Cart_List that
     * Cart_List creates.
     */
    Adapter_Cart_List.onItemClick mCallback;
    RecyclerView recyclerview;
    LinearLayout layoutnodata;

    ImageView imgback;
    Button btnsubmit;
    /**
     * Filled by onClickedItem and read later on background threads by Remove_Cart and Add_Cart,
     * which is why they must be assigned before execute() is called.
     */
    String strproduct_id="",strquantity="",stractual_price="",strcartid="";

    Button btnclick;
    TextView texttitle;
    RelativeLayout layoutmain;

    /**
     * An empty value means names are shown as the server sends them; any other code is passed to
     * TranslatorClass when the cart is parsed.
     */
    String locatelanguage;

    Context context;
    GlobalValues globalValues;

    JSONParser jsonParser=new JSONParser();

    /**
     * Backs the adapter. Only onPostExecute of Cart_List replaces its contents, on the UI thread,
     * so the background parse never touches the list being shown.
     */
    ArrayList<Pojo_Cart_List> pojo_cart_lists=new ArrayList<Pojo_Cart_List>();

    /**
     * Read from the registeruser preferences in onCreate; of these, only strregisterid is sent to
     * the server, as user_id.
     */
    String strregisterid,strregistername,strregistermobile,strregisteremail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Normalises the stored language so that later code only has to test for an empty string.
        // An empty value, the literal "null" and "en" all become "", while a stored "fr" stays
        // "fr" and makes item names go through translation.
        SharedPreferences sharedPreferences_na=getSharedPreferences("language",0);
        locatelanguage=sharedPreferences_na.getString("language","");
        if (locatelanguage.trim().length()==0||locatelanguage.equals("null")){
            locatelanguage="";
        }else {
            if (locatelanguage.equals("en")){
                locatelanguage="";
            }
        }

        // The theme is chosen before super.onCreate and setContentView so that the inflated views
        // pick it up. Any stored position other than 0, 1 or 2 falls back to theme0, the same
        // fallback apply_theme uses for the button drawable.
        SharedPreferences sharedPreferences=getSharedPreferences("theme",0);
        int position=sharedPreferences.getInt("position",0);
        if (position==0){
            setTheme(R.style.theme0);
        } else if(position==1){
            setTheme(R.style.theme1);
        } else if(position==2){
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        context=Activity_Cart.this;
        mCallback=Activity_Cart.this;
        globalValues=new GlobalValues(context);

        // The connectivity listener only shows a toast when the connection is reported as not
        // fast; monitoring is stopped again in onStop.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if(isFast){
                }else {
                    Toast.makeText(context, R.string.slow_internet, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Missing preference keys default to "", so a user who never registered sends an empty
        // user_id.
        SharedPreferences sharedPreferences_check=context.getSharedPreferences("registeruser",0);
        strregisterid=sharedPreferences_check.getString("registerid","");
        strregistername=sharedPreferences_check.getString("registername","");
        strregistermobile=sharedPreferences_check.getString("registermobile","");
        strregisteremail=sharedPreferences_check.getString("registeremail","");

        imgback=(ImageView)findViewById(R.id.imgback);
        btnsubmit=(Button)findViewById(R.id.btnsubmit);
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        layoutnodata=(LinearLayout)findViewById(R.id.layoutnodata);
        texttitle=(TextView)findViewById(R.id.texttitle);
        layoutmain=(RelativeLayout) findViewById(R.id.layoutmain);
        btnclick=(Button)findViewById(R.id.btnclick);

        // Runs after every findViewById call because it colours texttitle, layoutmain and
        // btnsubmit directly.
        apply_theme();

        // The submit button and the empty-cart view stay hidden until Cart_List reports a status
        // and picks which one to show.
        btnsubmit.setVisibility(View.GONE);
        layoutnodata.setVisibility(View.GONE);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the stored search filters and sets offer to "1" in searchdetails, then
                // opens Activity_Offer.
                SharedPreferences sharedPreferences=getSharedPreferences("searchdetails",0);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putString("search","");
                editor.putString("certified","");
                editor.putString("distance","");
                editor.putString("latitude","");
                editor.putString("longitude","");
                editor.putString("price","");
                editor.putString("rating","");
                editor.putString("offer","1");
                editor.commit();

                startActivity(new Intent(context,Activity_Offer.class));

            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,Activity_Confirm_Order.class));
            }
        });

        // check Internet Connection
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            // The list is loaded only when a connection is detected; otherwise the toast is shown
            // and both the submit button and the empty-cart view stay hidden.
            new Cart_List().execute();
        }
        else
        {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Here position is an action code, not a row index: 1 removes the item and 2 sends a new
     * quantity. strcartid is stored first because both tasks send it, and any other code stores it
     * without starting a task.
     */
    @Override
    public void onClickedItem(String strquantity, String strproduct_id, String stractual_price, String strcartid, int position) {
        this.strcartid=strcartid;
        if (position==1){
            new Remove_Cart().execute();
        }else if (position==2){
            // Add_Cart sends these values as product_id, quantity and amount, so they are copied
            // into fields before the task starts.
            this.strquantity=strquantity;
            this.strproduct_id=strproduct_id;
            this.stractual_price=stractual_price;
            new Add_Cart().execute();
        }
    }

    //CART LIST
    class Cart_List extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        /**
         * Stays null when the request returns nothing, so onPostExecute keeps the list already
         * shown. If a JSONException stops the loop partway, the items parsed before it are still
         * kept.
         */
        ArrayList<Pojo_Cart_List> cart_lists = null;

        /**
         * Stays "" when no status could be read. onPostExecute uses that to tell a failed request
         * apart from a non-success reply sent by the server.
         */
        String strstatus = "",strdata = "",strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // Made non-cancelable so the user cannot dismiss the dialog and act on the screen
            // while the cart is loading.
            mProgress.setCancelable(false);
        }

        public String doInBackground(String... arg0) {

            // Building Parameters
            List<NameValuePair> userpramas = new ArrayList<>();
            // The cart is requested by user_id, with an empty id parameter sent alongside.
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("id", ""));

            Log.e("testing", "userpramas = " + userpramas);
            String url="https://shop.example/api/rest/cart/list";

            Log.e("testing", "url = " + url);
            // JSONParser does the GET with these parameters; a null result is only logged, so
            // strstatus stays "" and cart_lists stays null.
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", userpramas,"");
            Log.e("testing", "json = " + json);

            if (json == null) {

                Log.e("testing", "json null");
            } else {

                Log.e("testing", "json not null");

                try
                {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);

                    cart_lists = new ArrayList<>();

                    // getString throws JSONException when status is missing, so the catch below is
                    // reached and strstatus keeps its "" value.
                    strstatus = jsonObject.getString("status");

                    if(strstatus.equals("success")) {

                        strdata = jsonObject.getString("data");

                        // data holds the cart items as a JSON array, and each element becomes one
                        // Pojo_Cart_List.
                        JSONArray jsonArray=new JSONArray(strdata);
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);

                            String strgetname;

                            Pojo_Cart_List pojo_cart_list=new Pojo_Cart_List();
                            pojo_cart_list.setId(jsonObject1.getString("id"));
                            pojo_cart_list.setProduct_id(jsonObject1.getString("product_id"));
                            pojo_cart_list.setQuantity(jsonObject1.getString("quantity"));
                            pojo_cart_list.setImage(jsonObject1.getString("image"));

                            // The name is optional (optString), and it is translated only when a
                            // non-English language was stored in onCreate.
                            if (locatelanguage.equals("")||locatelanguage.equals("en")) {
                                pojo_cart_list.setName(jsonObject1.optString("name"));
                            }else {
                                strgetname = jsonObject1.optString("name");
                                pojo_cart_list.setName(TranslatorClass.translate(context, locatelanguage, strgetname));
                            }

                            // The server's actual_price and quantity are kept aside as the base
                            // for the offer maths below. quantity must parse as an integer,
                            // otherwise NumberFormatException, which the catch below does not
                            // handle, escapes doInBackground.
                            String strgetactual_price=jsonObject1.getString("actual_price");
                            int quantity=Integer.parseInt(jsonObject1.getString("quantity"));

                            // product is itself a JSON string, and its offer field holds a JSON
                            // array string that is parsed again.
                            JSONObject jsonObject3=new JSONObject(jsonObject1.getString("product"));
                            String getoffer=jsonObject3.getString("offer");

                            JSONArray jsonArray1=new JSONArray(getoffer);
                            // Both branches first copy the server's prices unchanged, so an item
                            // whose offers are all unrecognised keeps the server values.
                            if (jsonArray1.length()==0){
                                pojo_cart_list.setActual_price(jsonObject1.getString("actual_price"));
                                pojo_cart_list.setTotal_price(jsonObject1.getString("total_price"));
                            }else {
                                pojo_cart_list.setActual_price(jsonObject1.getString("actual_price"));
                                pojo_cart_list.setTotal_price(jsonObject1.getString("total_price"));
                                for (int j=0;j<jsonArray1.length();j++){
                                    JSONObject jsonObject2=jsonArray1.getJSONObject(j);
                                    String strgetproduct_offer=jsonObject2.getString("product_offers");

                                    JSONObject jsonObject4=new JSONObject(strgetproduct_offer);
                                    String getofferType=jsonObject4.getString("offer_type");
                                    String getoffer_price=jsonObject4.getString("offer_price");
                                    String getvalue_price=jsonObject4.getString("value_price");

                                    // An offer with an empty offer_type, or the literal "null",
                                    // leaves the prices as they are.
                                    if (getofferType==null||getofferType.equals("")||getofferType.equals("null")){
                                    }else {
                                        if (getofferType.equals("0")){
                                            // Type 0 is a flat discount: value_price is subtracted
                                            // per unit. For example, actual 100, value 15 and
                                            // quantity 3 give a unit price of "85.0" and a total
                                            // of "255.0", since String.valueOf of a double adds
                                            // ".0".
                                            double actual_price=Double.parseDouble(strgetactual_price)-Double.parseDouble(getvalue_price);
                                            pojo_cart_list.setActual_price(String.valueOf(actual_price));
                                            pojo_cart_list.setTotal_price(String.valueOf(quantity*actual_price));
                                        }else if (getofferType.equals("1")){
                                            // Type 1 is a percentage: offer_price is the percent
                                            // taken off. Actual 100 and offer 20 give a discount
                                            // of 20, a unit price of "80.0" and, for quantity 3, a
                                            // total of "240.0". Each offer starts again from
                                            // strgetactual_price, so with several offers the last
                                            // recognised one decides the price instead of the
                                            // discounts adding up.
                                            double actual_price=(Double.parseDouble(strgetactual_price)*Double.parseDouble(getoffer_price))/100;
                                            double offer_price_value=Double.parseDouble(strgetactual_price)-actual_price;
                                            pojo_cart_list.setActual_price(String.valueOf(offer_price_value));
                                            pojo_cart_list.setTotal_price(String.valueOf(quantity*offer_price_value));
                                        }

                                    }

                                }
                            }
                            // An item is added only after its offers are fully handled; a
                            // JSONException on one item skips it and all the items after it.
                            cart_lists.add(pojo_cart_list);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            mProgress.dismiss();

            // Contents are swapped only when parsing began; a null result leaves the current rows
            // in place.
            if (cart_lists != null) {
                pojo_cart_lists.clear();
                pojo_cart_lists.addAll(cart_lists);
            }
            // A new adapter is built on every load, including after a removal, so it always shows
            // the refreshed pojo_cart_lists.
            Adapter_Cart_List adapter_cart_list = new Adapter_Cart_List(context, pojo_cart_lists,mCallback);
            recyclerview.setAdapter(adapter_cart_list);

            // A "success" status shows the submit button. An empty status means the request or its
            // parse failed, so only a toast is shown. Any other status is treated as an empty
            // cart: the empty-cart view is shown and cart_seller_details is reset to cart "0" and
            // seller "null".
            if(strstatus.equals("success")) {

                layoutnodata.setVisibility(View.GONE);
                btnsubmit.setVisibility(View.VISIBLE);

            } else if (strstatus.equals("")) {
                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
            } else {
                layoutnodata.setVisibility(View.VISIBLE);
                btnsubmit.setVisibility(View.GONE);

                SharedPreferences sharedPreferences=context.getSharedPreferences("cart_seller_details",0);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putString("cart","0");
                editor.putString("seller","null");
                editor.commit();

            }
        }
    }

    //REMOVE CART
    class Remove_Cart extends AsyncTask<String, String, String> {

        /**
         * Shows a "deleting" dialog while the item is removed, and is dismissed in onPostExecute
         * whatever the result.
         */
        ProgressDialog mProgress;

        String strstatus = "",strdata = "",strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.deleting_data));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        public String doInBackground(String... arg0) {

            // Building Parameters
            List<NameValuePair> userpramas = new ArrayList<>();
            // Only the cart row id chosen in onClickedItem is sent; the server works out the owner
            // from that id.
            userpramas.add(new BasicNameValuePair("id", strcartid));

            Log.e("testing", "userpramas = " + userpramas);
            String url="https://shop.example/api/rest/cart/remove";

            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas,"");
            Log.e("testing", "json = " + json);

            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");

                try
                {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);

                    // Only the status is read from the reply; a missing key leaves strstatus ""
                    // and ends in the failure toast.
                    strstatus = jsonObject.getString("status");

                    if(strstatus.equals("success")) {

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            mProgress.dismiss();

            if(strstatus.equals("success")) {

                // On success, sets the shared is_cartcount_changed flag in GlobalValues, then
                // reloads the cart so prices, the submit button and the empty-cart view match the
                // server.
                globalValues.put("is_cartcount_changed",true);
                new Cart_List().execute();

            } else {
                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
            }

        }
    }

    //ADD CART
    class Add_Cart extends AsyncTask<String, String, String> {

        /**
         * Same dialog handling as Cart_List: shown before the request and dismissed once a result
         * arrives.
         */
        ProgressDialog mProgress;

        String strstatus = "",strdata = "",strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        public String doInBackground(String... arg0) {

            // Building Parameters
            List<NameValuePair> userpramas = new ArrayList<>();
            // Sends the item details captured in onClickedItem. size is always empty, quantity is
            // sent as a string, amount is the unit price from the adapter, and id points at the
            // existing cart row.
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("product_id", strproduct_id));
            userpramas.add(new BasicNameValuePair("size", ""));
            userpramas.add(new BasicNameValuePair("quantity", ""+strquantity));
            userpramas.add(new BasicNameValuePair("amount", stractual_price));
            userpramas.add(new BasicNameValuePair("id", strcartid));

            Log.e("testing", "userpramas = " + userpramas);
            String url="https://shop.example/api/rest/cart/store";

            Log.e("testing", "url = " + url);
            // A POST through the same JSONParser; a null reply leaves strstatus "" and leads to
            // the failure toast.
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas,"");
            Log.e("testing", "json = " + json);

            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");

                try
                {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);

                    strstatus = jsonObject.getString("status");

                    if(strstatus.equals("success")) {

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            mProgress.dismiss();

            // A success changes nothing on this screen and does not reload the list; only a
            // failure is reported, with a toast.
            if(strstatus.equals("success")) {

            } else {
                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onStop() {
        // Stops the connectivity monitor started in onCreate; any exception from stop() is
        // swallowed so super.onStop() still runs.
        try {
            Tovuti.from(context).stop();
        } catch (Exception e) {
        }
        super.onStop();
    }

    /**
     * Colours the title and background from theme preferences, with built-in defaults.
     * Color.parseColor throws IllegalArgumentException if a stored colour string is malformed. The
     * submit button drawable follows the theme position, with the same theme0 fallback as
     * onCreate.
     */
    private void apply_theme(){

        SharedPreferences sharedPreferences=getSharedPreferences("theme",0);
        int position=sharedPreferences.getInt("position",0);
        String strBgColor=sharedPreferences.getString("bg","#007409");
        String strBgColorSecondary=sharedPreferences.getString("bg_secondary","#d0f8ce");
        String strTextBgColor=sharedPreferences.getString("text","#000000");
        String strTextBgColorSecondary=sharedPreferences.getString("text_secondary","#FFFFFF");
        String strButtonColor=sharedPreferences.getString("button","#007409");
        String strButtonTextColor=sharedPreferences.getString("button_secondary","#2a36b1");

        texttitle.setTextColor(Color.parseColor(strBgColor));
        layoutmain.setBackgroundColor(Color.parseColor(strBgColorSecondary));

        if (position==0){
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }else if (position==1){
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        }else if (position==2){
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        }else {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }

    }

}
