/*
 * Shows the reviews posted for one shop and lets the signed-in user add a star rating with a text
 * review. onCreate sets the saved theme, reads the user and shop ids from shared preferences,
 * wires the views and, when a connection is present, starts ShopReviews. That task fetches the
 * shop's reviews and either fills the RecyclerView or shows the no-data layout. The write button
 * opens a bottom dialog whose submit runs WriteReviews, which posts the review and on success
 * reruns ShopReviews to reload the list. Both tasks read outer fields (stritemid, strregisterid,
 * strratingbarvalue, strratingmessage, dialog), so these must be set before a task is executed.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Adapter.Adapter_Shop_Reviewlist;
import com.talvedor.naturelife_seller.Pojo.Pojo_Shop_Reviewlist;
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

/**
 * Implements the adapter's item-click callback so the activity can hand itself to each adapter it
 * creates; the handler itself does nothing.
 */
public class Activity_Shop_ReviewList extends AppCompatActivity implements Adapter_Shop_Reviewlist.onItemClick {

    /**
     * Dialog
     */
    Dialog dialog;
    /**
     * Context
     */
    Context context;
    /**
     * ImageView
     */
    ImageView imgback;
    /**
     * RecyclerView
     */
    RecyclerView recyclerview;
    /**
     * Opens the write-review dialog when tapped.
     */
    Button btnclick;
    /**
     * TextView
     */
    TextView textname;
    /**
     * RelativeLayout
     */
    RelativeLayout layoutmain;
    /**
     * Shown in place of the list whenever a fetch does not end with status "success".
     */
    LinearLayout layoutnodata;
    /**
     * JSONParser
     */
    JSONParser jsonParser = new JSONParser();
    /**
     * Global Variables
     */
    GlobalValues globalValues;
    /**
     * Variables
     */
    String strregisterid, strregistername, strregistermobile, strregisteremail;
    String locatelanguage;
    /**
     * Shop id read in onCreate and sent as shop_id by both tasks; it stays empty when the
     * preference is absent.
     */
    String stritemid = "";
    /**
     * List owned by the activity and handed to the adapter; ShopReviews replaces its contents only
     * on the UI thread, in onPostExecute.
     */
    ArrayList<Pojo_Shop_Reviewlist> pojo_shop_reviewlists = new ArrayList<Pojo_Shop_Reviewlist>();
    /**
     * Last value reported by the dialog's RatingBar as float text, for example "3.5"; it is ""
     * until the bar first changes and keeps its value across dialogs opened later in the same
     * activity.
     */
    String strratingbarvalue = "";
    String strshop_name = "";
    /**
     * write review dialog box
     */
    String strratingmessage = "";
    /**
     * Set to this activity in onCreate and passed into every adapter ShopReviews builds.
     */
    Adapter_Shop_Reviewlist.onItemClick mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /**
         * Read from SharedPreferences Language
         */
        SharedPreferences preferences_language = getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = preferences_language.getString("language", "");
        // Blank, the literal text "null" and "en" all collapse to an empty language code; any
        // other stored code is kept as is.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        /**
         * Read from SharedPreferences Themes
         */
        SharedPreferences preferences_color = getSharedPreferences("theme", Context.MODE_PRIVATE);
        // setTheme must run before super.onCreate and setContentView so the inflated views take
        // the chosen style; any position other than 0, 1 or 2 falls back to theme0.
        int position = preferences_color.getInt("position", 0);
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

        setContentView(R.layout.activity_shop_review_list);
        /**
         * Global variables
         */
        globalValues = new GlobalValues(Activity_Shop_ReviewList.this);

        /**
         * Context
         */
        context = Activity_Shop_ReviewList.this;
        // Keeps a reference to the activity as the adapter callback so the tasks can pass it
        // without referring to the outer instance.
        mCallback = this;

        /**
         * Getting Registration Details using Shared Preferences.
         */
        SharedPreferences preferences_registrationdetails = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = preferences_registrationdetails.getString("registerid", "");
        strregistername = preferences_registrationdetails.getString("registername", "");
        strregistermobile = preferences_registrationdetails.getString("registermobile", "");
        strregisteremail = preferences_registrationdetails.getString("registeremail", "");

        /**
         * Read from SharedPreferences ReviewDetails
         */
        SharedPreferences preferences_reviewdetails = context.getSharedPreferences("reviewdetails", Context.MODE_PRIVATE);
        // Id of the shop whose reviews are listed and written, taken from the "reviewdetails"
        // preferences.
        stritemid = preferences_reviewdetails.getString("shop_id", "");

