/*
 * Shows a two-column grid of products that match the filters saved in the "searchdetails"
 * preferences, fetched from the product search endpoint, and lets the user add or remove wishlist
 * entries. onCreate applies the saved theme, reads the user and filter preferences, and starts
 * GetProducts when a connection is available. GetProducts parses each product in the background,
 * works out its distance and offer price, and stages one row per product in the local offer_filter
 * table. Its onPostExecute reads those rows back, ordered by offer_price descending, into
 * pojo_product_homes and binds a fresh adapter. Adapter clicks reach onClickedItem, which stores
 * the product id in the shared field stritemid before starting Add_wishlist or Remove_wishlist,
 * and both tasks read that field.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talvedor.naturelife_seller.Utilities.DbHelper;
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
 * Implements the adapter's click callback so the activity can pass itself, through mCallback, to
 * every adapter it builds.
 */
public class Activity_Offer extends AppCompatActivity implements Adapter_product_home.onItemClick {

    ImageView imgback;

    RecyclerView recyclerview;
    TextView textname;
    Context context;
    NestedScrollView nested_scrollview;
    LinearLayout layoutloader;
    TextView textloader;
    RelativeLayout layoutmain, layoutmain1;
    LinearLayout layoutnodata;
    Button btnsubmit;
    GlobalValues globalValues;
    String strregisterid;
    String strregistername;
    String strregisteremail;
    String strregistermobile;

    /**
     * Sent as the page parameter of each search request, together with a fixed limit of 16
     * products.
     */
    int strpagenumber = 1;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    boolean loading = true;
    boolean pagination_done = true;
    GridLayoutManager gridLayoutManager;
    Adapter_product_home adapter_product_home;
    JSONParser jsonParser = new JSONParser();
    String strcategoryid = "";
    String strcategoryname = "";

    /**
     * Backing list for the grid. GetProducts clears it before parsing, and onPostExecute refills
     * it from offer_filter and then hands it to a new adapter.
     */
    ArrayList<Pojo_product_home> pojo_product_homes = new ArrayList<>();

    CountDownTimer countDownTimer;
    long timeLeftinMilliseconds = 30000;
    Adapter_product_home.onItemClick mCallback;
    /**
     * Product id of the last clicked item. onClickedItem sets it, and Add_wishlist and
     * Remove_wishlist read it in their background step, so it must be assigned before either task
     * starts.
     */
    String stritemid = "";

    /**
     * Search filters loaded from the "searchdetails" preferences in onCreate and sent unchanged as
     * request parameters. A key that is absent becomes an empty string.
     */
    String strsearch = "";
    String strpricerange = "";
    String strdistance = "";
    String strlatitude = "";
    String strlongitude = "";
    String strcertified = "";
    String strrating = "";
    String stroffer = "";
    /**
     * Sent as offer_sort. It becomes "percentage" only when the offer filter is exactly "1" and
     * otherwise stays empty.
     */
    String strofferby = "";
    /**
     * Language code that decides whether product names are translated in GetProducts.
     */
    String locatelanguage;
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences preferences_lang = getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = preferences_lang.getString("language", "");
        // A missing key, a stored "null" text and "en" all collapse to an empty string, and
        // GetProducts treats an empty string as no translation.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }
        SharedPreferences preferences = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int position = preferences.getInt("position", 0);
        // The stored position picks one of three styles, and any other value falls back to theme0.
        // setTheme has to run before super.onCreate and setContentView so that the style applies
        // to the inflated layout.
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
        setContentView(R.layout.activity_offer);
        // Writable database holding the offer_filter table, which GetProducts uses as a staging
        // area between parsing the response and filling the grid.
        db = new DbHelper(this).getWritableDatabase();
        globalValues = new GlobalValues(this);
        context = this;
        mCallback = this;
        // The registered user's id is sent as user_id on every request, and an empty string is
        // sent when no user is stored.
        SharedPreferences preferences_user = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = preferences_user.getString("registerid", "");
        strregistername = preferences_user.getString("registername", "");
        strregistermobile = preferences_user.getString("registermobile", "");
        strregisteremail = preferences_user.getString("registeremail", "");


        SharedPreferences preferences_search = getSharedPreferences("searchdetails", Context.MODE_PRIVATE);
        strsearch = preferences_search.getString("search", "");
        strcertified = preferences_search.getString("certified", "");
        strdistance = preferences_search.getString("distance", "");
        strlatitude = preferences_search.getString("latitude", "");
        strlongitude = preferences_search.getString("longitude", "");
        strpricerange = preferences_search.getString("price", "");
        strrating = preferences_search.getString("rating", "");
        stroffer = preferences_search.getString("offer", "");


