/*
 * Shows the registered user's orders in a list fetched from a server, and lets the user cancel an
 * order or open its details. onCreate reads the language, theme and user details from shared
 * preferences and sets the theme before inflating the layout. It then starts GetOrderlist, which
 * fills pojo_orderLists in the background and binds it to the RecyclerView. The adapter reports
 * clicks to onClickedItem: status 1 leads through a confirm dialog and a reason dialog to
 * Cancel_order, which reloads the list on success. The order number, item id and reason pass
 * between these steps through activity fields, not parameters.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.talvedor.naturelife_seller.Adapter.Adapter_OrderList;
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

public class Activity_OrderList extends AppCompatActivity implements Adapter_OrderList.onItemClick{

    Context context;
    /**
     * Filled in onCreate from the "registeruser" preferences, each defaulting to an empty string;
     * strregisterid is sent as user_id by both requests.
     */
    String strregisterid="",strregistername="",strregistermobile="",strregisteremail="";
    JSONParser jsonParser = new JSONParser();
    GlobalValues globalValues;
    /**
     * Cleared and refilled on the background thread by GetOrderlist, then handed to a fresh
     * adapter in its onPostExecute.
     */
    ArrayList<Pojo_OrderList> pojo_orderLists=new ArrayList<>();
    Adapter_OrderList adapter_orderList;
    RecyclerView recyclerview;

    LinearLayout layoutnodata;
    Button btnclick;
    ImageView imgback;
    TextView textname;
    RelativeLayout layoutmain;
    /**
     * Ends up empty when the saved language is missing, blank, the text "null" or "en"; any other
     * saved code is kept as is.
     */
    String locatelanguage="";
    /**
     * Set to this activity in onCreate so the adapter built inside the inner AsyncTask gets the
     * activity as its click listener.
     */
    Adapter_OrderList.onItemClick mCallback;

    /**
     * stritemid and strordernumber are written by onClickedItem and strreason by the reason
     * dialog, then read by cancel_reason_dialog and Cancel_order; each new click overwrites them.
     */
    String stritemid="",strreason="",strordernumber="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        final SharedPreferences shrlang = getSharedPreferences("language", 0);
        locatelanguage = shrlang.getString("language", "");
        // Example: a saved "en" and a saved "null" both give "", while "fr" stays "fr".
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it; positions 0, 1 and 2 map to theme0, theme1 and theme2, and any other value falls
        // back to theme0.
        SharedPreferences pref = getSharedPreferences("theme",0);
        int position=pref.getInt("position",0);
        if (position==0){
            setTheme(R.style.theme0);
        }else if (position==1){
            setTheme(R.style.theme1);
        }
        else if (position==2){
            setTheme(R.style.theme2);
        }
        else {
            setTheme(R.style.theme0);
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        globalValues = new GlobalValues(this);
        this.context = this;
        mCallback = this;


        // Shows a slow-internet toast each time the listener reports a connection that is not
        // fast; the monitor is stopped in onStop.
        Tovuti.from(this).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (!isFast) {
                    Toast.makeText(context, R.string.slow_internet, Toast.LENGTH_LONG).show();
                }
            }
        });

        SharedPreferences shrregister=context.getSharedPreferences("registeruser",0);
        strregisterid=shrregister.getString("registerid","");
        strregistername=shrregister.getString("registername","");
        strregistermobile=shrregister.getString("registermobile","");
        strregisteremail=shrregister.getString("registeremail","");


        imgback=(ImageView)findViewById(R.id.imgback);
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        layoutnodata=(LinearLayout)findViewById(R.id.layoutnodata);
        textname=(TextView)findViewById(R.id.textname);
        layoutmain=(RelativeLayout)findViewById(R.id.layoutmain);
        btnclick=(Button)findViewById(R.id.btnclick);

        // Must run after the findViewById calls because it colors textname and layoutmain.
        apply_theme();
        // Stays hidden until GetOrderlist's result decides whether to show it.
        layoutnodata.setVisibility(View.GONE);

        btnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanks every saved search filter so the search screen opens with no criteria;
                // commit writes synchronously before the next activity can read them, and finish
                // removes this screen from the back stack.
                SharedPreferences.Editor searcheditor = getSharedPreferences("searchdetails", 0).edit();
                searcheditor.putString("search", "");
                searcheditor.putString("certified", "");
                searcheditor.putString("distance", "");
                searcheditor.putString("latitude","");
                searcheditor.putString("longitude","");
                searcheditor.putString("price", "");
                searcheditor.putString("rating", "");
                searcheditor.putString("offer", "");
                searcheditor.commit();
                startActivity(new Intent(context,Activity_Search_Details.class));
                finish();
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);



        // Connectivity is checked only once here; when offline, the list stays empty and the
        // no-data layout stays hidden.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new GetOrderlist().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Adapter callback: the ids are stored first so later dialogs and tasks can read them; status
     * 1 starts the cancel flow, status 2 opens details, and any other status does nothing.
     */
    @Override
    public void onClickedItem(String order_number, String item_id, int status) {
        stritemid=item_id;
        strordernumber=order_number;

        if (status==1){

            // Not cancelable, so the user must pick an answer; the negative button only dismisses
            // the dialog.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.cancel_question)
                    .setCancelable(false)
                    .setMessage(getString(R.string.are_u_sure_want_cancel_this_order))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {

                            cancel_reason_dialog();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    }).show();


        }else if (status==2){

            // The item id is saved under the key "order_id" in "orderdetails" before the details
            // screen starts; this activity is not finished, so back returns here.
            SharedPreferences.Editor orderdeteials = context.getSharedPreferences("orderdetails", 0).edit();
            orderdeteials.putString("order_id", item_id);
            orderdeteials.commit();
            startActivity(new Intent(context,Activity_Order_Details.class));


        }



    }




    /**
     * Builds a full-width custom dialog that shows the order number and collects a free-text
     * reason; its yes button is what starts Cancel_order.
     */
    private void cancel_reason_dialog() {
        final Dialog uploaddialog = new Dialog(context);
        uploaddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview = inflater.inflate(R.layout.dialog_cancel_order, null);
        uploaddialog.setContentView(dialogview);
        uploaddialog.setCanceledOnTouchOutside(false);

        // Copies the window's current attributes and overrides only the width, height and gravity,
        // so the other settings are kept.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(uploaddialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        uploaddialog.getWindow().setAttributes(lp);


        TextView textOrderId=(TextView) dialogview.findViewById(R.id.textorderid);
        final EditText editreason=(EditText)dialogview.findViewById(R.id.editreason);
        TextView yesbutton=(TextView ) dialogview.findViewById(R.id.yes);
        TextView nobutton=(TextView) dialogview.findViewById(R.id.no);

        // Uses strordernumber, which onClickedItem set just before this dialog was opened.
        textOrderId.setText(":    "+strordernumber);


        yesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is read before the dismiss and trimmed; an empty reason is not
                // rejected and is sent as an empty string.
                strreason=editreason.getText().toString().trim();
                uploaddialog.dismiss();
                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    new Cancel_order().execute();
                }else {
                    Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                }

            }
        });

        nobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploaddialog.dismiss();
            }
        });

        uploaddialog.show();
    }

    /**
     * Sends a GET with user_id to the order list endpoint, parses the reply into pojo_orderLists
     * off the UI thread, then binds the list and toggles the no-data view on the UI thread.
     */
    class GetOrderlist extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        /**
         * strstatus stays "" when the reply is null or has no status, which makes onPostExecute
         * show the no-data view.
         */
        String strstatus="",strdata="",strmessage="";

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // The dialog is made non-cancelable right after it is shown, so back presses cannot
            // hide it while the request runs.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));

            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://seller-api.example/live/api/rest/order/list");
            JSONObject json = jsonParser.makeHttpRequest("https://seller-api.example/live/api/rest/order/list","GET", userpramas, "");
            Log.e("testing", "json = " + json);
            // On a null reply the list is not cleared, so it keeps any earlier entries, and the
            // no-data view is then shown with them.
            if (json == null) {
                Log.e("testing", "json null");
            }

            else
            {
                Log.e("testing", "json not null");
                try {

                    JSONObject obj = new JSONObject(json.toString());
                    // Clearing here, before parsing, keeps items from an earlier load from being
                    // repeated on a reload.
                    pojo_orderLists.clear();
                    Log.e("testing", "result is : " + json);

                    // getString throws JSONException when the key is absent; the catch below then
                    // leaves strstatus as "".
                    strstatus=obj.getString("status");
                    if (strstatus.equals("success")){
                        strdata=obj.getString("data");

                        // "data" holds a JSON array; each element becomes one Pojo_OrderList.
                        JSONArray array=new JSONArray(strdata);
                        for (int i=0;i<array.length();i++){

                            JSONObject object=array.getJSONObject(i);

                            Pojo_OrderList orderList=new Pojo_OrderList();
                            orderList.setId(object.getString("id"));
                            orderList.setOrder_number(object.getString("order_number"));
                            orderList.setGrand_total(object.getString("grand_total"));
                            orderList.setOrder_date(object.getString("order_date"));

                            // order_status and payment_mode are nested objects: the status gives
                            // id and name, and the payment mode gives only description.
                            String order_status=object.getString("order_status");
                            JSONObject object1=new JSONObject(order_status);
                            orderList.setOrder_status_id(object1.getString("id"));
                            orderList.setOrder_status_name(object1.getString("name"));

                            String paymode=object.getString("payment_mode");
                            JSONObject object2=new JSONObject(paymode);
                            orderList.setPayment_mode(object2.getString("description"));

                            pojo_orderLists.add(orderList);


                        }
                    }






                } catch (JSONException e) {
                    // If parsing fails midway through the loop, strstatus is already "success", so
                    // the items parsed so far are shown without the no-data view.
                    e.printStackTrace();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            mProgress.dismiss();
            // A new adapter is built on every load instead of notifying the existing one; it
            // shares the same list instance.
            adapter_orderList=new Adapter_OrderList(context,pojo_orderLists,mCallback);
            recyclerview.setAdapter(adapter_orderList);

            // A "success" reply with an empty data array still hides the no-data view, leaving a
            // blank list.
            if (strstatus.equals("success")){
                layoutnodata.setVisibility(View.GONE);
            }else {
                layoutnodata.setVisibility(View.VISIBLE);
            }


        }



    }


    /**
     * Sends a POST with user_id, the selected item id as "id", and the entered reason, then
     * reloads the list or shows a failure toast.
     */
    class Cancel_order extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus="",strdata="",strmessage="";


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("id", stritemid));
            userpramas.add(new BasicNameValuePair("reason", strreason));

            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://seller-api.example/live/api/rest/order/cancel");
            JSONObject json = jsonParser.makeHttpRequest("https://seller-api.example/live/api/rest/order/cancel","POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            }

            else
            {
                Log.e("testing", "json not null");
                try {

                    JSONObject obj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);

                    // Only the status is read from the reply; no other field is used.
                    strstatus=obj.getString("status");
                    if (strstatus.equals("success")){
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
            // On success a new GetOrderlist re-fetches the whole list and shows its own progress
            // dialog; a null reply, a non-success status or a parse error all lead to the failure
            // toast.
            if (strstatus.equals("success")){
                new GetOrderlist().execute();
            }else {
                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
            }


        }



    }


    /**
     * Stops the connectivity monitor started in onCreate; any exception from stopping it is
     * ignored so that super.onStop still runs.
     */
    @Override
    public void onStop() {
        try {
            Tovuti.from(this).stop();
        }
        catch (Exception e)
        {
        }
        super.onStop();
    }

    /**
     * Reads the theme colors from preferences, using built-in defaults for missing keys; only bg
     * and bg_secondary are applied here, and Color.parseColor throws IllegalArgumentException if a
     * saved value is not a valid color string.
     */
    private void apply_theme() {

        SharedPreferences themepref=getSharedPreferences("theme",0);
        int position=themepref.getInt("position",0);

        String strbg=themepref.getString("bg","#007409");
        String strbgsecondary=themepref.getString("bg_secondary","#d0f8ce");
        String strtext=themepref.getString("text","#000000");
        String strtextSecondary=themepref.getString("text_secondary","#FFFFFF");
        String strbutton=themepref.getString("button","#007409");
        String strbuttontextcolor=themepref.getString("button_secondary","#2a36b1");

        // The title text takes the primary background color, and the root layout takes the
        // secondary one, e.g. the defaults give green text on a pale green background.
        textname.setTextColor(Color.parseColor(strbg));
        layoutmain.setBackgroundColor(Color.parseColor(strbgsecondary));

    }
}