        /**
         * Hooks
         */
        imgback = (ImageView) findViewById(R.id.imgback);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        textname = (TextView) findViewById(R.id.textname);
        layoutmain = (RelativeLayout) findViewById(R.id.layoutmain);
        layoutnodata = (LinearLayout) findViewById(R.id.layoutnodata);
        btnclick = (Button) findViewById(R.id.btnclick);

        // Hidden at start so neither the list nor the no-data message shows until the first fetch
        // finishes.
        layoutnodata.setVisibility(View.GONE);

        // Must follow the view lookups, because apply_theme colours textname and layoutmain.
        apply_theme();
        btnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingdialog();

            }
        });
        /**
         * OnBackPressed actions are done here
         */
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);

        /**
         * Checking for internet is available or not
         */
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            // Reviews load only when a connection is reported; otherwise a toast is shown and the
            // screen stays empty, with the no-data layout still hidden.
            new Activity_Shop_ReviewList.ShopReviews().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }

    }

    private void ratingdialog() {
        // A new dialog is built on every tap and replaces the field; WriteReviews dismisses
        // whichever dialog the field holds when the post succeeds.
        dialog = new Dialog(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View rateview = layoutInflater.inflate(R.layout.dialog_shop_writereview, null);
        dialog.setContentView(rateview);
        // Back presses and outside touches cannot close it, so the close icon or a successful
        // submit are the only ways out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Copies the window's current attributes, then stretches the dialog to full width and
        // anchors it to the bottom; the transparent background leaves only the inflated layout
        // visible.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textshopname = (TextView) rateview.findViewById(R.id.text_shop_name);
        RatingBar ratingbarvalue = (RatingBar) rateview.findViewById(R.id.ratingbarvalue);
        EditText edittext = (EditText) rateview.findViewById(R.id.edittext);
        Button btnclick = (Button) rateview.findViewById(R.id.submit);
        ImageView imgclose = (ImageView) rateview.findViewById(R.id.imgclose);

        LinearLayout layoutname = (LinearLayout) rateview.findViewById(R.id.layoutname);

        // The name row of the shared review layout is not used on this screen.
        layoutname.setVisibility(View.GONE);
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ratingbarvalue.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.e("testing", "your selected value is :" + rating);
                // Concatenating the float gives text such as "4.0" for four stars; this exact
                // string is later posted as the rating.
                strratingbarvalue = rating + "";
                System.out.println("strratingbarvalue : " + strratingbarvalue);

            }
        });


        btnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The review text is copied into the field before the task starts, because
                // doInBackground reads the field rather than the EditText; empty text is allowed.
                strratingmessage = edittext.getText().toString();
                // "" means the bar was never touched and "0.0" means it was set to zero; either
                // blocks the submit. For example, choosing three stars stores "3.0", which passes
                // and starts WriteReviews.
                if (strratingbarvalue.equals("") || strratingbarvalue.equals("0.0")) {
                    Toast.makeText(context, R.string.please_give_some_rating, Toast.LENGTH_LONG).show();
                } else {
                    new Activity_Shop_ReviewList.WriteReviews().execute();
                }
            }
        });
        dialog.show();
    }

    /**
     * Applying theme the views
     */
    private void apply_theme() {
        // Reads the same "theme" preferences as onCreate but only applies two colours: the title
        // text takes the bg colour and the main layout takes bg_secondary. Color.parseColor throws
        // IllegalArgumentException if a stored string is not a valid colour.
        SharedPreferences preferences = getSharedPreferences("theme", Context.MODE_PRIVATE);

        int position = preferences.getInt("position", 0);
        String Bg = preferences.getString("bg", "#007409");
        String Bg_secondary = preferences.getString("bg_secondary", "#d0f8ce");
        String Text_primary = preferences.getString("text", "#000000");
        String Text_secondary = preferences.getString("text_secondary", "#FFFFFF");
        String Button_primary = preferences.getString("button", "#007409");
        String Button_secondary = preferences.getString("button_secondary", "#2a36b1");

        textname.setTextColor(Color.parseColor(Bg));
        layoutmain.setBackgroundColor(Color.parseColor(Bg_secondary));

    }

    /**
     * Item taps from the review list are accepted but ignored.
     */
    @Override
    public void onClickedItem(String explode_id, String itemname, int position) {

    }

    /**
     * Writing Reviews
     */
    class WriteReviews extends AsyncTask<String, String, String> {
        /**
         * ProgressDialog
         */
        ProgressDialog mProgress;
        /**
         * Variables
         */
        String strstatus = "", strdata = "", strmessage = "";

        /**
         * Before starting background thread
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is not cancelable, so it blocks the screen until onPostExecute
            // dismisses it.
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        /**
         * In Background Process
         */
        @Override
        public String doInBackground(String... args) {
            // Sends the user id, shop id, review text and rating as form pairs; title is always
            // posted empty.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", strregisterid));
            params.add(new BasicNameValuePair("shop_id", stritemid));
            params.add(new BasicNameValuePair("description", strratingmessage));
            params.add(new BasicNameValuePair("title", ""));
            params.add(new BasicNameValuePair("rating", strratingbarvalue));
            Log.e("testing", "userpramas = " + params);
            JSONObject json = null;
            String currentUrl = "https://api.example/naturelife_live/api/rest/shop_review/store";
            Log.e("testing", "url = " + currentUrl);
            // When the request yields null, strstatus stays "" and onPostExecute shows the
            // server-error toast.
            json = jsonParser.makeHttpRequest(currentUrl, "POST", params, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    // Only the status field is read; if it is missing, the JSONException is caught
                    // and strstatus stays "", which is again treated as a failure.
                    strstatus = jsonObject.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * After completing background task
         */
        @Override
        protected void onPostExecute(String id) {
            super.onPostExecute(id);
            mProgress.dismiss();
            String rs = context.getResources().getString(R.string.Rs);
            // On success the dialog closes and the list is fetched again so the new review
            // appears; on failure the dialog stays open with its rating and text for another try.
            if (strstatus.equals("success")) {
                dialog.dismiss();
                Toast.makeText(context, R.string.review_updated_successfully, Toast.LENGTH_SHORT).show();
                /**
                 * Checking for internet is available or not
                 */
                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    new Activity_Shop_ReviewList.ShopReviews().execute();
                } else {
                    Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * AsyncTask to get the data from Webservice using GET method
     */
    class ShopReviews extends AsyncTask<String, String, String> {
        /**
         * Each task fills its own list off the UI thread; onPostExecute copies it into the shared
         * list, so the adapter's data never changes from the background thread.
         */
        ArrayList<Pojo_Shop_Reviewlist> pojo_shop_reviewlists_loaded = new ArrayList<Pojo_Shop_Reviewlist>();
        /**
         * ProgressDialog
         */
        ProgressDialog mProgress;
        /**
         * Variables
         */
        String strstatus = "", strdata = "", strmessage = "";

        /**
         * Before starting background thread
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        /**
         * In Background Process
         */
        @Override
        public String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("shop_id", stritemid));
            Log.e("testing", "userpramas = " + params);
            JSONObject json = null;
            String currentUrl = "https://api.example/naturelife_live/api/rest/shop_review/list";
            Log.e("testing", "url = " + currentUrl);
            // Requests the list by shop_id with GET; a null reply leaves strstatus "" and leads to
            // the no-data layout.
            json = jsonParser.makeHttpRequest(currentUrl, "GET", params, "");
            Log.e("testing", "json = " + json);

            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    // Cleared before parsing so a reply never adds to items from an earlier parse.
                    pojo_shop_reviewlists_loaded.clear();
                    strstatus = jsonObject.getString("status");
                    // data is read as a string and parsed again as an array. Each item must have
                    // id, description, rating, date and user_name; a missing key throws and stops
                    // the loop after status is already "success", so if the third item lacks date,
                    // only the first two are shown.
                    if (strstatus.equals("success")) {
                        strdata = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Pojo_Shop_Reviewlist pojo_shop_reviewlist = new Pojo_Shop_Reviewlist();
                            pojo_shop_reviewlist.setId(jsonObject1.getString("id"));
                            pojo_shop_reviewlist.setDescription(jsonObject1.getString("description"));
                            pojo_shop_reviewlist.setRating(jsonObject1.getString("rating"));
                            pojo_shop_reviewlist.setDate(jsonObject1.getString("date"));
                            pojo_shop_reviewlist.setName(jsonObject1.getString("user_name"));

                            pojo_shop_reviewlists_loaded.add(pojo_shop_reviewlist);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * After completing background task
         */
        @Override
        protected void onPostExecute(String id) {
            super.onPostExecute(id);
            mProgress.dismiss();
            String rs = context.getResources().getString(R.string.Rs);
            // A success reply with an empty data array still shows the empty list rather than the
            // no-data layout.
            if (strstatus.equals("success")) {
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                pojo_shop_reviewlists.clear();
                pojo_shop_reviewlists.addAll(pojo_shop_reviewlists_loaded);
                // A new adapter is attached on every load, so a reload after posting rebinds the
                // whole list.
                Adapter_Shop_Reviewlist adapter_shop_reviewlist = new Adapter_Shop_Reviewlist(context, pojo_shop_reviewlists, mCallback);
                recyclerview.setAdapter(adapter_shop_reviewlist);
            } else {

                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        }
    }
}
