/*
 * Shows a seller's wallet and lets them ask to have money transferred out of it. On create it
 * reads saved preferences for the theme, language and user, binds the views, and starts the Wallet
 * task. Wallet fetches the balance, the transaction list and the pending redeem list, then decides
 * which sections and buttons to show. The transfer dialog checks the amount against the cached
 * balance and runs RequestAmount. On success, RequestAmount clears the cached values and runs
 * Wallet again. The two date pickers fill strfromdate and strenddate, and the submit button saves
 * them to the "walletstatement" preferences before opening the statement screen.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.talvedor.naturelife_seller.Adapter.Adapter_Pending_Wallet;
import com.talvedor.naturelife_seller.Adapter.Adapter_Seller_Wallet;
import com.talvedor.naturelife_seller.Pojo.Pojo_Pending_Wallet;
import com.talvedor.naturelife_seller.Pojo.Pojo_Seller_Wallet;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in fields of the activity. The UI thread, the date pickers and both
 * AsyncTask inner classes read and write these fields, so which code ran last decides the values.
 */
public class Activity_Seller_Wallet extends AppCompatActivity {

    ImageView imgback;
    TextView textwallet;
    TextView textstartdate;
    TextView textenddate;
    Button btntransfer;
    Button btnstatement;
    Button btnsubmit;
    LinearLayout statementlayout;
    /**
     * One parser instance is shared by both background tasks.
     */
    JSONParser jsonParser = new JSONParser();
    String strregisterid;
    String strregistername;
    String strregistermobile;
    String strregisteremail;
    /**
     * Balance text from the last successful Wallet load, and empty before that. The transfer
     * dialog and the minimum-balance check in Wallet.onPostExecute both read it.
     */
    String strwalletprice="";
    String strpendingprice="";
    /**
     * Raw text from the dialog's amount box, set just before RequestAmount runs and sent unchanged
     * as the "amount" parameter.
     */
    String strtransferamount="";
    Context context;
    CardView cardstartdate,cardenddate;
    LinearLayout recyclerviewlayout;
    LinearLayout downloadlayout;
    RecyclerView recyclerview;
    RecyclerView pendingrecyclerview;
    /**
     * Dates chosen in the pickers, in "yyyy-MM-dd" form. An empty value means no date was picked
     * yet.
     */
    String strfromdate="";
    String strenddate="";

    /**
     * Each picker fills these with today's date just before it opens, and they become the dialog's
     * starting selection.
     */
    Integer mYear;
    Integer mMonth;
    Integer mDay;
    Integer mWeek;

    /**
     * The transfer dialog now on screen. RequestAmount.onPostExecute dismisses it, so
     * transferdialog must have run before that task.
     */
    Dialog dialog;
    LinearLayout redeemlayout;
    /**
     * Filled on the background thread by Wallet.doInBackground and handed to the adapters only in
     * onPostExecute.
     */
    ArrayList<Pojo_Seller_Wallet> pojo_wallets=new ArrayList<>();
    ArrayList<Pojo_Pending_Wallet> pojo_pending_wallets=new ArrayList<>();

    NestedScrollView nested_scrollview;

    TextView textname;
    RelativeLayout layoutmain;

    /**
     * Empty for English or when no language is saved; otherwise the code passed to TranslatorClass
     * for transaction descriptions.
     */
    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A blank value, the literal "null" and "en" all become "". After this, one empty check
        // decides whether any translation happens.
        SharedPreferences sharedPreferences_local = getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = sharedPreferences_local.getString("language", "");
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        //Themes
        SharedPreferences sharedPreferences_theme = getSharedPreferences("theme", Context.MODE_PRIVATE);
        // Positions 0, 1 and 2 pick their own style, and any other stored value falls back to
        // theme0. The theme is set before super.onCreate and setContentView so the inflated layout
        // uses it.
        int pos = sharedPreferences_theme.getInt("position", 0);
        if(pos==0){
            this.setTheme(R.style.theme0);
        }else if(pos==1){
            this.setTheme(R.style.theme1);
        }else if(pos==2){
            this.setTheme(R.style.theme2);
        }else {
            this.setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_wallet);

        context=this;

