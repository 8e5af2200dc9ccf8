/*
 * Lets a seller create a discount promocode for chosen products from the seller's own product
 * list. onCreate reads the saved language, theme and registered-seller values, then starts
 * GetProducts, which fetches the products on a background thread and hands them to the
 * RecyclerView adapter. The adapter reports checkbox changes through onClickedItem, which flips
 * the isSelected flag on the shared pojo_promocode_products list. The two date pickers fill
 * strfinalfromdate and strfinaltodate and reject a to date earlier than the from date. The submit
 * button checks every field and that at least one product is selected, then runs Create_Promocode,
 * which posts the form and the selected product ids.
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
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the adapter's onItemClick listener, so row taps on the product list come
 * back to onClickedItem.
 */
public class Activity_Promocode extends AppCompatActivity implements Adapter_Promocode_Product.onItemClick {
    Context context;
    /**
     * Holds this activity as the listener given to Adapter_Promocode_Product when GetProducts
     * succeeds.
     */
    Adapter_Promocode_Product.onItemClick mCallback;
    RelativeLayout layoutmain;
    TextView pagetitle;
    EditText editname;
    EditText editpercentage;
    TextView textfromdate;
    TextView texttodate;
    RecyclerView recyclerview;
    Button btnsubmit;

    ImageView imgback;
    JSONParser jsonParser = new JSONParser();
    /**
     * Seller values read from the "registeruser" preferences; an unsaved value is "", and only
     * strregisterid is sent to the server.
     */
    String strregisterid;
    String strregistername;
    String strregistermobile;
    String strregisteremail;
    Integer mYear;
    Integer mMonth;
    Integer mDay;
    Integer mWeek;
    /**
     * Scratch strings for the date pickers: date11 holds the from date text and date22 the to date
     * text while a pick is compared.
     */
    String date11 = "";
    String date22 = "";
    /**
     * Validated dates in zero-padded yyyy-MM-dd form; they stay "" until a pick is accepted, and
     * the submit button treats "" as not chosen.
     */
    String strfinalfromdate = "";
    String strfinaltodate = "";
    /**
     * Product rows shared by the adapter, onClickedItem and both AsyncTasks; each entry's
     * isSelected flag decides whether its id is posted.
     */
    ArrayList<Pojo_Promocode_Product> pojo_promocode_products = new ArrayList<>();
    /**
     * Trimmed form values copied from the EditTexts on submit, then read by Create_Promocode in
     * the background.
     */
    String strpromocode = "";
    String strpercentage = "";
    /**
     * Language code for translating product names; "" means names are shown as the server sends
     * them.
     */
    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //language
        SharedPreferences spnlanguage = getSharedPreferences("language", MODE_PRIVATE);
        // An unset preference, the text "null" and "en" all end up as "", so only another language
        // code stays non-empty.
        locatelanguage = spnlanguage.getString("language", "");
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        //theme
        SharedPreferences spntheme = getSharedPreferences("theme", MODE_PRIVATE);
        // The theme must be set before super.onCreate and setContentView so the inflated layout
        // uses it; any stored position other than 1 or 2 falls back to theme0.
        int theme_position = spntheme.getInt("position", 0);
        if (theme_position == 0) {
            setTheme(R.style.theme0);
        } else if (theme_position == 1) {
            setTheme(R.style.theme1);
        } else if (theme_position == 2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode);

        context = this;
        mCallback = this;
        // Registered-seller details saved elsewhere in the app under "registeruser"; missing keys
        // give "".
        SharedPreferences spnregister = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = spnregister.getString("registerid", "");
        strregistername = spnregister.getString("registername", "");
        strregistermobile = spnregister.getString("registermobile", "");
        strregisteremail = spnregister.getString("registeremail", "");

        imgback = findViewById(R.id.imgback);
        layoutmain = findViewById(R.id.layoutmain);
        pagetitle = findViewById(R.id.pagetitle);
        editname = findViewById(R.id.editname);
        editpercentage = findViewById(R.id.editpercentage);
        textfromdate = findViewById(R.id.textfromdate);
        texttodate = findViewById(R.id.texttodate);
        recyclerview = findViewById(R.id.recyclerview);
        btnsubmit = findViewById(R.id.btnsubmit);
        // Runs after all findViewById calls because it colours layoutmain, pagetitle and
        // btnsubmit.
        apply_theme();

