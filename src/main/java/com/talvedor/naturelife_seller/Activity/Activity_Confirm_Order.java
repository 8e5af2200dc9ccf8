/*
 * Runs the order confirmation screen: it loads the user's delivery address and cart summary, works
 * out which cart items can be delivered, and hands the order to the server or to the online
 * payment web view. onCreate wires the views and starts Address_list and then Place_order.
 * Place_order fills the shared fields for totals, wallet balance, allowed payment methods and
 * deliverability, and its onPostExecute turns them into the visible controls. Returning from the
 * address or promocode screens goes through onResume, which reloads the data. The submit button
 * leads to submit(), which picks cash checkout, wallet checkout or online payment.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.talvedor.naturelife_seller.Adapter.Adapter_Confirm_Order;
import com.talvedor.naturelife_seller.CCAvenue.ServiceUtility;
import com.talvedor.naturelife_seller.CCAvenue.WebViewActivityCheckout;
import com.talvedor.naturelife_seller.Pojo.Pojo_Cart_List;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.Distance_Calculator;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the adapter's item callback, so a remove tap on a cart row comes back here through
 * onClickedItem.
 */
public class Activity_Confirm_Order extends AppCompatActivity implements Adapter_Confirm_Order.onItemClick {
    /**
     * One parser instance is shared by every background task below, which all run doInBackground
     * on worker threads.
     */
    JSONParser jsonParser = new JSONParser();
    Context context;
    ImageView imgback, close_image;
    /**
     * The register id is read from the "registeruser" preferences in onCreate and sent as user_id
     * by the address, order list and checkout requests.
     */
    String strregisterid, strregisteremail, strregistername, strregistermobile;

    /**
     * Holds a language code only when translation is needed; blank, "null" and "en" are all turned
     * into an empty string in onCreate, and Place_order treats empty as "use the server's names as
     * they are".
     */
    String locatelanguage;

    //CCAvenue
    private String straccessCode, strmerchantId, strorderId, strcurrency, strrsaKeyUrl, strcancelUrl, strredirectUrl;

    /**
     * Carries the one-shot flags that the address and promocode screens set so that onResume knows
     * what to reload.
     */
    GlobalValues globalValues;

    TextView texttitle, textname, textaddress, textphone, textsubtotal, textdiscount, textfinaltotal, textsorry,textpromocodediscount,textwallet;
    TextView textchangeaddress,textaddaddress;
    RadioGroup radiogroup;
    RadioButton radiocase, radioonline;
    Button btnsubmit;
    RecyclerView recyclerview;
    RelativeLayout layoutmain,relativelayout,relativelayout1;
    CheckBox checkboxwallet;
    LinearLayout layoutpromocodeamount,layoutwallet;
    CardView cardview_address;

    /**
     * Set by Place_order when at least one cart item has order_delivery "pickup"; submit() then
     * asks for confirmation before placing the order.
     */
    boolean is_any_pickup_available = false;
    /**
     * int_product_count is the item count from the last order list response and int_pickup_count
     * is how many of those are pickup items; a delivery address is required only when the first is
     * larger than the second.
     */
    int int_pickup_count = 0,int_product_count=0;

    /**
     * Wallet balance as a string from the server; it is also overwritten with the amount to charge
     * to the wallet just before a wallet-only checkout.
     */
    String strwalletamount = "";

    ArrayList<Pojo_Cart_List> pojo_cart_lists = new ArrayList<>();

    /**
     * Totals are kept as the server's strings and parsed with Double.parseDouble wherever
     * arithmetic is needed.
     */
    String sub_total = "", dicount_amount = "", grand_total = "", promocode_discount = "";

    /**
     * Selected delivery address; an empty straddressid means no address has been loaded yet.
     */
    String straddressid = "", strname = "", strphone = "", straddress = "";

    /**
     * Start true and are switched off by Place_order when any product entry disables cash on
     * delivery or online payment; they decide whether the two radio buttons can be enabled.
     */
    boolean blncase = true, blnonline = true;

    /**
     * Kept as strings so that checkdistance can tell blank or "null" coordinates apart from real
     * ones before parsing.
     */
    String userlatitude = "", userlongitude = "", productlatitude = "", productlongitude = "";
    /**
     * Seller delivery radius; a blank or "null" delivery_radius becomes 0.
     */
    double dblsellerradius = 0;

    /**
     * any_not_deliverable hides the submit button when a delivered item is out of range;
     * is_user_latlong_empty is set by checkdistance when a coordinate is missing and switches the
     * warning to an address prompt.
     */
    boolean any_not_deliverable = false, is_user_latlong_empty = false;

    /**
     * Points at this activity and is handed to each new Adapter_Confirm_Order.
     */
    Adapter_Confirm_Order.onItemClick mCallback;
    //Cart remove
    String strcartid = "";
    /**
     * Payment mode id sent to the server; empty means nothing is chosen yet, and submit() refuses
     * to proceed in that case unless the wallet box is ticked.
     */
    String strpaymentmode = "";

    //promocodeid
    String strpromocodeid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored under the "language" preferences file; read before any view exists because
        // Place_order uses it to decide whether to translate product names.
        locatelanguage = getSharedPreferences("language", 0).getString("language", "");
        if (locatelanguage.trim().length() != 0 && !locatelanguage.equals("null")) {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        } else {
            locatelanguage = "";
        }