        // The listener only warns with a toast when a change reports a connection that is not
        // fast. It does not stop or retry requests. onStop stops the monitor.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if(!isFast) {
                    Toast.makeText(context, R.string.slow_internet, Toast.LENGTH_LONG).show();
                }
            }
        });

        // If no user is saved, registerid defaults to "". It is then sent as an empty user_id by
        // both tasks.
        SharedPreferences sharedPreferences = context.getSharedPreferences("registeruser", MODE_PRIVATE);
        strregisterid = sharedPreferences.getString("registerid", "");
        strregistername = sharedPreferences.getString("registername", "");
        strregistermobile = sharedPreferences.getString("registermobile", "");
        strregisteremail = sharedPreferences.getString("registeremail", "");

        imgback=(ImageView)findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textwallet=(TextView)findViewById(R.id.textwallet);
        textstartdate=(TextView)findViewById(R.id.textstartdate);
        textenddate=(TextView)findViewById(R.id.textenddate);
        btntransfer=(Button)findViewById(R.id.btntransfer);
        btnstatement=(Button)findViewById(R.id.btnstatement);
        btnsubmit=(Button)findViewById(R.id.btnsubmit);
        cardstartdate=(CardView) findViewById(R.id.cardstartdate);
        cardenddate=(CardView) findViewById(R.id.cardenddate);
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        statementlayout=(LinearLayout) findViewById(R.id.statementlayout);
        recyclerviewlayout=(LinearLayout) findViewById(R.id.recyclerviewlayout);
        downloadlayout=(LinearLayout) findViewById(R.id.downloadlayout);
        pendingrecyclerview=(RecyclerView)findViewById(R.id.pendingrecyclerview);
        redeemlayout=(LinearLayout) findViewById(R.id.redeemlayout);
        nested_scrollview=(NestedScrollView)findViewById(R.id.nested_scrollview);

        textname=(TextView)findViewById(R.id.textname);
        layoutmain=(RelativeLayout)findViewById(R.id.layoutmain);

        // Runs after the findViewById calls because it colours textname and layoutmain and sets
        // the three button backgrounds.
        apply_theme();

        // Every result section and the transfer button start hidden. Wallet.onPostExecute decides
        // which to show.
        statementlayout.setVisibility(View.GONE);
        recyclerviewlayout.setVisibility(View.GONE);
        downloadlayout.setVisibility(View.GONE);
        btntransfer.setVisibility(View.GONE);
        redeemlayout.setVisibility(View.GONE);

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(context);
        pendingrecyclerview.setLayoutManager(mLayoutManager1);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(mLayoutManager);

        btnstatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                statementlayout.setVisibility(View.VISIBLE);
                // Scrolling waits 100 ms so the layout pass that makes statementlayout visible can
                // finish first. Scrolling at once would stop at the old, shorter content height.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nested_scrollview.fullScroll(View.FOCUS_DOWN);
                    }
                }, 100);
            }
        });

        cardstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdatepicker();
            }
        });
        cardenddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enddatepicker();
            }
        });
        btntransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transferdialog();
            }
        });

        // Both dates are required. The start date is checked first, so when both are missing only
        // the start field shows the error.
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!strfromdate.equals("") && !strfromdate.equals("null")){
                    if(!strenddate.equals("") && !strenddate.equals("null")){
                        // The range is passed through shared preferences, not intent extras.
                        // commit writes synchronously, so the values are stored before the
                        // statement activity starts.
                        SharedPreferences preferences_category = context.getSharedPreferences("walletstatement", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor_category = preferences_category.edit();
                        editor_category.putString("fromdate", "" + strfromdate);
                        editor_category.putString("enddate", "" + strenddate);
                        editor_category.commit();

                        Intent intent=new Intent(context, Activity_Wallet_Statement.class);
                        startActivity(intent);

                    }else {
                        textenddate.setError(getString(R.string.required));
                    }
                }else {
                    textstartdate.setError(getString(R.string.required));
                }
            }
        });

        // Without a connection only a toast appears, and every wallet section stays hidden because
        // Wallet never runs.
        ConnectionDetector connectionDetector = new ConnectionDetector(context);
        if (connectionDetector.isConnectingToInternet()) {
            new Wallet().execute();
        }else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new dialog on each call and stores it in the dialog field, replacing any earlier
     * reference.
     */
    public void transferdialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = Activity_Seller_Wallet.this;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_transfer_amount, null);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        // A transparent window background lets the dialog layout's own background shape show
        // instead of the default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String rupeesymbol=getResources().getString(R.string.Rs);

        Log.e("testing","strwalletprice : "+strwalletprice);
        // The cached balance text is parsed once and reused for display, prefill and the upper
        // limit. For example, "250" becomes 250.0 and shows as the rupee symbol followed by
        // "250.0".
        float wallletamount=Float.parseFloat(strwalletprice);
        ImageView imgcancel=(ImageView)dialogView.findViewById(R.id.imgcancel);
        TextView textavailableprice=(TextView) dialogView.findViewById(R.id.textavailableprice);
        EditText editamount=(EditText) dialogView.findViewById(R.id.editamount);
        Button btnsubmittransfer=(Button)dialogView.findViewById(R.id.btnsubmittransfer);

        textavailableprice.setText(rupeesymbol+wallletamount);
        editamount.setText(""+wallletamount);

        imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Checks run in order. Text that does not parse gets the required error. An amount above
        // the balance gets the available-balance error. An amount under 100 gets the minimum
        // error. Only after all three does the request start. With a balance of 250, entering 300
        // or 50 is rejected and 150 is sent.
        btnsubmittransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strtransferamount=editamount.getText().toString();
                float transferamount;
                try {
                    transferamount=Float.parseFloat(strtransferamount);
                } catch (NumberFormatException e) {
                    editamount.setError(getString(R.string.required));
                    return;
                }
                // The negated form also rejects NaN, because any comparison with NaN is false.
                // Typing "NaN" therefore gets the balance error instead of being sent.
                if(!(transferamount<=wallletamount)){
                    editamount.setError(getString(R.string.available_balance)+" "+rupeesymbol+wallletamount);
                }else {
                    if(transferamount<100) {
                        editamount.setError(getString(R.string.minimum_amount) + " " + rupeesymbol + "100");
                    }else {
                        // The field keeps the raw typed text, so "150" is sent as "150" and not as
                        // the parsed 150.0.
                        new RequestAmount().execute();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts user_id and amount as a redeem request. status and strmessage are written in
     * doInBackground and read in onPostExecute, which AsyncTask runs after the background step
     * finishes.
     */
    class RequestAmount extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        String responce;
        String status;
        String strresponse;
        String strdata;
        String strmessage;
        JSONArray responcearray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getString(R.string.loading_services));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public String doInBackground(String... args) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            Log.e("testing", "paramsheader = " + "");

            params.add(new BasicNameValuePair("user_id", strregisterid));
            params.add(new BasicNameValuePair("amount", strtransferamount));

            Log.e("testing", "userpramas = " + params);
            Log.e("testing", "url = " + "https://seller-app.example/app_live/api/user/seller/redeem/store");

            // A null result leaves status null. onPostExecute then only closes the progress and
            // transfer dialogs and shows no message.
            JSONObject json = jsonParser.makeHttpRequest("https://seller-app.example/app_live/api/user/seller/redeem/store", "POST", params, "");

            Log.e("testing", "json result = " + json);

            if (json == null) {
                Log.e("testing", "jon11111111111111111");

            } else {
                Log.e("testing", "jon2222222222222");
                try {
                    status = json.getString("status");
                    strresponse = json.getString("response");
                    // On any status other than "success", the "response" field is parsed as a JSON
                    // object string and its "message" is kept for the alert.
                    if (status.equals("success")) {
                        status = json.getString("status");
                    } else {
                        JSONObject mainobject = new JSONObject(strresponse);
                        strmessage = mainobject.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return responce;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pDialog.dismiss();
            Log.e("testing", "status = " + status);

            String rupeesymbol =getResources().getString(R.string.Rs);
            // The transfer dialog closes whatever the outcome, so after a failure the user must
            // open it again to retry.
            dialog.dismiss();
            if (status != null && status.length() != 0) {
                if (status.equals("success")) {
                    // The cached balance, amount and chosen dates are cleared, and Wallet reloads
                    // the balance. Because strfromdate and strenddate are now empty, the statement
                    // submit asks for both dates again even though the text views still show them.
                    strwalletprice = "";
                    strpendingprice = "";
                    strtransferamount = "";
                    strfromdate = "";
                    strenddate = "";
                    Toast.makeText(context, R.string.request_sent_successfully, Toast.LENGTH_LONG).show();
                    new Wallet().execute();
                } else if (status.equals("failure")) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.alert)
                            .setCancelable(false)
                            .setMessage(strmessage)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                }
            }


        }
    }
    /**
     * Opens a picker starting at today. The chosen date is stored as the statement start date.
     */
    private void startdatepicker() {
        final Calendar calendar  = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DATE);
        mWeek=calendar.get(Calendar.WEEK_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // The picker passes a month counted from zero, so 1 is added and single
                        // digits are zero-padded. monthOfYear 2 with dayOfMonth 5 gives "-03-05"
                        // after the year.
                        String strdate=String.valueOf(monthOfYear+1);
                        if(strdate.length()==1){
                            strdate="0"+strdate;
                        }
                        String strday=String.valueOf(dayOfMonth);
                        if(strday.length()==1){
                            strday="0"+strday;
                        }
                        strfromdate=""+year+"-"+strdate+"-"+strday;
                        Log.e("testing","strfromdate = "+strfromdate);

                        textstartdate.setText(strfromdate);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    /**
     * Same as startdatepicker, except it writes strenddate and textenddate.
     */
    private void enddatepicker() {
        final Calendar calendar  = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DATE);
        mWeek=calendar.get(Calendar.WEEK_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Same month offset and zero padding as in the start picker, so both dates
                        // share the "yyyy-MM-dd" form.
                        String strdate=String.valueOf(monthOfYear+1);
                        if(strdate.length()==1){
                            strdate="0"+strdate;
                        }
                        String strday=String.valueOf(dayOfMonth);
                        if(strday.length()==1){
                            strday="0"+strday;
                        }
                        strenddate=""+year+"-"+strdate+"-"+strday;
                        Log.e("testing","strfromdate = "+strfromdate);
                        textenddate.setText(strenddate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Fetches the seller's wallet with a GET carrying user_id. It fills the balance field and both
     * lists, and onPostExecute uses them to bind the adapters and set visibility.
     */
    class Wallet extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        String responce;
        String status;
        String strdata;
        String strdatapending;
        String strmessage;
        JSONArray responcearray;
        JSONArray responcearraypending;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getString(R.string.loading_services));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public String doInBackground(String... args) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            Log.e("testing", "paramsheader = " + "");

            params.add(new BasicNameValuePair("user_id", strregisterid));

            Log.e("testing", "userpramas = " + params);
            Log.e("testing", "url = " + "https://seller-app.example/app_live/api/user/seller/wallet/list");

            JSONObject json = jsonParser.makeHttpRequest("https://seller-app.example/app_live/api/user/seller/wallet/list", "GET", params, "");
            // The lists are cleared before parsing, so a reload after a transfer replaces the rows
            // instead of adding to them.
            pojo_wallets.clear();
            pojo_pending_wallets.clear();

            Log.e("testing", "json result = " + json);

            if (json == null) {
                Log.e("testing", "jon11111111111111111");

            } else {
                Log.e("testing", "jon2222222222222");
                try {
                    status = json.getString("status");
                    // The "data" field is a JSON object string. wallet_balance is kept as text
                    // exactly as the server sends it.
                    if (status.equals("success")) {
                        strdata = json.getString("data");
                        JSONObject mainobject = new JSONObject(strdata);

                        strwalletprice = mainobject.getString("wallet_balance");
                        strdata = mainobject.getString("wallet_transaction");
                        responcearray = new JSONArray(strdata);
                        Log.e("testing", "strdata===" + strdata);

                        // Fields are read with getString, so a missing key throws JSONException
                        // and ends parsing. Rows added before that stay in the list, and status is
                        // still "success".
                        for (int i = 0; i < responcearray.length(); i++) {
                            JSONObject c = responcearray.getJSONObject(i);
                            Pojo_Seller_Wallet objects=new Pojo_Seller_Wallet();
                            objects.setTrans_id(c.getString("id"));
                            objects.setUser_id(c.getString("user_id"));
                            objects.setDate(c.getString("date"));
                            objects.setAmount(c.getString("amount"));
                            objects.setType(c.getString("type"));
                            objects.setClosing_balance(c.getString("closing_balance"));
                            objects.setRef_number(c.getString("ref_number"));

                            // Translation happens per row on the background thread, and only for a
                            // non-English language. optString gives "" when "particulars" is
                            // absent.
                            if (!locatelanguage.equals("") && !locatelanguage.equals("en")) {
                                String particular_text = TranslatorClass.translate(context, locatelanguage, c.optString("particulars"));
                                objects.setParticulars(particular_text);
                            } else {
                                objects.setParticulars(c.optString("particulars"));
                            }

                            pojo_wallets.add(objects);
                        }


                        // Redeem requests are parsed after the transactions. If transaction
                        // parsing threw, this list stays empty.
                        strdatapending = mainobject.getString("wallet_redeem_status");
                        responcearraypending = new JSONArray(strdatapending);
                        Log.e("testing", "strdata===" + strdatapending);

                        for (int i = 0; i < responcearraypending.length(); i++) {
                            JSONObject c = responcearraypending.getJSONObject(i);
                            Pojo_Pending_Wallet objectpending=new Pojo_Pending_Wallet();
                            objectpending.setId(c.getString("id"));
                            objectpending.setUser_id(c.getString("user_id"));
                            objectpending.setAmount(c.getString("amount"));
                            objectpending.setStatus(c.getString("status"));
                            objectpending.setRequested_on(c.getString("requested_on"));
                            objectpending.setReject_reason(c.getString("reject_reason"));
                            objectpending.setUpdated_on(c.getString("updated_on"));
                            objectpending.setProcess_on(c.getString("process_on"));
                            objectpending.setProcessed_amt(c.getString("processed_amt"));
                            objectpending.setReference_number(c.getString("reference_number"));
                            objectpending.setPayment_mode(c.getString("payment_mode"));
                            pojo_pending_wallets.add(objectpending);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return responce;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pDialog.dismiss();
            Log.e("testing", "status = " + status);

            String rupeesymbol =getResources().getString(R.string.Rs);
            // The sections are made visible first and then hidden below where they have no data.
            // When status is not "success" they stay visible while the balance text and adapters
            // are left as they were.
            recyclerviewlayout.setVisibility(View.VISIBLE);
            downloadlayout.setVisibility(View.VISIBLE);
            btntransfer.setVisibility(View.GONE);
            redeemlayout.setVisibility(View.VISIBLE);


            if (status != null && status.equals("success")) {
                textwallet.setText(rupeesymbol+strwalletprice);
                btntransfer.setVisibility(View.VISIBLE);

                Adapter_Seller_Wallet adapter_sellerwallet = new Adapter_Seller_Wallet(context, pojo_wallets);
                recyclerview.setAdapter(adapter_sellerwallet);

                Adapter_Pending_Wallet adapter_pending_wallet = new Adapter_Pending_Wallet(context, pojo_pending_wallets);
                pendingrecyclerview.setAdapter(adapter_pending_wallet);

                // The transfer button shows only when the balance is at least 100, the same
                // minimum the dialog enforces. For example, "99.5" hides it and "100" shows it.
                // The empty and "0" checks come first, so an empty string is never passed to
                // parseFloat.
                if(strwalletprice.equals("") || strwalletprice.equals("0") || Float.parseFloat(strwalletprice)<100){
                    btntransfer.setVisibility(View.GONE);
                }

                // A section with no rows is hidden; the download layout goes with the transaction
                // list.
                if(pojo_wallets.isEmpty()){
                    recyclerviewlayout.setVisibility(View.GONE);
                    downloadlayout.setVisibility(View.GONE);
                }
                if(pojo_pending_wallets.isEmpty()){
                    redeemlayout.setVisibility(View.GONE);
                }
            }


        }
    }

    /**
     * Stops the connectivity monitor started in onCreate. Any exception is swallowed, so
     * super.onStop still runs.
     */
    @Override
    public void onStop(){
        try{
            Tovuti.from(context).stop();
        }catch(Exception e){}
        super.onStop();
    }

    /**
     * Colours the header text and main background from the saved theme, using the defaults given
     * when nothing is saved. It then picks button drawables by position: statement and transfer
     * match the position, and submit gets a different one. Any unknown position is treated like 0.
     */
    private void apply_theme() {
        SharedPreferences sharedPreferences_theme = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int pos = sharedPreferences_theme.getInt("position", 0);
        String theme_bg = sharedPreferences_theme.getString("bg", "#007409");
        String theme_bg_secondary = sharedPreferences_theme.getString("bg_secondary", "#d0f8ce");
        sharedPreferences_theme.getString("text", "#000000");
        sharedPreferences_theme.getString("text_secondary", "#FFFFFF");
        sharedPreferences_theme.getString("button", "#007409");
        sharedPreferences_theme.getString("button_secondary", "#2a36b1");

        // Color.parseColor throws IllegalArgumentException if a saved colour string is not a valid
        // colour.
        textname.setTextColor(Color.parseColor(theme_bg));
        layoutmain.setBackgroundColor(Color.parseColor(theme_bg_secondary));
        if(pos==0){
            btnstatement.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
            btntransfer.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        }else if(pos==1){
            btntransfer.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
            btnstatement.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        }else if(pos==2){
            btnstatement.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
            btntransfer.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        }else {
            btnstatement.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
            btntransfer.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        }
    }

}
