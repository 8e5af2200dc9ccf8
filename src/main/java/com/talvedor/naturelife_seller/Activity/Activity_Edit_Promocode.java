/*
 * Lets a seller edit an existing promo code: it loads the code's details from the server, then
 * loads the seller's product list with the code's current products pre-selected, and finally posts
 * the edited percentage, date range and product selection back. Control passes through three
 * AsyncTasks. Promocode_List runs first and starts GetProducts only when it succeeds.
 * Create_Promocode runs only from the submit button. The tasks share the activity's fields, so the
 * ids gathered by the first task drive both the pre-selection in the second and the ids sent by
 * the third, while onClickedItem flips selection flags on the same product objects that submit
 * scans.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Adapter.Adapter_Promocode_Product;
import com.talvedor.naturelife_seller.Pojo.Pojo_Promocode_Product;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's onItemClick callback so that row taps can toggle selection directly on
 * the objects in pojo_promocode_products.
 */
public class Activity_Edit_Promocode extends AppCompatActivity implements Adapter_Promocode_Product.onItemClick{

    ImageView imgback;
    RelativeLayout layoutmain;
    TextView pagetitle;
    TextView textpromocode;
    EditText editpercentage;
    TextView textfromdate;
    TextView texttodate;
    RecyclerView recyclerview;
    Button btnsubmit;

    Context context;
    GlobalValues globalValues;
    /**
     * Read from the "registeruser" preferences in onCreate. It is sent as user_id when listing
     * products and as seller_id when updating the code.
     */
    String strregisterid = "";
    String strregistername = "";
    String strregistermobile = "";
    String strregisteremail = "";
    JSONParser jsonParser = new JSONParser();

    /**
     * Set to today each time a picker opens and used as the dialog's initial date, so a picker
     * always starts on today rather than on the value already shown.
     */
    Integer mYear;
    Integer mMonth;
    Integer mDay;
    Integer mWeek;
    /**
     * Start and end date strings compared by the pickers. In both pickers date11 holds the start
     * and date22 the end.
     */
    String date11 = "";
    String date22 = "";
    /**
     * Padded yyyy-MM-dd values that submit validates and sends. They are filled either from the
     * detail response or by a picker choice that passed, or skipped, the range check.
     */
    String strfinalfromdate = "";
    String strfinaltodate = "";

    /**
     * An empty string means names are shown as received. Any other value is passed to
     * TranslatorClass when building product names.
     */
    String locatelanguage;

    /**
     * Rows shown in the RecyclerView. Each item's selected flag decides which products are
     * submitted.
     */
    ArrayList<Pojo_Promocode_Product> pojo_promocode_products = new ArrayList<>();

    /**
     * Filled from the detail response. The code text is shown in a TextView and sent back as
     * received.
     */
    String strpromocode = "";
    String strpercentage = "";
    /**
     * Id of the code being edited, read from the "editpromocodedetails" preferences. If the key is
     * absent it is "", and the detail request is sent with that empty value.
     */
    String strpromocodeid = "";

    /**
     * Product ids already linked to the code. GetProducts uses them to pre-select rows.
     */
    ArrayList<String> strings = new ArrayList<>();
    /**
     * Every promocode_id from the detail response, in response order. All of them are sent back as
     * promocode_ids[i] on update.
     */
    ArrayList<String> onlypromoids = new ArrayList<>();
    /**
     * Maps product_id to promocode_id so the update can pair each still-selected product with its
     * existing link id. A repeated product_id keeps the last id seen.
     */
    HashMap<String,String> promoids = new HashMap<>();
    /**
     * Holds this activity so the AsyncTask can pass it to the adapter as the click listener.
     */
    Adapter_Promocode_Product.onItemClick mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Normalises the saved language: a missing or blank value, the literal "null" and "en" all
        // collapse to "", which GetProducts treats as no translation.
        SharedPreferences sharedPreferences1 = getSharedPreferences("language", MODE_PRIVATE);
        locatelanguage = sharedPreferences1.getString("language", "");
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        // The theme is set before super.onCreate and setContentView so that inflated views pick up
        // its attributes. Indexes outside 0..2 fall back to theme0.
        SharedPreferences sharedPreferences = getSharedPreferences("theme", MODE_PRIVATE);
        int position = sharedPreferences.getInt("position", 0);
        if (position == 0) {
            setTheme(R.style.theme0);
        } else if (position == 1) {
            setTheme(R.style.theme1);
        } else if (position == 2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_promocode);
        context = Activity_Edit_Promocode.this;
        globalValues = new GlobalValues(this);