        SharedPreferences getSharedPreference = getSharedPreferences("theme", 0);
        int themeid = getSharedPreference.getInt("position", 0);
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views pick it up; indexes other than 0, 1 and 2 fall back to theme0.
        if (themeid == 0) {
            setTheme(R.style.theme0);
        } else if (themeid == 1) {
            setTheme(R.style.theme1);
        } else if (themeid == 2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        globalValues = new GlobalValues(Activity_Confirm_Order.this);
        context = this;
        mCallback = this;
        // Only shows a warning when the connection is reported as slow; a lost connection is
        // handled separately by the ConnectionDetector checks before each request.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (!isFast) {
                    Toast.makeText(context, R.string.slow_internet,Toast.LENGTH_LONG).show();
                }
            }
        });

        // Profile values saved at login; a missing key gives an empty string rather than null.
        SharedPreferences sharedPreferences = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = sharedPreferences.getString("registerid", "");
        strregistername = sharedPreferences.getString("registername", "");
        strregistermobile = sharedPreferences.getString("registermobile", "");
        strregisteremail = sharedPreferences.getString("registeremail", "");


        //CCAvenue
        straccessCode = "YOUR_CCAVENUE_ACCESS_CODE";
        // CCAvenueMethod trims these and refuses to open the payment screen if the access code,
        // merchant id, currency or amount is empty.
        strmerchantId = "YOUR_CCAVENUE_MERCHANT_ID";
        strcurrency = "INR";

        //RSA key end point
        strrsaKeyUrl = "https://payments.example/ccavenueandroid/GetRSA.php";

        // The redirect, cancel and RSA key addresses are only forwarded as intent extras to the
        // payment web view.
        strredirectUrl = "https://payments.example/ccavenueandroid/ccavResponseHandler.php";
        strcancelUrl = "https://payments.example/ccavenueandroid/ccavResponseHandler.php";

        imgback = (ImageView) findViewById(R.id.imgback);
        textchangeaddress = (TextView) findViewById(R.id.textchangeaddress);
        textname = (TextView) findViewById(R.id.textname);
        textaddress = (TextView) findViewById(R.id.textaddress);
        textphone = (TextView) findViewById(R.id.textphone);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radiocase = (RadioButton) findViewById(R.id.radiocase);
        radioonline = (RadioButton) findViewById(R.id.radioonline);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        textsubtotal = (TextView) findViewById(R.id.textsubtotal);
        textdiscount = (TextView) findViewById(R.id.textdiscount);
        textfinaltotal = (TextView) findViewById(R.id.textfinaltotal);

        btnsubmit = (Button) findViewById(R.id.btnsubmit);

        cardview_address = (CardView) findViewById(R.id.cardview_address);
        textaddaddress = (TextView) findViewById(R.id.textaddaddress);
        texttitle = (TextView) findViewById(R.id.texttitle);

        layoutmain = (RelativeLayout) findViewById(R.id.layoutmain);

        textsorry = (TextView) findViewById(R.id.textsorry);

        layoutpromocodeamount = (LinearLayout) findViewById(R.id.layoutpromocodeamount);
        textpromocodediscount = (TextView) findViewById(R.id.textpromocodediscount);

        close_image = (ImageView) findViewById(R.id.close_image);
        relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);
        relativelayout1 = (RelativeLayout) findViewById(R.id.relativelayout1);

        //Wallet
        layoutwallet = (LinearLayout) findViewById(R.id.layoutwallet);
        checkboxwallet = (CheckBox) findViewById(R.id.checkboxwallet);
        textwallet = (TextView) findViewById(R.id.textwallet);

        // Promocode and wallet rows stay hidden until Place_order reports a non-zero promocode
        // discount or a positive wallet balance.
        layoutpromocodeamount.setVisibility(View.GONE);
        layoutwallet.setVisibility(View.GONE);

        textsorry.setVisibility(View.GONE);
        apply_theme();

        // Starts in the "no address" state; Address_list or Get_address switch to the address card
        // once a response has status "success".
        cardview_address.setVisibility(View.GONE);
        textchangeaddress.setVisibility(View.GONE);
        textaddaddress.setVisibility(View.VISIBLE);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(manager);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Ticking the wallet box rules out cash on delivery. If the wallet cannot cover the total,
        // online payment is selected for the rest: with grand_total "500" and wallet "200", mode
        // becomes "2". Unticking re-enables cash, but the blncase and blnonline checks run last,
        // so a method disabled by the cart stays disabled either way.
        checkboxwallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    radiocase.setEnabled(false);
                    radiocase.setChecked(false);
                    strpaymentmode = "";

                    // Both strings come from the last order list response, so this assumes
                    // Place_order has already filled them with numbers.
                    if (Double.parseDouble(grand_total) > Double.parseDouble(strwalletamount)) {
                        radioonline.setChecked(true);
                        strpaymentmode = "2";
                    }
                    if(!blncase)
                    {
                        radiocase.setEnabled(false);
                    }
                    if(!blnonline)
                    {
                        radioonline.setEnabled(false);
                    }
                } else {
                    radiocase.setEnabled(true);
                    if(!blncase)
                    {
                        radiocase.setEnabled(false);
                    }
                    if(!blnonline)
                    {
                        radioonline.setEnabled(false);
                    }
                }
            }
        });

        //promocode apply
        relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Activity_Apply_Promocode.class));
            }
        });

        // Removes the promocode on the client only by adding the discount back to the total, for
        // example "450" plus "50" gives "500". DecimalFormat("0") drops decimals with half-even
        // rounding, so "449.5" plus "50" shows "500". The order list is not reloaded here;
        // strpromocodeid is cleared so later requests carry no code.
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strpromocodeid = "";
                String rps_txt = getResources().getString(R.string.Rs);
                DecimalFormat df = new DecimalFormat("0");
                Double dbl_grand_total = Double.parseDouble(grand_total) + Double.parseDouble(promocode_discount);
                grand_total = df.format(dbl_grand_total);
                textfinaltotal.setText(rps_txt + " " + grand_total);
                layoutpromocodeamount.setVisibility(View.GONE);
                relativelayout.setVisibility(View.VISIBLE);
                relativelayout1.setVisibility(View.GONE);
            }
        });

        textchangeaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_Confirm_Order.this, Activity_Address_List.class));
            }
        });
        textaddaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_Confirm_Order.this, Activity_New_Address.class));
            }
        });
        // Keeps strpaymentmode in step with the radio group; ids other than the two buttons leave
        // the previous mode in place.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

