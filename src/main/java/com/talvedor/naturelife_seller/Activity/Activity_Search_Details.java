/*
 * Shows a two-column grid of products matching a search whose parameters were saved earlier in the
 * "searchdetails" preferences, and fetches them from the server one page at a time. onCreate reads
 * the language, theme, user and search preferences, then GetProducts loads the first page and
 * replaces the list. Scrolling the NestedScrollView to its very bottom increases strpagenumber,
 * and GetProducts1 appends that page; this repeats until a page comes back without a "success"
 * status, which clears pagination_done. Both loaders read the same filter fields, which
 * filter_dialog rewrites before it restarts from page 1. Wishlist taps arrive through
 * onClickedItem, which stores the product id in stritemid before it starts Add_wishlist or
 * Remove_wishlist.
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
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Adapter.Adapter_product_home;
import com.talvedor.naturelife_seller.Pojo.Pojo_product_home;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.Distance_Calculator;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's onItemClick interface so that mCallback can be this activity and the
 * adapter can report wishlist taps back to onClickedItem.
 */
public class Activity_Search_Details extends AppCompatActivity implements Adapter_product_home.onItemClick {
    RelativeLayout layoutmain, layoutmain1;
    RecyclerView recyclerview;
    ImageView imgback, imgfilter;
    GlobalValues globalValues;
    Context context;
    GridLayoutManager gridLayoutManager;
    TextView textname, textloader;
    /**
     * Page index sent as the "page" parameter. It starts at 1, is raised by one before each
     * next-page request, and filter submit sets it back to 1.
     */
    int strpagenumber = 1;
    LinearLayout layoutnodata, layoutloader;
    boolean loading = true;
    /**
     * True while a GetProducts1 request is running. Scroll events keep firing while the view rests
     * at the bottom, so this flag blocks duplicate page requests until onPostExecute clears it.
     */
    boolean pageloading = false;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    String strregisterid = "", strregistername = "", strregistermobile = "", strregisteremail = "";
    /**
     * While true, reaching the bottom may load another page. A page request without a "success"
     * status sets it false and ends paging; only filter submit sets it true again.
     */
    boolean pagination_done = true;
    CountDownTimer countDownTimer;
    /**
     * Starting length of the loader countdown, 30 seconds. Each tick overwrites it with the time
     * remaining, so a later starttimer call counts down from that remainder rather than from 30
     * seconds.
     */
    long timeLeftinMilliseconds = 30000;
    NestedScrollView nested_scrollview;
    JSONParser jsonParser = new JSONParser();
    String strcategoryid = "", strcategoryname = "";
    /**
     * The list the adapter is built on. GetProducts replaces its contents and GetProducts1 appends
     * to it, so the same adapter instance serves every page after the first.
     */
    ArrayList<Pojo_product_home> pojo_product_homes = new ArrayList<>();
    Adapter_product_home.onItemClick mCallback;
    Adapter_product_home adapter_product_home;
    /**
     * Product id of the latest wishlist tap, read by Add_wishlist or Remove_wishlist on their
     * background thread.
     */
    String stritemid = "";
    /**
     * Filter values sent as request parameters on every search page. They start from the saved
     * search preferences and filter_dialog rewrites them.
     */
    String strsearch = "", strpricerange = "", strdistance = "", strlatitude = "", strlongitude = "";
    String strcertified = "", strrating = "", stroffer = "", strofferby = "";
    Dialog languagedialog;
    RadioGroup radiogroup;
    RadioButton radiobypercentage, radiobyprice;
    /**
     * Language code used to decide whether product names are translated; after normalisation the
     * empty string means no translation.
     */
    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //for language
        SharedPreferences shared = getSharedPreferences("language", MODE_PRIVATE);
        locatelanguage = (shared.getString("language", ""));
        // Missing values, the literal string "null" and "en" all collapse to "", so later checks
        // can skip translation by testing for "" alone; a value such as "fr" is kept as it is.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else if (locatelanguage.equals("en")) {
            locatelanguage = "";
        }
        //for apply theme (style)
        SharedPreferences sharedPreferencesdd = getSharedPreferences("theme", MODE_PRIVATE);
        // Positions 0, 1 and 2 select theme0, theme1 and theme2, and any other stored value falls
        // back to theme0. setTheme has to run before super.onCreate and setContentView so the
        // layout inflates with the chosen style.
        int position = sharedPreferencesdd.getInt("position", 0);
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
        setContentView(R.layout.activity_search_details);
        globalValues = new GlobalValues(Activity_Search_Details.this);
        context = Activity_Search_Details.this;
        // Passed to every adapter this activity creates, so item callbacks land in onClickedItem.
        mCallback = this;

        SharedPreferences sharedPreferences = context.getSharedPreferences("registeruser", MODE_PRIVATE);
        // The saved user id is sent as user_id on every request. It stays "" when no user has been
        // saved.
        strregisterid = sharedPreferences.getString("registerid", "");
        strregistername = sharedPreferences.getString("registername", "");
        strregistermobile = sharedPreferences.getString("registermobile", "");
        strregisteremail = sharedPreferences.getString("registeremail", "");
        //for search data
        SharedPreferences sharedPreferencessearch = getSharedPreferences("searchdetails", MODE_PRIVATE);
        // The search criteria come from preferences, not from intent extras; any key that was
        // never saved reads as "".
        strsearch = sharedPreferencessearch.getString("search", "");
        strcertified = sharedPreferencessearch.getString("certified", "");
        strdistance = sharedPreferencessearch.getString("distance", "");
        strlatitude = sharedPreferencessearch.getString("latitude", "");
        strlongitude = sharedPreferencessearch.getString("longitude", "");
        strpricerange = sharedPreferencessearch.getString("price", "");
        strrating = sharedPreferencessearch.getString("rating", "");
        stroffer = sharedPreferencessearch.getString("offer", "");
        imgback = (ImageView) findViewById(R.id.imgback);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        textname = (TextView) findViewById(R.id.textname);
        layoutmain = (RelativeLayout) findViewById(R.id.layoutmain);
        layoutnodata = (LinearLayout) findViewById(R.id.layoutnodata);
        imgfilter = (ImageView) findViewById(R.id.imgfilter);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radiobypercentage = (RadioButton) findViewById(R.id.radiobypercentage);
        radiobyprice = (RadioButton) findViewById(R.id.radiobyprice);
        layoutmain1 = (RelativeLayout) findViewById(R.id.layoutmain1);
        // The no-data view and the activity's radio group stay hidden; the no-data view appears
        // only when a first-page load does not return "success".
        layoutnodata.setVisibility(View.GONE);
        radiogroup.setVisibility(View.GONE);
        // Runs after layoutmain and layoutmain1 have been looked up, because apply_theme sets
        // their backgrounds directly.
        apply_theme();


        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_dialog();
            }
        });
        layoutloader = (LinearLayout) findViewById(R.id.layoutloader);
        textloader = (TextView) findViewById(R.id.textloader);
        nested_scrollview = (NestedScrollView) findViewById(R.id.nested_scrollview);

        // Nested scrolling is turned off, so the outer NestedScrollView does the scrolling. That
        // is why the end of the list is found by watching the outer view rather than by a
        // RecyclerView scroll listener.
        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setNestedScrollingEnabled(false);
        nested_scrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // diff is the gap in pixels between the bottom of the scroll view's last child and
                // the bottom of the visible area. For example, a child bottom of 3000 with a
                // height of 1800 and scrollY of 1200 gives 0, which means the end has been
                // reached. The adapter must already exist, meaning a first page has loaded
                // successfully, and no page request may be running.
                View view = nested_scrollview.getChildAt(nested_scrollview.getChildCount() - 1);
                int diff = (view.getBottom() - (nested_scrollview.getHeight() + nested_scrollview
                        .getScrollY()));

                // reached the bottom of the scroll view: load the next page
                if (diff == 0 && !pageloading && adapter_product_home != null) {

                    // Once a page request has failed or returned a non-success status, this stays
                    // false, so further scrolling sends no more requests.
                    if (pagination_done) {
                        pageloading = true;
                        // The page number is raised before the task starts because GetProducts1
                        // reads strpagenumber in doInBackground; right after the first page, the
                        // first bottom hit requests page 2.
                        strpagenumber++;
                        starttimer();
                        new GetProducts1().execute();
                    }


                }
            }
        });

        // The first load runs only when a connection is detected. Otherwise a toast is shown and
        // the grid stays empty, with no retry started from here.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new GetProducts().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Loads page strpagenumber behind a progress dialog the user cannot dismiss, then replaces the
     * whole product list with the result.
     */
    class GetProducts extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        /**
         * Items are built here on the background thread and copied into the shared list only in
         * onPostExecute, on the main thread where the adapter reads it.
         */
        ArrayList<Pojo_product_home> newitems = new ArrayList<>();

        /**
         * strstatus stays "" when the response is null or "status" cannot be read, and
         * onPostExecute treats that the same as a failure.
         */
        String strstatus = "", strdata = "", strmessage = "";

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


            // Both loaders send the same parameters, and the fixed limit of 16 sets the page size.
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();

            userpramas.add(new BasicNameValuePair("search_param", strsearch));
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("pagination", "required"));
            userpramas.add(new BasicNameValuePair("page", strpagenumber + ""));
            userpramas.add(new BasicNameValuePair("limit", "16"));
            userpramas.add(new BasicNameValuePair("certified", strcertified));
            userpramas.add(new BasicNameValuePair("distance", strdistance));
            userpramas.add(new BasicNameValuePair("latitude", strlatitude));
            userpramas.add(new BasicNameValuePair("longitude", strlongitude));
            userpramas.add(new BasicNameValuePair("price", strpricerange));
            userpramas.add(new BasicNameValuePair("rating", strrating));
            userpramas.add(new BasicNameValuePair("offer", stroffer));
            userpramas.add(new BasicNameValuePair("offer_sort", strofferby));

            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shop.example/naturelife_live/api/rest/product/search");
            // The search is sent as a GET with all filters as parameters. A null result skips
            // parsing and leaves strstatus as "".
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/naturelife_live/api/rest/product/search", "GET", userpramas, "");

            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");

                try {
                    JSONObject object = new JSONObject(json.toString());
                    // Empties newitems before parsing, so this execution of the task starts its
                    // list from nothing.
                    newitems.clear();
                    Log.e("testing", "result is : " + json);
                    // strstatus is set before the items are parsed. If a JSONException is then
                    // thrown partway through the data array, the items already added are kept and
                    // still shown as a successful page.
                    strstatus = object.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = object.getString("data");

                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            Pojo_product_home pojo_product_home = new Pojo_product_home();
                            // optString gives "" for a missing key, but getString on "wishlist" or
                            // "offer" throws when the key is absent, which stops parsing at that
                            // item.
                            pojo_product_home.setProduct_id(object1.optString("product_id"));
                            pojo_product_home.setImage(object1.optString("image"));
                            pojo_product_home.setActual_price(object1.optString("actual_price"));
                            pojo_product_home.setRating_count(object1.optString("rating_count"));
                            pojo_product_home.setRating(object1.optString("rating"));
                            pojo_product_home.setWishlist(object1.getString("wishlist"));


                            SharedPreferences shared = context.getSharedPreferences("currentlocation", MODE_PRIVATE);
                            String strcurrentlatitude = (shared.getString("currentlatitude", ""));
                            String strcurrentlongitude = (shared.getString("currentlongitude", ""));
                            DecimalFormat df = new DecimalFormat("0.0");
                            // Distance is computed from the stored current location to the item's
                            // "user" coordinates and formatted to one decimal place; for example,
                            // 12.345 becomes "12.3". It is skipped when the item has no "user"
                            // key, when that value is empty or "null", or when any of the four
                            // coordinates is empty or the literal "null".
                            if (object1.has("user")) {
                                String strcurrentuserlatlon = object1.getString("user");
                                if (strcurrentuserlatlon == null || strcurrentuserlatlon.isEmpty() || strcurrentuserlatlon.equals("null")) {

                                } else {
                                    JSONObject jsonObject2 = new JSONObject(strcurrentuserlatlon);
                                    String strcurrentuserlatitude = jsonObject2.getString("latitude");
                                    String strcurrentuserlongitude = jsonObject2.getString("longitude");

                                    if (strcurrentlatitude.isEmpty() || strcurrentlatitude.equals("") || strcurrentlatitude.equals("null")) {

                                    } else if (strcurrentlongitude.isEmpty() || strcurrentlongitude.equals("") || strcurrentlongitude.equals("null")) {

                                    } else if (strcurrentuserlatitude.isEmpty() || strcurrentuserlatitude.equals("") || strcurrentuserlatitude.equals("null")) {

                                    } else if (strcurrentuserlongitude.isEmpty() || strcurrentuserlongitude.equals("") || strcurrentuserlongitude.equals("null")) {

                                    } else {
                                        String strtotaldistance = df.format(Distance_Calculator.distance(strcurrentlatitude, strcurrentlongitude, strcurrentuserlatitude, strcurrentuserlongitude));
                                        pojo_product_home.setDistance(strtotaldistance);
                                    }
                                }
                            }
                            // A "distance" sent by the server is applied after the computed value,
                            // so it replaces that value.
                            if (object1.has("distance")) {
                                pojo_product_home.setDistance(object1.getString("distance"));
                            }

                            // Each entry in the offer array overwrites the same three offer
                            // fields, so only the last entry's offer is kept. An empty array
                            // leaves them unset.
                            String stroffer = object1.getString("offer");
                            JSONArray offerarray = new JSONArray(stroffer);
                            if (offerarray.length() == 0) {

                            } else {
                                for (int j = 0; j < offerarray.length(); j++) {
                                    JSONObject object2 = offerarray.getJSONObject(j);
                                    String struserdata = object2.getString("product_offers");
                                    JSONObject object3 = new JSONObject(struserdata);
                                    pojo_product_home.setOffer_type(object3.getString("offer_type"));
                                    pojo_product_home.setOffer_price(object3.getString("offer_price"));
                                    pojo_product_home.setValue_price(object3.getString("value_price"));
                                }

                            }


                            // Names are translated here, one item at a time on the background
                            // thread, whenever a non-English language is set.
                            if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                pojo_product_home.setName(object1.optString("name"));
                            } else {
                                String strnamerp = object1.optString("name");
                                String translatedText = TranslatorClass.translate(context, locatelanguage, strnamerp);
                                pojo_product_home.setName(translatedText);
                            }
                            newitems.add(pojo_product_home);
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
            // The list is replaced even on failure; newitems is then empty, so earlier results are
            // cleared.
            mProgress.dismiss();
            pojo_product_homes.clear();
            pojo_product_homes.addAll(newitems);
            if (strstatus.equals("success")) {
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // A new adapter is built for every first-page load. Setting adapter_product_home
                // also makes it non-null, which is what enables scroll paging.
                adapter_product_home = new Adapter_product_home(context, pojo_product_homes, mCallback);
                recyclerview.setAdapter(adapter_product_home);


            } else {
                // A "success" response with an empty data array does not reach this branch; it
                // shows an empty grid instead of the no-data view.
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }

        }

    }

    //nextpage listing
    class GetProducts1 extends AsyncTask<String, String, String> {
        /**
         * Each execution is a new task instance, so this list starts empty without needing a
         * clear.
         */
        ArrayList<Pojo_product_home> newitems = new ArrayList<>();


        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the inline loader under the grid instead of a blocking dialog, so the list
            // stays usable while the next page loads.
            layoutloader.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... args) {


            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();

            userpramas.add(new BasicNameValuePair("search_param", strsearch));
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("pagination", "required"));
            // strpagenumber was already raised in the scroll listener, so this requests the page
            // after the last one loaded.
            userpramas.add(new BasicNameValuePair("page", strpagenumber + ""));
            userpramas.add(new BasicNameValuePair("limit", "16"));
            userpramas.add(new BasicNameValuePair("certified", strcertified));
            userpramas.add(new BasicNameValuePair("distance", strdistance));
            userpramas.add(new BasicNameValuePair("latitude", strlatitude));
            userpramas.add(new BasicNameValuePair("longitude", strlongitude));
            userpramas.add(new BasicNameValuePair("price", strpricerange));
            userpramas.add(new BasicNameValuePair("rating", strrating));
            userpramas.add(new BasicNameValuePair("offer", stroffer));
            userpramas.add(new BasicNameValuePair("offer_sort", strofferby));

            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shop.example/naturelife_live/api/rest/product/search");
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/naturelife_live/api/rest/product/search", "GET", userpramas, "");

            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");

                try {
                    JSONObject object = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = object.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = object.getString("data");

                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            Pojo_product_home pojo_product_home = new Pojo_product_home();
                            pojo_product_home.setProduct_id(object1.optString("product_id"));
                            pojo_product_home.setImage(object1.optString("image"));
                            pojo_product_home.setActual_price(object1.optString("actual_price"));
                            pojo_product_home.setRating_count(object1.optString("rating_count"));
                            pojo_product_home.setRating(object1.optString("rating"));
                            pojo_product_home.setWishlist(object1.getString("wishlist"));


                            SharedPreferences shared = context.getSharedPreferences("currentlocation", MODE_PRIVATE);
                            String strcurrentlatitude = (shared.getString("currentlatitude", ""));
                            String strcurrentlongitude = (shared.getString("currentlongitude", ""));
                            DecimalFormat df = new DecimalFormat("0.0");
                            if (object1.has("user")) {
                                String strcurrentuserlatlon = object1.getString("user");
                                if (strcurrentuserlatlon == null || strcurrentuserlatlon.isEmpty() || strcurrentuserlatlon.equals("null")) {

                                } else {
                                    JSONObject jsonObject2 = new JSONObject(strcurrentuserlatlon);
                                    String strcurrentuserlatitude = jsonObject2.getString("latitude");
                                    String strcurrentuserlongitude = jsonObject2.getString("longitude");

                                    if (strcurrentlatitude.isEmpty() || strcurrentlatitude.equals("") || strcurrentlatitude.equals("null")) {

                                    } else if (strcurrentlongitude.isEmpty() || strcurrentlongitude.equals("") || strcurrentlongitude.equals("null")) {

                                    } else if (strcurrentuserlatitude.isEmpty() || strcurrentuserlatitude.equals("") || strcurrentuserlatitude.equals("null")) {

                                    } else if (strcurrentuserlongitude.isEmpty() || strcurrentuserlongitude.equals("") || strcurrentuserlongitude.equals("null")) {

                                    } else {
                                        String strtotaldistance = df.format(Distance_Calculator.distance(strcurrentlatitude, strcurrentlongitude, strcurrentuserlatitude, strcurrentuserlongitude));
                                        pojo_product_home.setDistance(strtotaldistance);
                                    }
                                }
                            }
                            if (object1.has("distance")) {
                                pojo_product_home.setDistance(object1.getString("distance"));
                            }

                            String stroffer = object1.getString("offer");
                            JSONArray offerarray = new JSONArray(stroffer);
                            if (offerarray.length() == 0) {

                            } else {
                                for (int j = 0; j < offerarray.length(); j++) {
                                    JSONObject object2 = offerarray.getJSONObject(j);
                                    String struserdata = object2.getString("product_offers");
                                    JSONObject object3 = new JSONObject(struserdata);
                                    pojo_product_home.setOffer_type(object3.getString("offer_type"));
                                    pojo_product_home.setOffer_price(object3.getString("offer_price"));
                                    pojo_product_home.setValue_price(object3.getString("value_price"));
                                }

                            }


                            if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                pojo_product_home.setName(object1.optString("name"));
                            } else {
                                String strnamerp = object1.optString("name");
                                String translatedText = TranslatorClass.translate(context, locatelanguage, strnamerp);
                                pojo_product_home.setName(translatedText);
                            }
                            newitems.add(pojo_product_home);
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
            layoutloader.setVisibility(View.GONE);
            // Cleared on both outcomes. After a failure, the scroll listener still sends nothing
            // more because pagination_done is now false.
            pageloading = false;
            if (strstatus.equals("success")) {
                // New items are added to the end of the shared list and the existing adapter is
                // told to redraw.
                pojo_product_homes.addAll(newitems);
                adapter_product_home.notifyDataSetChanged();
            } else {
                // Any non-success result, including a null response, is treated as the end of
                // results. strpagenumber keeps its raised value until filter submit resets it.
                pagination_done = false;
                layoutloader.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void onClickedItem(String categoryname, String productid, int add_remove) {

        // Stored before either task starts, because the task reads it in doInBackground.
        stritemid = productid;
        // 1 adds the product to the wishlist and 2 removes it; any other value does nothing.
        if (add_remove == 1) {
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                new Add_wishlist().execute();
            } else {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        } else if (add_remove == 2) {
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                new Remove_wishlist().execute();
            } else {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Starts a countdown from timeLeftinMilliseconds that ticks every second and refreshes the
     * loader text. countDownTimer keeps only the most recently started timer.
     */
    public void starttimer() {


        countDownTimer = new CountDownTimer(timeLeftinMilliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftinMilliseconds = millisUntilFinished;
                updatetimer();
            }

            @Override
            public void onFinish() {
                textloader.setText(R.string.loading_please_wait);
            }
        }.start();
    }

    public void stoptimer() {
        // Requires starttimer to have run at least once, because countDownTimer is null until
        // then.
        countDownTimer.cancel();
    }

    public void updatetimer() {


        // The cast applies before the division, so this is whole seconds left, and newi cycles
        // through 0, 1 and 2; for example, 29500 ms gives 29 seconds, and 29 % 3 is 2.
        int intnum = (int) timeLeftinMilliseconds / 1000;
        int newi = intnum % 3;
        if (newi == 0) {
            textloader.setText(R.string.loading_please_wait);
        } else if (newi == 1) {
            textloader.setText(R.string.loading_please_wait);
        } else {
            textloader.setText(R.string.loading_please_wait);
        }
    }


    /**
     * Posts user_id and stritemid to the wishlist removal endpoint. Success changes nothing on
     * screen; only a failure shows a toast.
     */
    class Remove_wishlist extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;

        String strstatus = "", strdata = "", strmessage = "";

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
            userpramas.add(new BasicNameValuePair("product_id", stritemid));

            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shop.example/naturelife_live/api/rest/wishlist/remove");
            // Sent as a POST. A null response leaves strstatus as "", which onPostExecute reports
            // as failed.
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/naturelife_live/api/rest/wishlist/remove", "POST", userpramas, "");

            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");

                try {
                    JSONObject object = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = object.getString("status");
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
            // A null response, a parse error and any status other than "success" all lead to the
            // failure toast.
            if (strstatus.equals("success")) {

            } else {
                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Posts user_id and stritemid to the wishlist store endpoint, with the same status handling as
     * Remove_wishlist.
     */
    class Add_wishlist extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;

        String strstatus = "", strdata = "", strmessage = "";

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
            userpramas.add(new BasicNameValuePair("product_id", stritemid));

            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shop.example/naturelife_live/api/rest/wishlist/store");
            // Sent as a POST. A null response leaves strstatus as "", which onPostExecute reports
            // as failed.
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/naturelife_live/api/rest/wishlist/store", "POST", userpramas, "");

            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");

                try {
                    JSONObject object = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = object.getString("status");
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
            // A null response, a parse error and any status other than "success" all lead to the
            // failure toast.
            if (strstatus.equals("success")) {


            } else {
                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
            }

        }

    }

    //for filter dialog
    public void filter_dialog() {

        // The dialog object is kept in a field so the submit and cancel listeners can dismiss it.
        languagedialog = new Dialog(context);
        languagedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dialog_filter, null);
        languagedialog.setContentView(popupView);
        // Touching outside the dialog does not close it, so the buttons are the way out, and
        // cancel is the button that restores the previous filters.
        languagedialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(languagedialog.getWindow()
                .getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        languagedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btncancel = (Button) popupView.findViewById(R.id.btncancel);
        Button btnsubmit = (Button) popupView.findViewById(R.id.btnsubmit);
        // This radio group comes from the dialog layout and is not the activity's hidden
        // radiogroup field; submit checks this one for a selection.
        RadioGroup radiogroup = (RadioGroup) popupView.findViewById(R.id.radiogroup);
        CheckBox checkboxcertified = (CheckBox) popupView.findViewById(R.id.checkboxcertified);
        // The current filters are saved before four of them are cleared, so cancel can put them
        // back. For example, a price of "asc" is saved, cleared to "", and restored on cancel.
        // Latitude and longitude are saved but not cleared; only the radio choices change them.
        final String oldpricerange = strpricerange, olddistance = strdistance, oldcertified = strcertified;
        final String oldrating = strrating, oldlatitude = strlatitude, oldlongitude = strlongitude;
        strpricerange = "";
        strdistance = "";
        strcertified = "";
        strrating = "";

        // Each choice sets all five sort fields, so switching from one choice to another leaves no
        // stale values behind. Nearest sends distance "1" with the current location, price sends
        // "asc" with distance "0", and rating sends "1" with distance "0".
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radionearest:
                        // sort by distance from the current location
                        strpricerange = "";
                        strrating = "";
                        strdistance = "1";
                        // Uses the current location saved in the "currentlocation" preferences;
                        // these are "" if it was never stored.
                        SharedPreferences sharedPreferencesdd = context.getSharedPreferences("currentlocation", MODE_PRIVATE);
                        strlatitude = (sharedPreferencesdd.getString("currentlatitude", ""));
                        strlongitude = (sharedPreferencesdd.getString("currentlongitude", ""));
                        break;
                    case R.id.radioprice:
                        // sort by ascending price
                        strpricerange = "asc";
                        strrating = "";
                        strdistance = "0";
                        strlatitude = "";
                        strlongitude = "";
                        break;
                    case R.id.radiorating:
                        strpricerange = "";
                        strrating = "1";
                        strdistance = "0";
                        strlatitude = "";
                        strlongitude = "";
                        break;

                }
            }
        });
        checkboxcertified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Unchecking after checking gives "0" rather than "", and submit treats both
                    // the same as no certification filter.
                    strcertified = "1";
                } else {
                    strcertified = "0";
                }
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one sort choice or the certified box is required. If nothing was
                // touched, strcertified is "" and the checked id is -1, so a toast appears and the
                // dialog stays open with the cleared fields.
                if ((strcertified.isEmpty() || strcertified.equals("0")) && radiogroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(context, R.string.filter_something, Toast.LENGTH_SHORT).show();
                } else {
                    // Resets to page 1 and re-enables paging before the first-page load, so scroll
                    // paging works again even after an earlier page request had ended it.
                    strpagenumber = 1;
                    pagination_done = true;
                    languagedialog.dismiss();
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        new GetProducts().execute();
                    } else {
                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores all six values saved when the dialog opened, discarding any choices
                // made in it.
                strpricerange = oldpricerange;
                strdistance = olddistance;
                strcertified = oldcertified;
                strrating = oldrating;
                strlatitude = oldlatitude;
                strlongitude = oldlongitude;
                languagedialog.dismiss();
            }
        });
        languagedialog.show();
    }

    //for apply theme
    private void apply_theme() {
        // Colours are stored as strings, and defaults are used when a key is missing.
        // Color.parseColor throws IllegalArgumentException if a stored value is malformed.
        SharedPreferences sharedPreferencesdd = getSharedPreferences("theme", MODE_PRIVATE);
        int position = sharedPreferencesdd.getInt("position", 0);
        String bg = sharedPreferencesdd.getString("bg", "#007409");
        String bg_secondary = sharedPreferencesdd.getString("bg_secondary", "#d0f8ce");
        String text = sharedPreferencesdd.getString("text", "#000000");
        String text_secondary = sharedPreferencesdd.getString("text_secondary", "#FFFFFF");
        String button = sharedPreferencesdd.getString("button", "#007409");
        String button_secondary = sharedPreferencesdd.getString("button_secondary", "#2a36b1");

        // Only two of the stored colours are applied: bg to layoutmain1 and bg_secondary to
        // layoutmain.
        layoutmain1.setBackgroundColor(Color.parseColor(bg));
        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary));
    }
}