        // A vertical list layout is set now, but the adapter is attached only once GetProducts
        // returns products.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);

        //on click imgback
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //on click textfromdate
        textfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdatepicker();
            }
        });

        //on click texttodate
        texttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enddatepicker();
            }
        });

        //on click btnsubmit
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed first, so input made only of spaces counts as empty.
                strpromocode = editname.getText().toString().trim();
                strpercentage = editpercentage.getText().toString().trim();
                // Checks run in field order and stop at the first failure, so only one error
                // marker is set per tap.
                if (strpromocode.isEmpty()) {
                    editname.setError(getString(R.string.required));
                } else if (strpercentage.isEmpty()) {
                    editpercentage.setError(getString(R.string.required));
                } else if (strfinalfromdate.isEmpty()) {
                    textfromdate.setError(getString(R.string.required));
                } else if (strfinaltodate.isEmpty()) {
                    texttodate.setError(getString(R.string.required));
                } else {
                    // Scans the whole list for any selected row; an empty list, as when products
                    // failed to load, leaves flag false and shows the select-products toast.
                    boolean flag = false;
                    for (int i = 0; i < pojo_promocode_products.size(); i++) {
                        Pojo_Promocode_Product promocode_product = pojo_promocode_products.get(i);
                        if (promocode_product.isSelected()) {
                            flag = true;
                        }
                        Log.e("testing", i + " " + promocode_product.isSelected() + " id is " + promocode_product.getId());
                    }
                    // The network check comes only after validation passes, so no request starts
                    // for an incomplete form.
                    if (flag) {
                        ConnectionDetector cd = new ConnectionDetector(context);
                        if (cd.isConnectingToInternet()) {
                            new Create_Promocode().execute();
                        } else {
                            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, R.string.please_select_products, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //get  data
        ConnectionDetector cd = new ConnectionDetector(context);
        // Products load once per onCreate; with no connection a toast is shown and the list stays
        // empty.
        if (cd.isConnectingToInternet()) {
            new GetProducts().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a date dialog preset to today and, when a from date is picked, stores it unless it
     * falls after an already parseable to date.
     */
    private void startdatepicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mWeek = c.get(Calendar.WEEK_OF_MONTH);


        // The trailing mYear, mMonth, mDay arguments are today's values, so the dialog opens on
        // the current date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months are 0-based, so 1 is added; this unpadded text is only
                        // used for comparison, not stored.
                        String strfromdate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        Log.e("testing", "strfromdate = " + strfromdate);
                        date11 = strfromdate;
                        // The to date is read from its TextView, so whatever text that view
                        // currently shows is what gets compared.
                        date22 = texttodate.getText().toString().trim();

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar cal = Calendar.getInstance();
                        Date date1 = null;
                        Date date2 = null;

                        // Parsing is done in a try block because the to date view may hold text
                        // that is not a yyyy-MM-dd date; a ParseException then leaves that Date
                        // null.
                        try {
                            date1 = sdf.parse(date22);
                            date2 = sdf.parse(date11);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // When either date cannot be parsed, typically before the to date is
                        // picked, the new from date is accepted without any ordering check.
                        if (date1 == null || date2 == null) {
                            String converted_month = String.valueOf((monthOfYear + 1));
                            if (converted_month.length() == 1) {
                                converted_month = "0" + converted_month;
                            }
                            String converted_date = String.valueOf(dayOfMonth);
                            if (converted_date.length() == 1) {
                                converted_date = "0" + converted_date;
                            }
                            // Month and day are padded to two digits, so a month index of 2
                            // becomes "03" and day 7 becomes "07", giving yyyy-MM-dd.
                            strfinalfromdate = year + "-" + converted_month + "-" + converted_date;
                            textfromdate.setText(strfinalfromdate);
                            textfromdate.setTextColor(getResources().getColor(R.color.black));

                            Log.e("testing", "event_date" + dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, monthOfYear, dayOfMonth);
                            int w = calendar.get(Calendar.DAY_OF_WEEK);
                            Log.e("testing", "week of day = " + w);

                        } else {
                            // date1 is the to date and date2 the from date, so a positive
                            // difference means the to date is later.
                            long diff = date1.getTime() - date2.getTime();
                            // Divides milliseconds by 86,400,000 with integer truncation; a to
                            // date one day before the from date gives -86,400,000 ms and numOfDays
                            // -1, while the same day gives 0.
                            int numOfDays = (int) (diff / (1000 * 60 * 60 * 24));
                            System.out.println(numOfDays);
                            Log.e("testing", "date difference  = " + numOfDays);

                            // A negative count is refused with a toast and strfinalfromdate keeps
                            // its earlier value; zero, meaning the same day, is accepted.
                            if (numOfDays < 0) {
                                Toast.makeText(context,
                                        R.string.please_select_correct_date,
                                        Toast.LENGTH_SHORT).show();
                            } else {

                                // Same zero-padding and display as the unchecked branch, applied
                                // only after the range check passes.
                                String converted_month = String.valueOf((monthOfYear + 1));
                                if (converted_month.length() == 1) {
                                    converted_month = "0" + converted_month;
                                }
                                String converted_date = String.valueOf(dayOfMonth);
                                if (converted_date.length() == 1) {
                                    converted_date = "0" + converted_date;
                                }
                                strfinalfromdate = year + "-" + converted_month + "-" + converted_date;
                                textfromdate.setText(strfinalfromdate);
                                textfromdate.setTextColor(getResources().getColor(R.color.black));

                                Log.e("testing", "event_date" + dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, monthOfYear, dayOfMonth);
                                int w = calendar.get(Calendar.DAY_OF_WEEK);
                                Log.e("testing", "week of day = " + w);

                            }
                        }

                    }


                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Mirrors startdatepicker for the end date: it compares the picked to date against the from
     * date text and stores it unless it comes before it.
     */
    private void enddatepicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mWeek = c.get(Calendar.WEEK_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String strtodate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        Log.e("testing", "strtodate = " + strtodate);
                        // Here the roles are swapped from startdatepicker: the from date comes
                        // from its TextView and the new pick is the to date, so date1 and date2
                        // still mean to and from.
                        date11 = textfromdate.getText().toString().trim();
                        date22 = strtodate;

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar cal = Calendar.getInstance();
                        Date date1 = null;
                        Date date2 = null;

                        try {
                            // If the from date view holds unparseable text, its Date stays null
                            // and the to date is accepted unchecked.
                            date1 = sdf.parse(date22);
                            date2 = sdf.parse(date11);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // No from date to compare against yet, so the picked to date is padded and
                        // stored directly.
                        if (date1 == null || date2 == null) {
                            String converted_month = String.valueOf((monthOfYear + 1));
                            if (converted_month.length() == 1) {
                                converted_month = "0" + converted_month;
                            }
                            String converted_date = String.valueOf(dayOfMonth);
                            if (converted_date.length() == 1) {
                                converted_date = "0" + converted_date;
                            }
                            strfinaltodate = year + "-" + converted_month + "-" + converted_date;
                            texttodate.setText(strfinaltodate);
                            texttodate.setTextColor(getResources().getColor(R.color.black));

                            Log.e("testing", "event_date" + dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, monthOfYear, dayOfMonth);
                            int w = calendar.get(Calendar.DAY_OF_WEEK);
                            Log.e("testing", "week of day = " + w);

                        } else {
                            // Same rule as the start picker: to minus from in whole days, negative
                            // rejected.
                            long diff = date1.getTime() - date2.getTime();
                            int numOfDays = (int) (diff / (1000 * 60 * 60 * 24));
                            System.out.println(numOfDays);
                            Log.e("testing", "date difference  = " + numOfDays);

                            // A to date earlier than the from date shows a toast and leaves
                            // strfinaltodate unchanged.
                            if (numOfDays < 0) {
                                Toast.makeText(context,
                                        R.string.please_select_correct_date,
                                        Toast.LENGTH_SHORT).show();
                            } else {

                                String converted_month = String.valueOf((monthOfYear + 1));
                                if (converted_month.length() == 1) {
                                    converted_month = "0" + converted_month;
                                }
                                String converted_date = String.valueOf(dayOfMonth);
                                if (converted_date.length() == 1) {
                                    converted_date = "0" + converted_date;
                                }
                                // Stored in padded yyyy-MM-dd form and shown in black so a picked
                                // date looks different from the placeholder.
                                strfinaltodate = year + "-" + converted_month + "-" + converted_date;
                                texttodate.setText(strfinaltodate);
                                texttodate.setTextColor(getResources().getColor(R.color.black));

                                Log.e("testing", "event_date" + dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, monthOfYear, dayOfMonth);
                                int w = calendar.get(Calendar.DAY_OF_WEEK);
                                Log.e("testing", "week of day = " + w);

                            }
                        }

                    }


                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    //click listener recycler view
    @Override
    public void onClickedItem(int index, String type, int position) {
        // The adapter passes 1 to mark the row at index selected and 2 to clear it; any other
        // value is ignored and the row keeps its state.
        if (position == 1) {
            Pojo_Promocode_Product promocode_product = pojo_promocode_products.get(index);
            promocode_product.setSelected(true);
            pojo_promocode_products.set(index, promocode_product);
        } else if (position == 2) {
            Pojo_Promocode_Product promocode_product = pojo_promocode_products.get(index);
            promocode_product.setSelected(false);
            pojo_promocode_products.set(index, promocode_product);
        }
    }

    //theme
    private void apply_theme() {
        // Colours come from the same "theme" preferences as the style in onCreate, with defaults
        // used when a key is missing; a stored string that Color.parseColor cannot read throws
        // IllegalArgumentException.
        SharedPreferences sharedPreferences = context.getSharedPreferences("theme", MODE_PRIVATE);
        int position = sharedPreferences.getInt("position", 0);
        String bg = sharedPreferences.getString("bg", "#007409");
        String bg_second = sharedPreferences.getString("bg_secondary", "#d0f8ce");
        String text = sharedPreferences.getString("text", "#000000");
        String text_second = sharedPreferences.getString("text_secondary", "#FFFFFF");
        String button = sharedPreferences.getString("button", "#007409");
        String button_second = sharedPreferences.getString("button_secondary", "#2a36b1");

        // The secondary background colour fills the whole screen, while the primary background
        // colour is used for the page title text.
        layoutmain.setBackgroundColor(Color.parseColor(bg_second));
        pagetitle.setTextColor(Color.parseColor(bg));

        // The button drawable follows the same position rule as onCreate, with theme0 as the
        // fallback.
        if (position == 0) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        } else if (position == 1) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        } else if (position == 2) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        } else {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }
    }

    /**
     * Loads the seller's products: a blocking progress dialog is shown, the request and parsing
     * run in doInBackground, and onPostExecute picks one of three outcomes from strstatus.
     */
    class GetProducts extends AsyncTask<String, String, String> {
        /**
         * strstatus is "request_failed" when no JSON arrives, the server's status value when it
         * parses, and stays "" when the status cannot be read.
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
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {
            // The seller id is sent as user_id on a GET request to this product list endpoint.
            String upload_url = "https://seller-api.example/shop_live/api/rest/product/my_list";
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + upload_url);
            // makeHttpRequest returns null when the request gives no usable JSON, which the next
            // branch turns into "request_failed".
            JSONObject json = jsonParser.makeHttpRequest(upload_url, "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            // A null response skips parsing, so the list is not cleared and onPostExecute shows
            // the failed toast.
            if (json == null) {
                Log.e("testing", "json null");
                strstatus = "request_failed";
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject mainJson = new JSONObject(json.toString());
                    // The list is cleared before parsing so a reload does not duplicate rows; this
                    // runs on the background thread before the adapter is attached.
                    pojo_promocode_products.clear();
                    Log.e("testing", "result is : " + json);
                    // A missing status key throws JSONException, leaving strstatus "" and leading
                    // to the no-products dialog.
                    strstatus = mainJson.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = mainJson.getString("data");
                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObj = jsonArray.getJSONObject(i);
                            Pojo_Promocode_Product pojo_product = new Pojo_Promocode_Product();
                            pojo_product.setId(dataObj.optString("product_id"));
                            // Names are translated only for a non-empty, non-English language;
                            // onCreate already maps "en" to "", so in practice the non-empty check
                            // decides.
                            if (!locatelanguage.equals("") && !locatelanguage.equals("en")) {
                                pojo_product.setName(TranslatorClass.translate(context, locatelanguage, dataObj.optString("name")));
                            } else {
                                pojo_product.setName(dataObj.optString("name"));
                            }
                            // Every row starts unselected, so the seller must pick products before
                            // submitting.
                            pojo_product.setSelected(false);
                            pojo_promocode_products.add(pojo_product);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The result value is unused; outcomes travel through strstatus and the shared list.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            mProgress.dismiss();
            // On success a new adapter is built over the shared list and given this activity as
            // the row-click listener.
            if (strstatus.equals("success")) {
                Adapter_Promocode_Product adapter = new Adapter_Promocode_Product(context, pojo_promocode_products, mCallback);
                recyclerview.setAdapter(adapter);
            } else if (strstatus.equals("request_failed")) {
                Toast.makeText(context, R.string.failed, Toast.LENGTH_LONG).show();
            } else {
                // Any status other than success or request_failed, including "", hides the list
                // and offers a dialog that either closes the screen or opens product creation and
                // then closes.
                recyclerview.setVisibility(View.GONE);
                new AlertDialog.Builder(context)
                        .setTitle(R.string.sorry_alert)
                        .setCancelable(false)
                        .setMessage(R.string.currently_dont_have_products)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.add, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // finish runs after startActivity so that going back from product
                                // creation skips this screen.
                                startActivity(new Intent(context, Activity_Create_Product.class));
                                finish();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Posts the promocode form and selected product ids; onPostExecute shows a success dialog or a
     * failed toast depending on strstatus.
     */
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

        @Override
        public String doInBackground(String... args) {
            String upload_url = "https://seller-api.example/shop_live/api/rest/seller/promocode/store";
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            // The same registered id that GetProducts sends as user_id is sent here as seller_id.
            userpramas.add(new BasicNameValuePair("seller_id", strregisterid));
            userpramas.add(new BasicNameValuePair("promocode", strpromocode));
            userpramas.add(new BasicNameValuePair("from_date", strfinalfromdate));
            userpramas.add(new BasicNameValuePair("to_date", strfinaltodate));
            userpramas.add(new BasicNameValuePair("percentage", strpercentage));
            // count numbers only the selected rows, so ids are sent as product_id[0],
            // product_id[1] and so on without gaps, whatever their position in the list.
            int count = 0;
            for (int i = 0; i < pojo_promocode_products.size(); i++) {
                Pojo_Promocode_Product promocode_product = pojo_promocode_products.get(i);
                if (promocode_product.isSelected()) {
                    // With the second and fourth rows selected, their ids go out as product_id[0]
                    // and product_id[1].
                    userpramas.add(new BasicNameValuePair("product_id[" + count + "]", promocode_product.getId()));
                    count++;
                }
            }
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + upload_url);
            // Sent as POST; the body holds the code, the two padded dates, the percentage as
            // typed, and the product id array.
            JSONObject json = jsonParser.makeHttpRequest(upload_url, "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            // A null response leaves strstatus "", which onPostExecute reports as failed.
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject mainJson = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = mainJson.getString("status");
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
            // Only an exact "success" status counts; the dialog either closes this screen or opens
            // the promocode list and then closes.
            if (strstatus.equals("success")) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.success_alert)
                        .setCancelable(false)
                        .setMessage(R.string.your_promocode_has_been_created_successfully)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.show, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(context, Activity_Promocode_List.class));
                                finish();
                            }
                        })
                        .show();
            } else {
                // Covers a null response, a parse error and any non-success status with one short
                // toast, and the form is kept so the seller can retry.
                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