        mCallback = this;

        SharedPreferences sharedPreferences2 = context.getSharedPreferences("registeruser", 0);
        strregisterid = sharedPreferences2.getString("registerid", "");
        strregistername = sharedPreferences2.getString("registername", "");
        strregistermobile = sharedPreferences2.getString("registermobile", "");
        strregisteremail = sharedPreferences2.getString("registeremail", "");

        strpromocodeid = context.getSharedPreferences("editpromocodedetails",0).getString("id","");
        Log.e("testing","strpromocodeid is : "+strpromocodeid);

        imgback = (ImageView) findViewById(R.id.imgback);
        layoutmain = (RelativeLayout) findViewById(R.id.layoutmain);
        pagetitle = (TextView) findViewById(R.id.pagetitle);
        textpromocode = (TextView) findViewById(R.id.textpromocode);
        editpercentage = (EditText) findViewById(R.id.editpercentage);
        textfromdate = (TextView) findViewById(R.id.textfromdate);
        texttodate = (TextView) findViewById(R.id.texttodate);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);

        // apply_theme touches layoutmain, pagetitle and btnsubmit, so it must run after the
        // findViewById calls above.
        apply_theme();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        textfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdatepicker();
            }
        });

        texttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enddatepicker();
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order and stop at the first empty field, so only one error
                // shows at a time. The dates are normally already filled by the detail load, so
                // they are empty only if that load did not set them.
                strpercentage = editpercentage.getText().toString().trim();

                if (strpercentage.isEmpty()){
                    editpercentage.setError(getString(R.string.required));
                }
                else if (strfinalfromdate.isEmpty()){
                    textfromdate.setError(getString(R.string.required));
                }
                else if (strfinaltodate.isEmpty()){
                    texttodate.setError(getString(R.string.required));
                }
                else {
                    // At least one product must be selected. The loop only raises a flag and logs
                    // each row.
                    boolean check = false;
                    for(int position = 0; position <pojo_promocode_products.size();position++){
                        Pojo_Promocode_Product pojo_promocode_product = pojo_promocode_products.get(position);

                        if (pojo_promocode_product.isSelected() == true){
                            check = true;
                        }

                        Log.e("testing",position+" "+pojo_promocode_product.isSelected()+" id is "+pojo_promocode_product.getId());

                    }

                    // The update task reads the current field values and selection flags when it
                    // runs.
                    if (check == true){
                        if (new ConnectionDetector(context).isConnectingToInternet()){
                            new Create_Promocode().execute();
                        }else {
                            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(context, R.string.please_select_products, Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        // Starts the load chain. Without a connection nothing loads and the form stays empty.
        if (new ConnectionDetector(context).isConnectingToInternet()){
            new Promocode_List().execute();

        }else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Opens a date dialog for the start date and accepts the choice only if it is not after the
     * date currently shown in the end field. If either date cannot be parsed, for example when the
     * end field holds a non-date label, the range check is skipped and the choice is accepted.
     */
    private void startdatepicker() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        mWeek = c.get(Calendar.WEEK_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, so January arrives as 0 and becomes 1 here.
                // cal.set below still takes the original 0-based month.
                int monthofyear = month + 1;
                String strfromdate = year + "-" + monthofyear + "-" + dayOfMonth;
                Log.e("testing", "strfromdate = " + strfromdate);

                date11 = strfromdate;
                date22 = texttodate.getText().toString().trim();

                // When parsing, SimpleDateFormat ignores the letter count of numeric fields
                // separated by dashes, so the unpadded "y-M-d" string still parses.
                SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");

                Calendar calendar = Calendar.getInstance();
                Date fromdate = null;
                Date todate = null;
                // A ParseException is only printed. It leaves one or both dates null, which sends
                // control to the unchecked else branch.
                try {
                    fromdate = dates.parse(date22);   //end date
                    todate = dates.parse(date11);    // start date
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                if (todate != null && fromdate != null) {

                    // diff is end minus start in milliseconds, divided by 86,400,000 ms per day. A
                    // start on day 12 against an end on day 10 of the same month gives -2 and is
                    // rejected, while equal dates give 0 and are accepted.
                    long diff = fromdate.getTime() - todate.getTime();
                    int datediff = (int) (diff / (24 * 60 * 60 * 1000));
                    System.out.println(datediff);
                    Log.e("testing", "date difference  = " + datediff);

                    // On rejection, strfinalfromdate and the field text keep their previous
                    // values.
                    if (datediff < 0) {
                        Toast.makeText(context, R.string.please_select_correct_date, Toast.LENGTH_SHORT).show();
                    } else {
                        // Pads month and day to two digits, so month 3 and day 7 become "03" and
                        // "07", matching the yyyy-MM-dd form that is validated and sent.
                        String strday1 = String.valueOf(monthofyear);
                        if (strday1.length() == 1) {
                            strday1 = "0" + strday1;
                        }

                        String strday2 = String.valueOf(dayOfMonth);
                        if (strday2.length() == 1) {
                            strday2 = "0" + strday2;
                        }

                        strfinalfromdate = year + "-" + strday1 + "-" + strday2;
                        textfromdate.setText(strfinalfromdate);
                        textfromdate.setTextColor(getResources().getColor(R.color.black));
                        Log.e("testing", "event_date" + dayOfMonth + "-" + monthofyear + "-" + year);
                        // The weekday is computed only for logging.
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, dayOfMonth);
                        int weekday = cal.get(Calendar.DAY_OF_WEEK);
                        Log.e("testing", "week of day = " + weekday);

                    }
                } else {
                    // Same formatting as the accepted branch, used when no comparison could be
                    // made.
                    String strday1 = String.valueOf(monthofyear);
                    if (strday1.length() == 1) {
                        strday1 = "0" + strday1;
                    }

                    String strday2 = String.valueOf(dayOfMonth);
                    if (strday2.length() == 1) {
                        strday2 = "0" + strday2;
                    }

                    strfinalfromdate = year + "-" + strday1 + "-" + strday2;
                    textfromdate.setText(strfinalfromdate);
                    textfromdate.setTextColor(getResources().getColor(R.color.black));
                    Log.e("testing", "event_date" + dayOfMonth + "-" + monthofyear + "-" + year);
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, month, dayOfMonth);
                    int weekday = cal.get(Calendar.DAY_OF_WEEK);
                    Log.e("testing", "week of day = " + weekday);
                }


            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Mirrors startdatepicker for the end date. The start comes from the from-date text, the
     * picked date becomes the end, and an end earlier than the shown start is rejected with a
     * toast.
     */
    private void enddatepicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        mWeek = c.get(Calendar.WEEK_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                int monthofyear = month + 1;
                String strtodate = year + "-" + monthofyear + "-" + dayOfMonth;
                Log.e("testing", "strtodate = " + strtodate);

                date11 = textfromdate.getText().toString().trim();
                date22 = strtodate;

                SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");

                Calendar calendar = Calendar.getInstance();
                Date fromdate = null;
                Date todate = null;
                try {
                    fromdate = dates.parse(date22);   //end date
                    todate = dates.parse(date11);    // start date
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                if (todate != null && fromdate != null) {

                    // If the end is picked on day 10 while the start shows day 12, datediff is -2
                    // and the end field keeps its old value.
                    long diff = fromdate.getTime() - todate.getTime();
                    int datediff = (int) (diff / (24 * 60 * 60 * 1000));
                    System.out.println(datediff);
                    Log.e("testing", "date difference  = " + datediff);

                    if (datediff < 0) {
                        Toast.makeText(context, R.string.please_select_correct_date, Toast.LENGTH_SHORT).show();
                    } else {
                        String strday1 = String.valueOf(monthofyear);
                        if (strday1.length() == 1) {
                            strday1 = "0" + strday1;
                        }

                        String strday2 = String.valueOf(dayOfMonth);
                        if (strday2.length() == 1) {
                            strday2 = "0" + strday2;
                        }

                        // Only a choice that passes the check, or that could not be compared,
                        // updates strfinaltodate, which submit validates and sends.
                        strfinaltodate = year + "-" + strday1 + "-" + strday2;
                        texttodate.setText(strfinaltodate);
                        texttodate.setTextColor(getResources().getColor(R.color.black));
                        Log.e("testing", "event_date" + dayOfMonth + "-" + monthofyear + "-" + year);
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, dayOfMonth);
                        int weekday = cal.get(Calendar.DAY_OF_WEEK);
                        Log.e("testing", "week of day = " + weekday);

                    }
                } else {
                    String strday1 = String.valueOf(monthofyear);
                    if (strday1.length() == 1) {
                        strday1 = "0" + strday1;
                    }

                    String strday2 = String.valueOf(dayOfMonth);
                    if (strday2.length() == 1) {
                        strday2 = "0" + strday2;
                    }

                    strfinaltodate = year + "-" + strday1 + "-" + strday2;
                    texttodate.setText(strfinaltodate);
                    texttodate.setTextColor(getResources().getColor(R.color.black));
                    Log.e("testing", "event_date" + dayOfMonth + "-" + monthofyear + "-" + year);
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, month, dayOfMonth);
                    int weekday = cal.get(Calendar.DAY_OF_WEEK);
                    Log.e("testing", "week of day = " + weekday);
                }



            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Adapter callback. Type 1 marks the product at position as selected, type 2 clears it, and
     * any other type changes nothing. position indexes pojo_promocode_products, the list the
     * adapter was built with.
     */
    @Override
    public void onClickedItem(int position, String s, int type) {

        if (type == 1){
            Pojo_Promocode_Product pojo_promocode_product = pojo_promocode_products.get(position);
            pojo_promocode_product.setSelected(true);
            // get returns the stored object, so setSelected has already changed it, and set puts
            // the same reference back.
            pojo_promocode_products.set(position,pojo_promocode_product);
        }
        else if (type == 2){
            Pojo_Promocode_Product pojo_promocode_product = pojo_promocode_products.get(position);
            pojo_promocode_product.setSelected(false);
            pojo_promocode_products.set(position,pojo_promocode_product);
        }

    }

    /**
     * Applies the saved colors: the secondary background to the page, the main background color to
     * the title text, and a per-theme button drawable with theme0 for unknown indexes. The
     * defaults apply only when a key is absent, and Color.parseColor throws
     * IllegalArgumentException on a stored string it cannot parse.
     */
    private void apply_theme() {

        SharedPreferences sharedPreferences = context.getSharedPreferences("theme", 0);
        int position = sharedPreferences.getInt("position", 0);
        String strbg = sharedPreferences.getString("bg", "#007409");  //dark
        String strbg_secondary = sharedPreferences.getString("bg_secondary", "#d0f8ce");   //lite
        String strtext = sharedPreferences.getString("text", "#000000");
        String strtext_secondary = sharedPreferences.getString("text_secondary", "#FFFFFF");
        String strbutton = sharedPreferences.getString("button", "#007409");
        String strbutton_secondary = sharedPreferences.getString("button_secondary", "#2a36b1");

        layoutmain.setBackgroundColor(Color.parseColor(strbg_secondary));
        pagetitle.setTextColor(Color.parseColor(strbg));
        if (position == 0) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        } else if (position == 1) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        } else if (position == 2) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        }else {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }

    }

    /**
     * Loads the details of the code being edited. On success it fills the form and chains
     * GetProducts, otherwise it shows an error toast. doInBackground writes activity fields on a
     * worker thread, and onPostExecute reads them on the UI thread after it ends.
     */
    class Promocode_List extends AsyncTask<String, String, String> {
        /**
         * Stays "" when the request returns null, which onPostExecute treats as failure.
         */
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
            // The dialog cannot be dismissed by the user, so the screen waits until onPostExecute
            // dismisses it.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... param) {
            List<NameValuePair> userparms = new ArrayList<>();
            // The code's id is sent under the key "promocode".
            userparms.add(new BasicNameValuePair("promocode", strpromocodeid));
            Log.e("testing", "userpramas = " + userparms);

            String weburl = "https://seller-api.example/live/api/rest/seller/promocode/detail";
            Log.e("testing", "url = " + weburl);
            JSONObject json = jsonParser.makeHttpRequest(weburl, "GET", userparms, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    // Clears the shared collections before refilling them, so a repeated load does
                    // not add duplicates.
                    pojo_promocode_products.clear();

                    strings.clear();
                    promoids.clear();
                    onlypromoids.clear();

                    // getString throws JSONException when status is missing. Because status is
                    // read before details, a later parse error still leaves "success", and the
                    // form shows whatever had been filled.
                    strstatus = jsonObject.getString("status");
                    if (strstatus.equals("success")) {

                        strdata = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(strdata);

                        String strpromocodedetails = jsonObject1.getString("details");
                        JSONArray jsonArray = new JSONArray(strpromocodedetails);
                        // If details holds several entries, each one overwrites the code,
                        // percentage and dates, so the last entry wins, while product links from
                        // every entry accumulate.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject11 = jsonArray.getJSONObject(i);
                            strpromocode = jsonObject11.getString("promocode");
                            strpercentage = jsonObject11.getString("percentage");
                            strfinalfromdate = jsonObject11.getString("from_date");
                            strfinaltodate = jsonObject11.getString("to_date");

                            String strproducts = jsonObject11.getString("products");

                            JSONArray jsonArray1 = new JSONArray(strproducts);
                            for (int j=0;j<jsonArray1.length();j++){
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                // Each product row adds to all three collections, so strings and
                                // onlypromoids stay parallel and in response order.
                                strings.add(jsonObject2.getString("product_id"));

                                onlypromoids.add(jsonObject2.getString("promocode_id"));

                                promoids.put(jsonObject2.getString("product_id"),jsonObject2.getString("promocode_id"));

                            }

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
            // Shows the server values in the form. The percentage is editable and re-read on
            // submit, and the code text is not editable.
            if (strstatus.equals("success")) {

                textpromocode.setText(strpromocode);
                editpercentage.setText(strpercentage);
                textfromdate.setText(strfinalfromdate);
                texttodate.setText(strfinaltodate);

                // GetProducts is started only here, after strings is filled, so pre-selection sees
                // the code's current products.
                if (new ConnectionDetector(context).isConnectingToInternet()){
                    new GetProducts().execute();

                }else {
                    Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(context, R.string.something_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // GetProducts class:-

    class GetProducts extends AsyncTask<String, String, String> {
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

        /**
         * Fetches the seller's products by user_id and rebuilds pojo_promocode_products, marking a
         * row selected when its product_id is among those already linked to the code.
         */
        @Override
        public String doInBackground(String... param) {
            List<NameValuePair> userparms = new ArrayList<>();
            userparms.add(new BasicNameValuePair("user_id", strregisterid));
            Log.e("testing", "userpramas = " + userparms);

            String weburl = "https://seller-api.example/live/api/rest/product/my_list";
            Log.e("testing", "url = " + weburl);
            JSONObject json = jsonParser.makeHttpRequest(weburl, "GET", userparms, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    // Cleared only when a response arrives. A null response leaves the list as it
                    // was.
                    pojo_promocode_products.clear();
                    Log.e("testing", "result is : " + json);
                    strstatus = jsonObject.getString("status");
                    if (strstatus.equals("success")) {

                        strdata = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            Pojo_Promocode_Product pojo_promocode_product = new Pojo_Promocode_Product();
                            pojo_promocode_product.setId(jsonObject1.optString("product_id"));
                            // Names go through TranslatorClass only when a language other than the
                            // default was saved, one call per product.
                            if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                pojo_promocode_product.setName(jsonObject1.optString("name"));
                            } else {
                                String finalmessage = TranslatorClass.translate(context, locatelanguage, jsonObject1.optString("name"));
                                pojo_promocode_product.setName(finalmessage);
                            }

                            // A product already linked to the code starts selected, so submitting
                            // without changes sends the same product set.
                            if (strings.contains(jsonObject1.optString("product_id"))){
                                pojo_promocode_product.setSelected(true);
                            }else {
                                pojo_promocode_product.setSelected(false);
                            }
                            pojo_promocode_products.add(pojo_promocode_product);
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
            if (strstatus.equals("success")) {
                // The adapter gets the shared list and this activity as callback, so taps reach
                // onClickedItem with indexes into this list.
                Adapter_Promocode_Product adapter = new Adapter_Promocode_Product(context,pojo_promocode_products,mCallback);
                recyclerview.setAdapter(adapter);
            } else {
                // With no products or a failed request, the list is hidden and the dialog offers
                // two choices: close the screen or open product creation. Both buttons finish this
                // activity.
                recyclerview.setVisibility(View.GONE);

                new AlertDialog.Builder(context).setTitle(R.string.sorry_alert).setCancelable(false)
                        .setMessage(R.string.currently_dont_have_products)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.add, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(new Intent(context,Activity_Create_Product.class));
                                finish();
                            }
                        }).show();
            }
        }
    }

    //Create_Promocode class:-

    class Create_Promocode extends AsyncTask<String, String, String> {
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

        /**
         * Builds the update form: seller id, the code text as loaded, the validated dates and
         * percentage, then one products[n] pair per selected row, then every original link id.
         */
        @Override
        public String doInBackground(String... param) {
            List<NameValuePair> userparms = new ArrayList<>();
            userparms.add(new BasicNameValuePair("seller_id", strregisterid));
            userparms.add(new BasicNameValuePair("promocode", strpromocode));
            userparms.add(new BasicNameValuePair("from_date", strfinalfromdate));
            userparms.add(new BasicNameValuePair("to_date", strfinaltodate));
            userparms.add(new BasicNameValuePair("percentage", strpercentage));

            // productsnumber counts selected rows only, so indexes run from 0 without gaps.
            // Suppose the list has products A, B and C, the code had A with link id 11 and C with
            // 13, and the user selects B and C. Then products[0] is B with an empty promocode_id
            // and products[1] is C with 13. After that come promocode_ids[0] = 11 and
            // promocode_ids[1] = 13.
            int productsnumber = 0;
            for(int position = 0; position <pojo_promocode_products.size();position++){
                Pojo_Promocode_Product pojo_promocode_product = pojo_promocode_products.get(position);
                if (pojo_promocode_product.isSelected() == true){
                    userparms.add(new BasicNameValuePair("products["+productsnumber+"][product_id]", pojo_promocode_product.getId()));
                    if (promoids.containsKey(pojo_promocode_product.getId())){
                        userparms.add(new BasicNameValuePair("products["+productsnumber+"][promocode_id]", promoids.get(pojo_promocode_product.getId())));
                    }else {
                        // An empty promocode_id marks a product that had no link to this code when
                        // the screen loaded.
                        userparms.add(new BasicNameValuePair("products["+productsnumber+"][promocode_id]", ""));
                    }
                    productsnumber = productsnumber + 1;
                }

            }

            // All link ids loaded at start are sent whatever the current selection, so the server
            // receives both the old and the new set.
            for (int i=0;i<onlypromoids.size();i++){
                userparms.add(new BasicNameValuePair("promocode_ids["+i+"]", onlypromoids.get(i)));
            }

            Log.e("testing", "userpramas = " + userparms);

            String weburl = "https://seller-api.example/live/api/rest/seller/promocode/update";
            Log.e("testing", "url = " + weburl);
            JSONObject json = jsonParser.makeHttpRequest(weburl, "POST", userparms, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    // Only the status is read. A null response, or a missing status, leaves
                    // strstatus empty, and onPostExecute then shows a failure toast.
                    strstatus = jsonObject.getString("status");
                    if (strstatus.equals("success")) {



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
            // On success, a dialog the user cannot cancel closes the screen when OK is pressed.
            if (strstatus.equals("success")) {

                new AlertDialog.Builder(context).setTitle(R.string.success_alert).setCancelable(false)
                        .setMessage(R.string.promocode_has_been_updated_successfully)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                // Stores true under "from_editpromocode_page" in GlobalValues right after the
                // dialog is shown, before the user presses OK.
                globalValues.put("from_editpromocode_page",true);

            } else {
                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