/*
1 - Cash on delivery
2- Online payment
3-Wallet payment
 */
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radiocase:
                        strpaymentmode = "1";
                        break;
                    case R.id.radioonline:
                        strpaymentmode = "2";
                        break;
                }
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When every item is a pickup item (for example 2 products and 2 pickups) no
                // address is needed; with 3 products and 1 pickup an address must be chosen first.
                if(int_product_count>int_pickup_count) {
                    if (straddressid.equals("") || straddressid.isEmpty()) {
                        Toast.makeText(context, R.string.please_add_delivery_address, Toast.LENGTH_LONG).show();
                    } else {
                        submit();
                    }
                }else{
                    submit();
                }
            }
        });

        // Both tasks use execute(), which runs background work one task at a time on AsyncTask's
        // default serial executor, so the address coordinates are in place before Place_order
        // checks distances.
        if (new ConnectionDetector(context).isConnectingToInternet()) {

            any_not_deliverable = false;
            is_any_pickup_available = false;
            new Address_list().execute();
            new Place_order().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Chooses how to pay once the submit button has passed the address check. With the wallet box
     * ticked, a wallet that covers the total gives a wallet-only checkout in mode "3", and a
     * smaller wallet sends the remainder to online payment. Without the wallet, mode "1" checks
     * out directly and mode "2" opens online payment. Whenever any item is a pickup item, the same
     * step first waits for the user to confirm a dialog.
     */
    private void submit() {
        if(checkboxwallet.isChecked()){
            //wallet only payment

            if(is_any_pickup_available){
                new AlertDialog.Builder(context).setTitle(R.string.no_delivery_alert)
                        .setCancelable(false)
                        .setMessage(R.string.self_pickup_option_proceed)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // grand_total is replaced by the amount left after the wallet only
                                // while CCAvenueMethod builds its intent, then put back. With
                                // total "500" and wallet "200" the payment screen receives
                                // "300.0", since String.valueOf on a double keeps one decimal, and
                                // the screen shows "500" again afterwards.
                                if(Double.parseDouble(grand_total) > Double.parseDouble(strwalletamount)){
                                    //strwalletamount is less then grand total
                                    String total = grand_total;
                                    Double dbl = Double.parseDouble(grand_total) - Double.parseDouble(strwalletamount);
                                    grand_total = String.valueOf(dbl);
                                    CCAvenueMethod();
                                    grand_total = total;
                                    Log.e("testing","working 3");
                                }else {
                                    // For a wallet-only order the wallet amount sent becomes the
                                    // order total, so a wallet of "800" against a total of "500"
                                    // sends wallet_amount "500".
                                    strpaymentmode = "3";
                                    strwalletamount=grand_total;
                                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                                        new Checkout_order().execute();
                                        Log.e("testing","working 4");
                                    } else {
                                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }else{
                    // Same split as in the pickup dialog above, run directly because no pickup
                    // item needs confirming.
                    if(Double.parseDouble(grand_total) > Double.parseDouble(strwalletamount)){
                    //strwalletamount is less then grand total
                    String total = grand_total;
                    grand_total= String.valueOf(Double.valueOf(Double.parseDouble(grand_total) - Double.parseDouble(strwalletamount)));
                    CCAvenueMethod();
                    grand_total = total;
                    Log.e("testing","working 3");
                        }else {
                        strpaymentmode = "3";
                        strwalletamount=grand_total;
                        if (new ConnectionDetector(context).isConnectingToInternet()) {
                            new Checkout_order().execute();
                            Log.e("testing","working 4");
                        } else {
                            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
        }else {
            // Reached only when the wallet box is unticked, so a mode must have come from the
            // radio group or from Place_order's wallet handling.
            if (strpaymentmode.equals("")||strpaymentmode.isEmpty()) {
                Toast.makeText(context, R.string.please_select_payment_option, Toast.LENGTH_LONG).show();
            } else {
                if (is_any_pickup_available) {
                    new AlertDialog.Builder(context).setTitle(R.string.no_delivery_alert)
                            .setCancelable(false)
                            .setMessage(R.string.self_pickup_option_proceed)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The cancel button of this dialog does nothing, leaving the
                                    // screen as it was for another try.
                                    if (strpaymentmode.equals("1")) {
                                        if (new ConnectionDetector(context).isConnectingToInternet()) {
                                            new Checkout_order().execute();
                                            Log.e("testing","working 1");
                                        } else {
                                            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                                        }
                                    } else if (strpaymentmode.equals("2")) {
                                        // Clearing the wallet amount keeps an old balance from
                                        // reaching the payment intent; with the box unticked,
                                        // CCAvenueMethod sends an empty wallet_amount anyway.
                                        strwalletamount = "";
                                        CCAvenueMethod();
                                        Log.e("testing","working 2");
                                    }

                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else {

                    if (strpaymentmode.equals("1")) {
                        if (new ConnectionDetector(context).isConnectingToInternet()) {
                            new Checkout_order().execute();
                            Log.e("testing","working 1");
                        } else {
                            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                        }
                    } else if (strpaymentmode.equals("2")) {
                        // Same as the pickup branch, but no confirmation is needed because no item
                        // is a pickup item.
                        strwalletamount = "";
                        CCAvenueMethod();
                        Log.e("testing","working 2");
                    }
                }
            }
        }
    }

    /**
     * Reloads one address by straddressid after the user picks an address on the address list
     * screen, then reruns Place_order so that deliverability is checked against the new
     * coordinates.
     */
    class Get_address extends AsyncTask<String, String, String> {
        /**
         * The dialog cannot be cancelled and is dismissed in onPostExecute, which runs after
         * doInBackground has ended, whether or not the request succeeded.
         */
        ProgressDialog mProgress;
        /**
         * strstatus stays empty when the response is null or malformed, which makes onPostExecute
         * skip every update.
         */
        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Confirm_Order.this.context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("id", straddressid));

            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://api.example/naturelife_live/api/user/address/edit");
            // Blocking network call, allowed here because doInBackground runs off the main thread.
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/naturelife_live/api/user/address/edit", "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");

            } else {
                Log.e("testing", "json not null");
                String result;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json.toString());
                    result = json.toString();
                    Log.e("testing", "result is : " + result);
                    strstatus = jsonObject.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = jsonObject.getString("data");

                        JSONObject jsonObject1 = new JSONObject(strdata);
                        // These writes go to the activity's fields, so they are visible to later
                        // tasks and click handlers once onPostExecute has run.
                        straddressid = jsonObject1.getString("id");
                        strname = jsonObject1.getString("name");
                        strphone = jsonObject1.getString("phone");
                        String housename = jsonObject1.getString("house_no");
                        String locality = jsonObject1.getString("locality");

                        String latitude = jsonObject1.getString("latitude");
                        String longitude = jsonObject1.getString("longitude");

                        // Saved as the raw strings before parsing so that checkdistance can still
                        // spot blank or "null" values.
                        userlatitude = latitude;
                        userlongitude = longitude;

                        // Double.parseDouble throws NumberFormatException, not JSONException, for
                        // a non-numeric value.
                        double dbllatitude = Double.parseDouble(latitude);
                        double dbllongitude = Double.parseDouble(longitude);

                        //Geocoder
                        Geocoder geocoder = new Geocoder(Activity_Confirm_Order.this.context, Locale.getDefault());
                        List<Address> addresses = null;
                        try {
                            addresses = geocoder.getFromLocation(dbllatitude, dbllongitude, 1);
                            if (addresses != null && addresses.size() > 0) {
                                Address address = addresses.get(0);
                                StringBuilder strReturnedAddress = new StringBuilder();
                                for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                                    strReturnedAddress.append(address.getAddressLine(i)).append("\n");
                                }
                                String addressline = address.getAddressLine(0);
                                String city = address.getLocality();
                                String country = address.getCountryName();
                                String postalcode = address.getPostalCode();

                                strReturnedAddress.append(city).append("\n").append(postalcode).append("\n").append(country).toString();

                                // The text shown is the saved house number and locality followed
                                // by the geocoder's first address line, for example "12, Market
                                // Road, " plus the first line the geocoder returns.
                                straddress = housename + ", " + locality + ", " + addressline;
                            }
                        } catch (IOException e1) {
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgress.dismiss();
            // When a different address was chosen, the flags are cleared so the new Place_order
            // run starts from a fresh deliverability result.
            if (strstatus.equals("success")) {
                cardview_address.setVisibility(View.VISIBLE);
                textchangeaddress.setVisibility(View.VISIBLE);
                textaddaddress.setVisibility(View.GONE);
                textname.setText(strname);
                textaddress.setText(straddress);
                textphone.setText("Phone : " + strphone);

                if (new ConnectionDetector(context)
                        .isConnectingToInternet()) {
                    any_not_deliverable = false;
                    is_any_pickup_available = false;
                    // Reset here because checkdistance only ever sets this flag to true.
                    is_user_latlong_empty = false;
                    new Place_order().execute();
                } else {
                    Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Loads the user's saved addresses when the screen opens and picks one as the delivery
     * address; it fills the same shared fields as Get_address.
     */
    class Address_list extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Confirm_Order.this.context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            // The address list is asked for by user id, not by address id.
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));

            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://api.example/naturelife_live/api/user/address/list");
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/naturelife_live/api/user/address/list", "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");

            } else {
                Log.e("testing", "json not null");
                String result;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json.toString());
                    result = json.toString();
                    Log.e("testing", "result is : " + result);
                    strstatus = jsonObject.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = jsonObject.getString("data");

                        JSONArray jsonarray = new JSONArray(strdata);

                        // The most recently added address is used
                        JSONObject jsonObject1 = jsonarray.getJSONObject(jsonarray.length() - 1);
                        straddressid = jsonObject1.getString("id");
                        strname = jsonObject1.getString("name");
                        strphone = jsonObject1.getString("phone");
                        String housename = jsonObject1.getString("house_no");
                        String locality = jsonObject1.getString("locality");

                        String latitude = jsonObject1.getString("latitude");
                        String longitude = jsonObject1.getString("longitude");

                        userlatitude = latitude;
                        userlongitude = longitude;

                        double dbllatitude = Double.parseDouble(latitude);
                        double dbllongitude = Double.parseDouble(longitude);

                        //Geocoder
                        Geocoder geocoder = new Geocoder(Activity_Confirm_Order.this.context, Locale.getDefault());
                        List<Address> addresses = null;
                        try {
                            // Asks for at most one result; only the first address line is used in
                            // the text shown.
                            addresses = geocoder.getFromLocation(dbllatitude, dbllongitude, 1);
                            if (addresses != null && addresses.size() > 0) {
                                Address address = addresses.get(0);
                                StringBuilder strReturnedAddress = new StringBuilder();
                                for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                                    strReturnedAddress.append(address.getAddressLine(i)).append("\n");
                                }
                                String addressline = address.getAddressLine(0);
                                String city = address.getLocality();
                                String country = address.getCountryName();
                                String postalcode = address.getPostalCode();

                                strReturnedAddress.append(city).append("\n").append(postalcode).append("\n").append(country).toString();

                                straddress = housename + ", " +locality+", " + addressline;
                            }
                        } catch (IOException e1) {
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgress.dismiss();
            // Unlike Get_address, this does not start Place_order itself, because onCreate queues
            // Place_order right after this task.
            if (strstatus.equals("success")) {
                cardview_address.setVisibility(View.VISIBLE);
                textchangeaddress.setVisibility(View.VISIBLE);
                textaddaddress.setVisibility(View.GONE);
                textname.setText(strname);
                textaddress.setText(straddress);
                textphone.setText("Phone : " + strphone);
            }
        }
    }

    /**
     * Fetches the cart summary with any applied promocode and builds the rows shown in the list.
     * For each item it gathers price, offer price, allowed payment methods and whether it can be
     * delivered. It also fills the shared totals, wallet balance and pickup counters. The results
     * are published to the views in onPostExecute.
     */
    class Place_order extends AsyncTask<String, String, String> {
        /**
         * Built on the worker thread and copied into pojo_cart_lists only on the main thread, so
         * the adapter's list never changes while a request runs.
         */
        ArrayList<Pojo_Cart_List> cart_lists = new ArrayList<>();
        ProgressDialog mProgress;
        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Confirm_Order.this.context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            // An empty promocode id asks for totals without a code; onResume sets it from the
            // promocode screen before rerunning this task.
            userpramas.add(new BasicNameValuePair("promocode", strpromocodeid));
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://api.example/naturelife_live/api/rest/place_order/list");
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/naturelife_live/api/rest/place_order/list", "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");

            } else {
                Log.e("testing", "json not null");
                String result;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json.toString());
                    result = json.toString();
                    Log.e("testing", "result is : " + result);
                    // Counters and payment permissions are reset for each response so that items
                    // removed since the last load no longer affect them.
                    int_pickup_count = 0;
                    int_product_count=0;
                    blncase = true;
                    blnonline = true;
                    strstatus = jsonObject.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(strdata);
                        // Items are stored under keys "0" to count-1 inside the data object
                        // instead of in an array, so the loop below reads them by string index.
                        int_product_count = Integer.parseInt(jsonObject1.getString("count"));
                        sub_total = jsonObject1.getString("sub_total");
                        dicount_amount = jsonObject1.getString("dicount_amount");
                        grand_total = jsonObject1.getString("grand_total");
                        promocode_discount = jsonObject1.getString("promocode_discount");
                        strwalletamount = jsonObject1.getString("wallet_amount");

                        for (int i = 0; i < int_product_count; i++) {
                            String id = String.valueOf(i);
                            String strdata1 = jsonObject1.getString(id);
                            JSONObject jsonObject2 = new JSONObject(strdata1);
                            Pojo_Cart_List pojo_cart_list = new Pojo_Cart_List();
                            pojo_cart_list.setId(jsonObject2.getString("id"));
                            pojo_cart_list.setProduct_id(jsonObject2.getString("product_id"));
                            pojo_cart_list.setQuantity(jsonObject2.getString("quantity"));
                            pojo_cart_list.setImage(jsonObject2.getString("image"));

                            // Names are translated one by one through TranslatorClass on this
                            // background thread when a non-English language is stored.
                            if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                pojo_cart_list.setName(jsonObject2.optString("name"));
                            } else {
                                String translated = TranslatorClass.translate(context, locatelanguage, jsonObject2.optString("name"));
                                pojo_cart_list.setName(translated);
                            }

                            String actual_price = jsonObject2.getString("actual_price");
                            String strproduct = jsonObject2.getString("product");
                            JSONObject jsonObject3 = new JSONObject(strproduct);
                            Log.e("testing", "sam inside ar checking");

                            // Each entry of product_flat1 can switch off a payment method for the
                            // whole order: a single "0" for cash_on_delivery makes blncase false
                            // for every item.
                            String strproduct_flat = jsonObject3.getString("product_flat1");
                            JSONArray jsonArray = new JSONArray(strproduct_flat);
                            String strorder_delivery = "";

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject4 = jsonArray.getJSONObject(j);

                                String keycase = jsonObject4.getString("cash_on_delivery");
                                if (keycase.equals("0")) {
                                    blncase = false;
                                }

                                String keyonline = jsonObject4.getString("online_payment");
                                if (keyonline.equals("0")) {
                                    blnonline = false;
                                }

                                String strseller_details = jsonObject4.getString("seller_detail");
                                JSONObject jsonObject5 = new JSONObject(strseller_details);

                                // Seller location, radius and delivery mode are overwritten for
                                // each entry, so when product_flat1 has several entries the last
                                // one decides the distance check.
                                productlatitude = jsonObject5.getString("latitude");
                                productlongitude = jsonObject5.getString("longitude");
                                String strdelivery_radius = jsonObject5.getString("delivery_radius");
                                pojo_cart_list.setOrder_delivery(jsonObject5.getString("order_delivery"));
                                strorder_delivery = jsonObject5.getString("order_delivery");
                                // A missing radius becomes 0, so such an item is deliverable only
                                // when the computed distance is 0 or less.
                                if (strdelivery_radius.equals("null") || strdelivery_radius.equals("") || strdelivery_radius.isEmpty()) {
                                    dblsellerradius = 0;
                                } else {
                                    dblsellerradius = Double.parseDouble(strdelivery_radius);
                                }
                            }

                            // Pickup items count as deliverable and are never range-checked; any
                            // other order_delivery value goes through checkdistance.
                            if (strorder_delivery.equals("pickup")) {
                                pojo_cart_list.setIs_deliverable(true);
                                is_any_pickup_available = true;
                                int_pickup_count++;
                            } else {
                                // checkdistance may also set is_user_latlong_empty, which
                                // onPostExecute uses to choose the warning text.
                                boolean flag_is_deliverable = checkdistance(productlatitude, productlongitude, dblsellerradius);

                                pojo_cart_list.setIs_deliverable(flag_is_deliverable);
                                if (flag_is_deliverable != true) {
                                    any_not_deliverable = true;
                                }
                                Log.e("testing", "any_not_deliverable : " + any_not_deliverable);
                            }



                            //Offer Section
                            String strproduct_offer = jsonObject3.getString("offer");
                            JSONArray jsonarray1 = new JSONArray(strproduct_offer);
                            // With no offers the server's actual_price is kept as it is; with
                            // offers, each valid one rewrites the price, so the last valid offer
                            // in the array wins.
                            if (jsonarray1.length() == 0) {
                                pojo_cart_list.setActual_price(jsonObject2.getString("actual_price"));
                            } else {
                                for (int k = 0; k < jsonarray1.length(); k++) {
                                    JSONObject jsonObject6 = jsonarray1.getJSONObject(k);
                                    String str6 = jsonObject6.getString("product_offers");
                                    JSONObject jsonObject7 = new JSONObject(str6);
                                    String offer_type = jsonObject7.getString("offer_type");
                                    String offer_price = jsonObject7.getString("offer_price");
                                    String value_price = jsonObject7.getString("value_price");
                                    if (offer_type != null && !offer_type.equals("") && !offer_type.equals("null")) {
                                        //Calculating actual price
                                        if (offer_type.equals("0")) {
                                            // Flat offer: the value_price is taken off, so an
                                            // actual_price of 120 with value_price 20 becomes
                                            // "100.0".
                                            Double dblactual_price = Double.parseDouble(actual_price) - Double.parseDouble(value_price);
                                            pojo_cart_list.setActual_price(String.valueOf(dblactual_price));
                                        } else if (offer_type.equals("1")) {
                                            Double dbloffer_price, dbloffer_new_price;
                                            // Percentage offer: offer_price is a percent, so an
                                            // actual_price of 200 with offer_price 10 gives 20 off
                                            // and "180.0".
                                            dbloffer_price = Double.parseDouble(actual_price) * Double.parseDouble(offer_price) / 100;
                                            dbloffer_new_price = Double.parseDouble(actual_price) - dbloffer_price;
                                            pojo_cart_list.setActual_price(String.valueOf(dbloffer_new_price));
                                        }
                                    }
                                }
                            }

                            // Added to the list whatever its deliverability, so the adapter can
                            // show every cart row.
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgress.dismiss();

            String rps_txt = context.getResources().getString(R.string.Rs);

            // On success the list, totals, wallet state, payment options and submit button are all
            // refreshed together from this response.
            if (strstatus.equals("success")) {
                pojo_cart_lists.clear();
                pojo_cart_lists.addAll(cart_lists);

                Log.e("testing", "final count is : " + pojo_cart_lists.size());
                Log.e("testing", "int_pickup_count count is : " + int_pickup_count);

                // A new adapter is built on each refresh, and mCallback carries remove taps back
                // to onClickedItem.
                Adapter_Confirm_Order adapter_confirm_order = new Adapter_Confirm_Order(context, pojo_cart_lists, mCallback);
                recyclerview.setAdapter(adapter_confirm_order);

                textsubtotal.setText(rps_txt + sub_total);
                textdiscount.setText("- " + rps_txt + dicount_amount);
                textfinaltotal.setText(rps_txt + grand_total);

                //promocode and wallet
                textpromocodediscount.setText(rps_txt + promocode_discount);
                textwallet.setText("(" + rps_txt + strwalletamount + ")");

                // A positive wallet balance ticks the wallet box by default. setChecked fires the
                // wallet listener at once, using the blncase and blnonline values just parsed.
                // Online is pre-selected only when the wallet falls short of the total.
                if (strwalletamount != null && !strwalletamount.equals("null") && Double.parseDouble(strwalletamount) > 0) {
                    layoutwallet.setVisibility(View.VISIBLE);
                    checkboxwallet.setChecked(true);
                    radiocase.setEnabled(false);
                    radiocase.setChecked(false);
                    if (Double.parseDouble(grand_total) > Double.parseDouble(strwalletamount)) {
                        radioonline.setChecked(true);
                        strpaymentmode = "2";
                    }else{
                         radioonline.setChecked(false);
                    }
                } else {
                    layoutwallet.setVisibility(View.GONE);
                    checkboxwallet.setChecked(false);
                    radioonline.setChecked(false);
                    radiocase.setEnabled(true);
                }

                //Check promocode applied or not
                if (promocode_discount != null && !promocode_discount.equals("null") && !promocode_discount.equals("0")) {
                    layoutpromocodeamount.setVisibility(View.VISIBLE);
                } else {
                    layoutpromocodeamount.setVisibility(View.GONE);
                }

                 if(!blncase)
                {
                    radiocase.setEnabled(false);
                }
                // Online is re-enabled first so that one refresh with an online-blocking item does
                // not keep it disabled after that item is removed.
                radioonline.setEnabled(true);
                if(!blnonline)
                {
                    radioonline.setEnabled(false);
                }

                Log.e("testing", "final any_not_deliverable : " + any_not_deliverable);

                //If user latlong empty
                if (is_user_latlong_empty) {
                    if(int_product_count>int_pickup_count) {
                        textsorry.setText(R.string.please_add_shipping_address);
                        textsorry.setVisibility(View.VISIBLE);
                        btnsubmit.setVisibility(View.GONE);
                    }else {
                        textsorry.setVisibility(View.GONE);
                        btnsubmit.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (any_not_deliverable) {
                        textsorry.setText(R.string.some_item_not_deliverable);
                        textsorry.setVisibility(View.VISIBLE);
                        btnsubmit.setVisibility(View.GONE);
                    } else {
                        textsorry.setVisibility(View.GONE);
                        btnsubmit.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Any status other than "success", including a failed or unreadable response,
                // leaves this screen and returns to MainActivity with the back stack above it
                // cleared.
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Places the order on the server for cash and wallet-only payments; online payments go through
     * the payment web view instead.
     */
    class Checkout_order extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Confirm_Order.this.context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            // Sends the mode chosen in submit(): "1" for cash or "3" for wallet. Coupon, credits,
            // gst and shipping are always sent empty.
            userpramas.add(new BasicNameValuePair("payment_mode_id", strpaymentmode));
            userpramas.add(new BasicNameValuePair("delivery_address_id", straddressid));
            userpramas.add(new BasicNameValuePair("coupon_price", ""));
            userpramas.add(new BasicNameValuePair("promocode", strpromocodeid));
            userpramas.add(new BasicNameValuePair("credits_price", ""));
            userpramas.add(new BasicNameValuePair("gst", ""));
            userpramas.add(new BasicNameValuePair("shipping_price", ""));

            // wallet_amount is included only for wallet payments with a positive amount, which
            // submit() has already capped at the order total.
            if (strpaymentmode.equals("3") && strwalletamount!=null && !strwalletamount.equals("null") && !strwalletamount.isEmpty() && Double.parseDouble(strwalletamount) > 0) {
                userpramas.add(new BasicNameValuePair("wallet_amount", strwalletamount));
            }

            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://api.example/naturelife_live/api/rest/order/store");
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/naturelife_live/api/rest/order/store", "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");

            } else {
                Log.e("testing", "json not null");
                String result;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json.toString());
                    result = json.toString();
                    Log.e("testing", "result is : " + result);
                    strstatus = jsonObject.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgress.dismiss();
            // On success the success screen is started; on any other result only a server error
            // toast is shown and the order can be submitted again.
            if (strstatus.equals("success")) {
                startActivity(new Intent(context, Activity_Success_Screen.class));
            } else {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adapter callback: code 1 means remove the cart row with this cart id, and other codes are
     * ignored here.
     */
    @Override
    public void onClickedItem(String id, String cartid, int i) {
        strcartid = cartid;
        if (i == 1) {
            new Remove_Cart().execute();
        }
    }

    /**
     * Deletes one cart row on the server, then reruns Place_order so that totals, pickup counts
     * and deliverability reflect the smaller cart.
     */
    class Remove_Cart extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Confirm_Order.this.context);
            mProgress.setMessage(getString(R.string.deleting_data));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            // strcartid is set by onClickedItem just before this task starts.
            userpramas.add(new BasicNameValuePair("id", strcartid));

            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://api.example/naturelife_live/api/rest/cart/remove");
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/naturelife_live/api/rest/cart/remove", "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");

            } else {
                Log.e("testing", "json not null");
                String result;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json.toString());
                    result = json.toString();
                    Log.e("testing", "result is : " + result);
                    strstatus = jsonObject.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgress.dismiss();
            if (strstatus.equals("success")) {
                // Cleared because Place_order only ever sets these flags to true.
                any_not_deliverable = false;
                is_any_pickup_available = false;
                new Place_order().execute();
            } else {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Checks whether the user's location is within the seller's delivery radius.
    // Missing coordinates mark is_user_latlong_empty and count as deliverable.
    private boolean checkdistance(String sellerloc1, String sellerloc2, double radius) {
        boolean flag = false;
        // Any missing coordinate, user or seller, counts as deliverable and raises
        // is_user_latlong_empty, so onPostExecute asks for an address instead of blocking on
        // distance.
        if (userlatitude.isEmpty() || userlatitude.equals("") || userlatitude.equals("null") ||
                userlongitude.isEmpty() || userlongitude.equals("") || userlongitude.equals("null") ||
                sellerloc1.isEmpty() || sellerloc1.equals("") || sellerloc1.equals("null") ||
                sellerloc2.isEmpty() || sellerloc2.equals("") || sellerloc2.equals("null")) {
            is_user_latlong_empty = true;
            flag = true;
        } else {

            // The result is compared with the seller radius without conversion, so both must use
            // the same unit.
            double distance = Distance_Calculator.distance(userlatitude, userlongitude, sellerloc1, (sellerloc2));
            Log.e("testing", "Distance : " + distance);

            // The edge counts as in range: a radius of 5 with a distance of 3.2 or exactly 5 is
            // deliverable, while 5.1 is not.
            if (radius >= distance) {
                flag = true;
            } else {
                flag = false;
            }

        }
        return flag;
    }

    /**
     * Runs on first start and on each return to this screen; only the flag set by the screen the
     * user came back from triggers a reload, and each flag is cleared at once so that later
     * resumes do not repeat the work.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sharedPreferences = context.getSharedPreferences("addressdata", Context.MODE_PRIVATE);

        if (globalValues.getBoolean("from_address_page")) {
            // The address screens save the chosen id in the "addressdata" preferences; Get_address
            // then loads it and reruns Place_order.
            straddressid = sharedPreferences.getString("addressid", "");
            new Get_address().execute();
            globalValues.put("from_address_page", false);
        } else if (globalValues.getBoolean("from_apply_promocodepage")) {
            SharedPreferences sharedPreferences1 = context.getSharedPreferences("applypromocodedetails", Context.MODE_PRIVATE);
            // The promocode screen saves the code in "applypromocodedetails"; Place_order
            // recomputes the totals with it, and the apply row is swapped for the applied row.
            strpromocodeid = sharedPreferences1.getString("promocode", "");
            new Place_order().execute();
            relativelayout.setVisibility(View.GONE);
            relativelayout1.setVisibility(View.VISIBLE);
            globalValues.put("from_apply_promocodepage", false);
        }
    }

    //CCAvenue method
    private void CCAvenueMethod() {

        // Opens the payment web view for the amount now in grand_total, which submit() may have
        // lowered for a wallet split just before calling this. The access code, merchant id,
        // currency and amount must all be non-empty after chkNull and trim, or a toast is shown
        // and nothing starts.
        Log.e("testing", "amount online = " + grand_total);
        String vAccessCode = ServiceUtility.chkNull(straccessCode).toString().trim();
        String vMerchantId = ServiceUtility.chkNull(strmerchantId).toString().trim();
        String vCurrency = ServiceUtility.chkNull(strcurrency).toString().trim();
        String vAmount = ServiceUtility.chkNull(grand_total).toString().trim();
        if (!vAccessCode.equals("") && !vMerchantId.equals("") && !vCurrency.equals("") && !vAmount.equals("")) {
            //Generate Order ID
            strorderId = Integer.valueOf(ServiceUtility.randInt(0, 9999999)).toString();
            Intent intent = new Intent(context, WebViewActivityCheckout.class);
            intent.putExtra("access_code", ServiceUtility.chkNull(straccessCode).toString().trim());
            intent.putExtra("merchant_id", ServiceUtility.chkNull(strmerchantId).toString().trim());
            intent.putExtra("order_id", ServiceUtility.chkNull(strorderId).toString().trim());
            intent.putExtra("currency", ServiceUtility.chkNull(strcurrency).toString().trim());
            intent.putExtra("amount", ServiceUtility.chkNull(grand_total).toString().trim());

            intent.putExtra("redirect_url", ServiceUtility.chkNull(strredirectUrl).toString().trim());
            intent.putExtra("cancel_url", ServiceUtility.chkNull(strcancelUrl).toString().trim());
            intent.putExtra("rsa_key_url", ServiceUtility.chkNull(strrsaKeyUrl).toString().trim());

            // The address id and promocode travel with the payment so that the web view side can
            // place the order once payment finishes.
            intent.putExtra("address_id",ServiceUtility.chkNull(straddressid).toString().trim());
            intent.putExtra("promocode", strpromocodeid);

            // With the box ticked and a positive balance, the wallet balance is sent; with the box
            // ticked and a zero balance no wallet_amount extra is added; with the box unticked it
            // is sent as an empty string.
            if (checkboxwallet.isChecked()) {

                if (strwalletamount != null && !strwalletamount.equals("null") && !strwalletamount.isEmpty() && Double.parseDouble(strwalletamount) > 0) {
                    intent.putExtra("wallet_amount", ServiceUtility.chkNull(strwalletamount).toString().trim());
                }
            }else
            {
                intent.putExtra("wallet_amount", ServiceUtility.chkNull("").toString().trim());

            }

            startActivity(intent);
        } else {
            Toast.makeText(context, R.string.all_parameter_mandatory, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops the connectivity monitor started in onCreate; any exception from stopping it is
     * ignored so that onStop still reaches super.onStop.
     */
    @Override
    public void onStop() {
        try {
            Tovuti.from(context).stop();
        } catch (Exception ex) {

        }
        super.onStop();
    }

    /**
     * Colors the title, background and submit button from the theme preferences, with built-in
     * defaults when a key is missing. Color.parseColor throws IllegalArgumentException on a
     * malformed stored color. The button drawable follows the same index rule as the theme chosen
     * in onCreate, with unknown indexes falling back to theme0.
     */
    private void apply_theme() {
        SharedPreferences getSharedPreference;
        getSharedPreference = getSharedPreferences("theme", 0);
        int themeid = getSharedPreference.getInt("position", 0);
        String bg = getSharedPreference.getString("bg", "#007409");
        String bg_secondary = getSharedPreference.getString("bg_secondary", "#d0f8ce");
        String text = getSharedPreference.getString("text", "#000000");
        String text_secondary = getSharedPreference.getString("text_secondary", "#FFFFFF");
        String button = getSharedPreference.getString("button", "#007409");
        String button_secondary = getSharedPreference.getString("button_secondary", "#2a36b1");
        texttitle.setTextColor(Color.parseColor(bg));

        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary));
        if (themeid == 0) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        } else if (themeid == 1) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        } else if (themeid == 2) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        } else {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }
    }
}