        imgback = findViewById(R.id.imgback);

        recyclerview = findViewById(R.id.recyclerview);

        textname = findViewById(R.id.textname);
        layoutmain = findViewById(R.id.layoutmain);
        layoutnodata = findViewById(R.id.layoutnodata);
        layoutmain1 = findViewById(R.id.layoutmain1);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        // Stays hidden until the first GetProducts finishes, whatever its result.
        btnsubmit.setVisibility(View.GONE);

        btnsubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears every filter key in "searchdetails" before opening the search details
                // screen. Because commit writes synchronously, the empty values are stored before
                // startActivity runs.
                SharedPreferences startPreferences = getSharedPreferences("searchdetails", MODE_PRIVATE);
                SharedPreferences.Editor startEditor = startPreferences.edit();
                startEditor.putString("search", "");
                startEditor.putString("certified", "");
                startEditor.putString("distance", "");
                startEditor.putString("latitude", "");
                startEditor.putString("longitude", "");
                startEditor.putString("price", "");
                startEditor.putString("rating", "");
                startEditor.putString("offer", "");
                startEditor.commit();

                startActivity(new Intent(context, Activity_Search_Details.class));
            }
        });

        layoutnodata.setVisibility(View.GONE);

        // Only an offer filter of exactly "1" asks the server for percentage sorting.
        if (stroffer.equals("1")) {
            strofferby = "percentage";
        }

        // apply_theme uses layoutmain and layoutmain1, which are looked up above, so this call
        // must stay after those findViewById calls.
        apply_theme();

        imgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        layoutloader = findViewById(R.id.layoutloader);
        textloader = findViewById(R.id.textloader);
        nested_scrollview = findViewById(R.id.nested_scrollview);


        // The grid has two columns. Nested scrolling is turned off so the grid moves with the
        // surrounding NestedScrollView instead of scrolling on its own.
        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setNestedScrollingEnabled(false);


        // Without a connection only a toast appears: GetProducts never runs, so the grid stays
        // empty and btnsubmit stays hidden.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new GetProducts().execute();
        } else Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClickedItem(String stridvlue, String strid, int pos) {
        stritemid = strid;


        if (pos == 1) {
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                new Add_wishlist().execute();
            } else Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        } else if (pos == 2) {
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                new Remove_wishlist().execute();
            } else Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Loads one page of filtered products. strstatus starts empty, so a null or unparsable
     * response leaves it as "", and onPostExecute then shows the no-data layout.
     */
    class GetProducts extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus = "";
        String strdata = "";
        String strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user, and both branches of onPostExecute
            // dismiss it.
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);

        }


        @Override
        public String doInBackground(String... args) {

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
            String url = "https://shop.example/live/api/rest/product/search";

            Log.e("testing", "url = " + url);

            // A null result means no usable response, and strstatus then stays empty.
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", userpramas, "");

            Log.e("testing", "json = " + json);

            if (json == null) {
                Log.e("testing", "json null");
            } else {

                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());

                    // The list and the staging table are emptied only once a response has arrived.
                    // After a null response the old table rows remain until the next reply.
                    pojo_product_homes.clear();
                    db.delete("offer_filter", null, null);

                    Log.e("testing", "result is : " + json);

                    strstatus = obj.getString("status");
                    // Rows are staged only for a status of exactly "success". A JSONException, for
                    // example from a product missing a key, stops the loop; rows inserted before
                    // it remain, and strstatus is already set.
                    if (strstatus.equals("success")) {

                        strdata = obj.getString("data");
                        JSONArray jsdata = new JSONArray(strdata);

                        for (int i = 0; i < jsdata.length(); i++) {

                            JSONObject objstatic = jsdata.getJSONObject(i);

                            ContentValues cv1 = new ContentValues();
                            cv1.put("product_id", objstatic.getString("product_id"));
                            cv1.put("image", objstatic.getString("image"));
                            cv1.put("actual_price", objstatic.getString("actual_price"));
                            cv1.put("rating_count", objstatic.getString("rating_count"));
                            cv1.put("rating", objstatic.getString("rating"));
                            cv1.put("wishlist", objstatic.getString("wishlist"));

                            // The device position is read from the "currentlocation" preferences
                            // again for every product.
                            SharedPreferences preferences_loct = context.getSharedPreferences("currentlocation", Context.MODE_PRIVATE);
                            String strlattostore = preferences_loct.getString("currentlatitude", "");
                            String strlongtostore = preferences_loct.getString("currentlongitude", "");

                            DecimalFormat newFormat = new DecimalFormat("0.0");

                            // Distance is left empty when the product has no "user" key or when
                            // any of the four coordinates is empty or "null". When the key is
                            // present but its value is empty or "null", no distance is put at all,
                            // so the column stays unset for that row.
                            if ((objstatic.has("user"))) {
                                String userStatus = objstatic.getString("user");
                                if ((userStatus != null) && !(userStatus.isEmpty()) && !(userStatus.equals("null"))) {
                                    JSONObject objuser = objstatic.getJSONObject("user");
                                    String strlattouser = objuser.getString("latitude");
                                    String strlongtouser = objuser.getString("longitude");

                                    if (strlattostore.isEmpty() || strlattostore.equals("") || strlattostore.equals("null")
                                            || strlongtostore.isEmpty() || strlongtostore.equals("") || strlongtostore.equals("null")
                                            || strlattouser.isEmpty() || strlattouser.equals("") || strlattouser.equals("null")
                                            || strlongtouser.isEmpty() || strlongtouser.equals("") || strlongtouser.equals("null")) {
                                        cv1.put("distance", "");
                                    } else {
                                        // This local strdistance hides the filter field of the
                                        // same name, which stays unchanged. The "0.0" format keeps
                                        // one decimal, so a calculated 3.46 is stored as "3.5".
                                        String strdistance = newFormat.format(Distance_Calculator.distance(strlattostore, strlongtostore
                                                , strlattouser, strlongtouser));
                                        cv1.put("distance", strdistance);
                                    }
                                }

                            } else {

                                cv1.put("distance", "");
                            }

                            // Names are translated through TranslatorClass only for a non-empty
                            // code other than "en". optString gives an empty string when name is
                            // missing, while getString in the other branches throws and ends the
                            // loop.
                            if (!locatelanguage.equals("")) {
                                if (!locatelanguage.equals("en")) {
                                    cv1.put("name", TranslatorClass.translate(context, locatelanguage, objstatic.optString("name")));
                                } else {
                                    cv1.put("name", objstatic.getString("name"));

                                }
                            } else {
                                cv1.put("name", objstatic.getString("name"));

                            }
                            // Every row is stored with offer_type "1" and an empty value_price,
                            // whatever type the server reports. The computed discount goes into
                            // offer_price.
                            cv1.put("offer_type", "1");
                            cv1.put("value_price", "");

                            // The offer field holds a JSON array as text, and each element's
                            // product_offers is itself JSON text, so both are parsed a second
                            // time. With several offers, each one overwrites offer_price, so the
                            // value from the last offer of type 0 or 1 remains. With none,
                            // offer_price is never put and reads back as null.
                            String stroffer = objstatic.getString("offer");
                            JSONArray joffer = new JSONArray(stroffer);

                            if (joffer.length() != 0) {
                                for (int j = 0; j < joffer.length(); j++) {
                                    JSONObject objoffer = joffer.getJSONObject(j);

                                    String strintofer = objoffer.getString("product_offers");
                                    JSONObject objoff = new JSONObject(strintofer);

                                    DecimalFormat df = new DecimalFormat("0");

                                    if (objoff.getString("offer_type").equals("0")) {
                                        // value offer is stored as a percentage of the actual price
                                        double cos = (Double.parseDouble(objoff.getString("value_price"))) * 100;
                                        double priceasdouble = (Double.parseDouble(objstatic.getString("actual_price")));
                                        cv1.put("offer_price", df.format(cos / priceasdouble));

                                    } else if (objoff.getString("offer_type").equals("1")) {
                                        // A fixed offer price is also rounded to a whole number,
                                        // so 12.6 is stored as "13".
                                        cv1.put("offer_price", df.format(Double.parseDouble(objoff.getString("offer_price"))));
                                    }
                                }
                            }
                            // One row is inserted per product, even when its offer parsing added
                            // no offer_price.
                            db.insert("offer_filter", null, cv1);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String th) {
            super.onPostExecute(th);
            // Shown after every completed load, whether it succeeded or not.
            btnsubmit.setVisibility(View.VISIBLE);

            if (strstatus.equals("success")) {
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);


                // Reading rows back in descending offer_price order puts the largest values first.
                // Rows with a null offer_price sort last, because SQLite treats NULL as smaller
                // than any value.
                Cursor data_x = db.rawQuery("SELECT * FROM offer_filter ORDER BY offer_price DESC", null);
                Log.e("data_inserted2", String.valueOf(data_x.getCount()));
                // The count check guards the do-while, because moveToFirst on an empty cursor
                // leaves no row to read.
                if (data_x.getCount() > 0) {
                    data_x.moveToFirst();

                    do {
                        Pojo_product_home pojo_product_home = new Pojo_product_home();
                        pojo_product_home.setProduct_id(data_x.getString(data_x.getColumnIndex("product_id")));
                        pojo_product_home.setImage(data_x.getString(data_x.getColumnIndex("image")));
                        pojo_product_home.setActual_price(data_x.getString(data_x.getColumnIndex("actual_price")));
                        pojo_product_home.setRating_count(data_x.getString(data_x.getColumnIndex("rating_count")));
                        pojo_product_home.setRating(data_x.getString(data_x.getColumnIndex("rating")));
                        pojo_product_home.setWishlist(data_x.getString(data_x.getColumnIndex("wishlist")));
                        pojo_product_home.setOffer_type(data_x.getString(data_x.getColumnIndex("offer_type")));
                        pojo_product_home.setValue_price(data_x.getString(data_x.getColumnIndex("value_price")));
                        pojo_product_home.setName(data_x.getString(data_x.getColumnIndex("name")));
                        pojo_product_home.setDistance(data_x.getString(data_x.getColumnIndex("distance")));
                        // A null or literal "null" offer price becomes "0", so the adapter always
                        // receives a value.
                        if (data_x.getString(data_x.getColumnIndex("offer_price")) != null && !data_x.getString(data_x.getColumnIndex("offer_price")).equals("null")) {
                            pojo_product_home.setOffer_price(data_x.getString(data_x.getColumnIndex("offer_price")));
                        } else {
                            pojo_product_home.setOffer_price("0");
                        }
                        pojo_product_homes.add(pojo_product_home);
                    } while (data_x.moveToNext());

                }

                data_x.close();

                // An empty data array still counts as success: the grid is shown without items and
                // the no-data layout stays hidden. A new adapter, wired to this activity through
                // mCallback, is built on every successful load.
                mProgress.dismiss();
                adapter_product_home = new Adapter_product_home(context, pojo_product_homes, mCallback);
                recyclerview.setAdapter(adapter_product_home);
            } else {
                mProgress.dismiss();
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Posts user_id and the product id from stritemid to the wishlist remove endpoint. A success
     * changes nothing on screen; a null response, a parse error or any other status shows the
     * failed toast.
     */
    class Remove_wishlist extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus = "";
        String strdata = "";
        String strmessage = "";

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
            String url = "https://shop.example/live/api/rest/wishlist/remove";

            Log.e("testing", "url = " + url);

            // The status is read only after the response parses. Otherwise it stays empty, which
            // onPostExecute treats as a failure.
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas, "");

            Log.e("testing", "json = " + json);

            if (json == null) {
                Log.e("testing", "json null");
            } else {

                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());

                    Log.e("testing", "result is : " + json);

                    strstatus = obj.getString("status");
                    if (strstatus.equals("success")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String th) {
            super.onPostExecute(th);

            mProgress.dismiss();

            if (strstatus.equals("success")) {

            } else {

                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posts user_id and stritemid to the wishlist store endpoint in the same way. Only a status of
     * exactly "success" avoids the failed toast, and a success shows nothing.
     */
    class Add_wishlist extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus = "";
        String strdata = "";
        String strmessage = "";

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
            String url = "https://shop.example/live/api/rest/wishlist/store";

            Log.e("testing", "url = " + url);

            // A null reply leaves strstatus as "", so the user still sees the failed toast after
            // the dialog closes.
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas, "");

            Log.e("testing", "json = " + json);

            if (json == null) {
                Log.e("testing", "json null");
            } else {

                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());

                    Log.e("testing", "result is : " + json);

                    strstatus = obj.getString("status");
                    if (strstatus.equals("success")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String th) {
            super.onPostExecute(th);

            mProgress.dismiss();

            if (strstatus.equals("success")) {

            } else {

                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reads the stored colour strings, falling back to the given hex defaults, and applies only
     * two of them: bg to layoutmain1 and bg_secondary to layoutmain. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse, which would end onCreate.
     */
    private void apply_theme() {
        SharedPreferences preferences = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int position = preferences.getInt("position", 0);
        String bg = preferences.getString("bg", "#007409");
        String bg_s = preferences.getString("bg_secondary", "#d0f8ce");
        String text = preferences.getString("text", "#000000");
        String text_s = preferences.getString("text_secondary", "#FFFFFF");
        String button = preferences.getString("button", "#007409");
        String button_s = preferences.getString("button_secondary", "#2a36b1");
        layoutmain1.setBackgroundColor(Color.parseColor(bg));
        layoutmain.setBackgroundColor(Color.parseColor(bg_s));
    }
}
