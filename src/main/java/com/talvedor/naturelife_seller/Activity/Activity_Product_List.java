/*
 * Shows the products of the category stored in the "categorydata" preferences in a two-column
 * grid, fetched page by page from a product search endpoint, and lets the user add items to or
 * remove them from a wishlist and filter the list. onCreate applies the saved theme, reads the
 * user, category and language from preferences, and starts GetProducts for page 1. Scrolling to
 * the bottom of the outer scroll view runs GetProducts1, which appends the next page to the same
 * list. The two loaders, the wishlist tasks and the filter dialog all share the activity's fields:
 * the page counter, the loading flags, the filter values and the selected item id. The filter
 * dialog changes those fields and reloads from page 1.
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

public class Activity_Product_List extends AppCompatActivity implements Adapter_product_home.onItemClick {
GlobalValues globalValues;
    Context context;

    /**
     * Set to this activity in onCreate and handed to every adapter, so item clicks in the grid
     * come back to onClickedItem.
     */
    Adapter_product_home.onItemClick mCallback;

    ImageView imgback,imgfilter;
    TextView textname;
    LinearLayout layoutloader,layoutnodata;

    RecyclerView recyclerview;
    GridLayoutManager gridLayoutManager;
    NestedScrollView nested_scrollview;

    RelativeLayout layoutmain,layoutmain1;
    /**
     * Page sent as the "page" parameter. It starts at 1, the scroll listener raises it before each
     * appended load, and a filter submit resets it to 1.
     */
    int strpagenumber=1;
    TextView textloader;
    /**
     * Stays true while appended pages keep succeeding. GetProducts1 clears it on a failed page,
     * which stops further scroll loads until a filter submit sets it again.
     */
    boolean pagination_done=true;
    /**
     * Set when an appended load starts and cleared in GetProducts1.onPostExecute. It keeps
     * repeated scroll events at the bottom from starting overlapping page requests.
     */
    boolean loading_more=false;

    CountDownTimer countDownTimer;
    /**
     * Duration for the loader text timer. onTick overwrites it with the remaining time, so a later
     * starttimer call counts down from whatever was left, not from 30000.
     */
    long timeLeftinMilliseconds= 30000;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * Filled from the "registerid" and related keys of "registeruser". Only the id is sent, as
     * user_id, in every request.
     */
    String strregisterid="",strregisteremail="",strregistername="",strregistermobile="";

    JSONParser jsonParser= new JSONParser();
    String strcategoryid="",strcategoryname="";
    /**
     * Backing list shared with the adapter. GetProducts replaces its contents, GetProducts1
     * appends to it, and both must do so on the main thread in onPostExecute.
     */
    ArrayList<Pojo_product_home> pojo_product_homes=new ArrayList<>();
    Adapter_product_home adapter_product_home;
    /**
     * stritemid holds the product of the last wishlist click. The rest are the filter values sent
     * with every product search, with empty strings when no filter is set.
     */
    String stritemid="",strpricerange="",strdistance="",strlatitude="",strlongitude="",strcertified="",strrating="";
    Dialog languagedialog;

    /**
     * Language code for translating product names. It is left empty when no translation is needed.
     */
    String locatelanguage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //locale
        SharedPreferences sharedPreferences1 = getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage  = sharedPreferences1.getString("language", "");
        // A missing, blank or literal "null" preference and English all become "", which later
        // means the names are used untranslated.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        }else if(locatelanguage.equals("en")) {
            locatelanguage = "";
        }
        //theme
        SharedPreferences sharedPreferences = getSharedPreferences("theme", MODE_PRIVATE);
        int position = sharedPreferences.getInt("position", 0);
        if (position == 0) {
            setTheme(R.style.theme0);
        } else if (position == 1) {
            setTheme(R.style.theme1);
        } else if (position == 2) {
            setTheme(R.style.theme2);
        }else{
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        globalValues=new GlobalValues(this);
        context=this;
        mCallback=this;
        // Only the id is used later. It is sent as user_id by the search and wishlist requests.
        SharedPreferences sharedPrefs = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = sharedPrefs.getString("registerid", "");
        strregistername = sharedPrefs.getString("registername", "");
        strregistermobile = sharedPrefs.getString("registermobile", "");
        strregisteremail = sharedPrefs.getString("registeremail", "");
        //category
        SharedPreferences categorysharedPrefs = context.getSharedPreferences("categorydata", Context.MODE_PRIVATE);
        strcategoryid = categorysharedPrefs.getString("categoryid", "");
        strcategoryname = categorysharedPrefs.getString("categoryname", "");
        imgback=(ImageView)findViewById(R.id.imgback);
        textname=(TextView)findViewById(R.id.textname);
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        layoutnodata=(LinearLayout)findViewById(R.id.layoutnodata);
        layoutmain=(RelativeLayout)findViewById(R.id.layoutmain);

        imgfilter=(ImageView)findViewById(R.id.imgfilter);
        layoutmain1=(RelativeLayout)findViewById(R.id.layoutmain1);
        // This runs after layoutmain and layoutmain1 are looked up, because apply_theme sets their
        // background colors.
        apply_theme();
        layoutnodata.setVisibility(View.GONE);

        textname.setText(strcategoryname);
        imgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_dialog();
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View item) {
                onBackPressed();
            }
        });

        //loader
        layoutloader=(LinearLayout)findViewById(R.id.layoutloader);
        textloader=(TextView)findViewById(R.id.textloader);
        nested_scrollview=(NestedScrollView)findViewById(R.id.nested_scrollview);

        // A 2-column grid. Nested scrolling is turned off so the RecyclerView lays out at full
        // height inside the NestedScrollView, and scrolling, and so the end-of-list check, happens
        // on the outer view.
        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setNestedScrollingEnabled(false);
        nested_scrollview.getViewTreeObserver()
                .addOnScrollChangedListener
                        (new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public void onScrollChanged() {
                                // load the next page once the scroll view reaches its bottom
                                int bottom = nested_scrollview.getChildAt(nested_scrollview.getChildCount() - 1).getBottom();
                                int visibleBottom = nested_scrollview.getHeight() + nested_scrollview.getScrollY();
                                // The distance from the bottom of the content to the bottom of the
                                // visible area. For example, with a content bottom of 2400, a
                                // height of 1800 and scrollY 600, diff is 0. Only an exact 0
                                // starts a load.
                                int diff = bottom - visibleBottom;
                                if (diff == 0) {
                                    if (pagination_done && !loading_more) {
                                        loading_more=true;
                                        // The counter is raised before the task starts because
                                        // GetProducts1 reads strpagenumber on its background
                                        // thread to build the "page" parameter.
                                        strpagenumber++;
                                        // This starts the loader text timer that runs while the
                                        // next page is fetched.
                                        starttimer();
                                        new GetProducts1().execute();
                                    }
                                }
                            }
                        });
        // The first page loads only when a connection is detected. Otherwise the list stays empty
        // and only a toast appears.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new GetProducts().execute();//* GET PRODUCT
        }else{
            Toast.makeText(context, R.string.no_internet,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Posts user_id and the product in stritemid to the wishlist remove endpoint behind a progress
     * dialog that cannot be cancelled. Only a reply whose status is "success" avoids the failure
     * toast.
     */
    class Remove_wishlist extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "",strdata="",strmessage="";
        @Override protected void onPreExecute() { super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show(); mProgress.setCancelable(false);
        }
        @Override public String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            //user_id, product_id
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            // This reads the shared field that onClickedItem set just before execute. A second
            // click before this runs would change which product is sent.
            userpramas.add(new BasicNameValuePair("product_id", stritemid));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://seller-api.example/live/api/rest/wishlist/remove";
            Log.e("testing", "url = " + url);
            JSONObject result = jsonParser.makeHttpRequest(url, "POST", userpramas, "");
            Log.e("testing", "json = " + result);
            // A null reply leaves strstatus as "", so onPostExecute shows the failure toast.
            if (result == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try { JSONObject obj1 = new JSONObject(result.toString());
                    Log.e("testing", "result is : " + result);
                    strstatus = obj1.getString("status");
                    if (strstatus.equals("success")) { }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } return null;
        }

        @Override protected void onPostExecute(String args) { super.onPostExecute(args);
            mProgress.dismiss();
            // Success changes nothing on screen. The item's wishlist state shown in the grid is
            // not updated here.
            if (strstatus.equals("success")) {
            } else {
                Toast.makeText(context,R.string.failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Loads the next page for infinite scroll. It sends the same search parameters as GetProducts
     * with the already raised strpagenumber and appends the results without a blocking dialog,
     * showing only the inline loader.
     */
    class GetProducts1 extends AsyncTask<String, String, String> {
        String strstatus = "",strdata="",strmessage="";
        /**
         * Items are collected here on the background thread and merged into the shared list only
         * in onPostExecute, on the main thread.
         */
        ArrayList<Pojo_product_home> newitems=new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutloader.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("pagination", "required"));
            userpramas.add(new BasicNameValuePair("page", strpagenumber+""));
            // Pages hold 16 items. The search is sent with the "pagination" parameter set to
            // "required".
            userpramas.add(new BasicNameValuePair("limit", "16"));
            userpramas.add(new BasicNameValuePair("certified", strcertified));
            userpramas.add(new BasicNameValuePair("distance", strdistance));
            userpramas.add(new BasicNameValuePair("latitude", strlatitude));
            userpramas.add(new BasicNameValuePair("longitude", strlongitude));
            userpramas.add(new BasicNameValuePair("price", strpricerange));
            userpramas.add(new BasicNameValuePair("rating", strrating));
            userpramas.add(new BasicNameValuePair("category_id", strcategoryid));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://seller-api.example/live/api/rest/product/search";
            Log.e("testing", "url = " + url);
            JSONObject result = jsonParser.makeHttpRequest(url, "GET", userpramas,"");
            Log.e("testing", "json = " + result);
            if (result == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj1 = new JSONObject(result.toString());
                    Log.e("testing", "result is : " + result);
                    // A missing "status" key throws, the catch leaves strstatus empty, and the
                    // page counts as failed.
                    strstatus = obj1.getString("status");

                    if (strstatus.equals("success")) {
                        // "data" is read as a string and parsed again as an array. Each element
                        // becomes one Pojo_product_home.
                        strdata = obj1.getString("data");
                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobj = jsonArray.getJSONObject(i);
                            Pojo_product_home pojo = new Pojo_product_home();
                            pojo.setProduct_id(jsonobj.optString("product_id"));
                            pojo.setImage(jsonobj.optString("image"));
                            pojo.setActual_price(jsonobj.optString("actual_price"));
                            pojo.setRating_count(jsonobj.optString("rating_count"));
                            pojo.setRating(jsonobj.optString("rating"));
                            // Unlike the optString fields above, a missing "wishlist" key throws.
                            // That ends the loop, and the items parsed before it are kept.
                            pojo.setWishlist(jsonobj.getString("wishlist"));
                            SharedPreferences sharedPreferences;
                            // The device position saved under "currentlocation" is read once per
                            // item. It is used to work out a distance locally.
                            sharedPreferences=context.getSharedPreferences("currentlocation", Context.MODE_PRIVATE);
                            String latitude=  sharedPreferences.getString("currentlatitude" ,"");
                            String longitude=  sharedPreferences.getString("currentlongitude" ,"");
                            // The distance is formatted with one decimal, for example 2.345 gives
                            // "2.3".
                            DecimalFormat df = new DecimalFormat("0.0");
                            if (jsonobj.has("user")){
                                String user = jsonobj.getString("user");
                                // A "user" value that is empty or the literal "null" is skipped,
                                // so no local distance is set.
                                if (user == null || user.isEmpty() || user.equals("null")) {
                                } else{
                                    JSONObject jsonobj2=new JSONObject(user);
                                    String latitude2= jsonobj2.getString("latitude");
                                    String longitude2= jsonobj2.getString("longitude");
                                    // All four coordinates must be present and not "null" before
                                    // Distance_Calculator is called with the string values.
                                    if (latitude.isEmpty() ||latitude.equals("") ||latitude.equals("null")
                                            || longitude.isEmpty() ||longitude.equals("") ||longitude.equals("null")
                                            || latitude2.isEmpty() ||latitude2.equals("") ||latitude2.equals("null")
                                            || longitude2.isEmpty() ||longitude2.equals("") ||longitude2.equals("null")){
                                    }else{
                                        double distance = Distance_Calculator.distance(latitude,longitude, latitude2, longitude2);
                                        pojo.setDistance(df.format(distance));
                                    } }
                            }
                            // A "distance" field from the server overrides the locally computed
                            // value when both are present.
                            if (jsonobj.has("distance")){
                                pojo.setDistance(jsonobj.getString("distance"));
                            }
                            // "offer" is required. When it is missing or is not an array, parsing
                            // stops at this item.
                            String offer = jsonobj.getString("offer");
                           JSONArray jsonarray2=new JSONArray(offer);
                           if (jsonarray2.length()==0){
                           }else{
                               // Each offer overwrites the same three fields, so after the loop
                               // the item carries the values of the last offer in the array.
                               for (int j=0;j<jsonarray2.length();j++){
                                   JSONObject object=jsonarray2.getJSONObject(j);
                                   String product_offers = object.getString("product_offers");
                                   JSONObject jsonobj2=new JSONObject(product_offers);
                                   pojo.setOffer_type(jsonobj2.getString("offer_type"));
                                   pojo.setOffer_price(jsonobj2.getString("offer_price"));
                                   pojo.setValue_price(jsonobj2.getString("value_price"));
                               }
                           }
                            // Names are translated to the saved language inside the background
                            // thread. Otherwise the raw name is used.
                            if (!locatelanguage.equals("") && !locatelanguage.equals("en")) {
                                pojo.setName(TranslatorClass.translate(context, locatelanguage, jsonobj.optString("name")));
                            } else {
                                pojo.setName(jsonobj.optString("name"));
                            }
                            newitems.add(pojo);
                        } } } catch (JSONException e) {
                    e.printStackTrace(); } } return null; }

        /**
         * Both branches clear loading_more so the scroll listener can fire again. Only a failure
         * also disables pagination.
         */
        @Override protected void onPostExecute(String args) { super.onPostExecute(args);
            layoutloader.setVisibility(View.GONE);
            loading_more=false;
            if (strstatus.equals("success")) {
                // This appends rather than replaces. If a filter reload happened before any list
                // existed, the adapter is created here. Otherwise the existing adapter is
                // refreshed.
                pojo_product_homes.addAll(newitems);
                if (adapter_product_home == null) {
                    adapter_product_home =new Adapter_product_home(context, pojo_product_homes,mCallback);
                    recyclerview.setAdapter(adapter_product_home);
                }
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                adapter_product_home.notifyDataSetChanged();
            } else {
                // Any non-success status, including a null reply or a parse failure before the
                // status was read, is treated as the end of the data.
                pagination_done=false;
                layoutloader.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Posts user_id and stritemid to the wishlist store endpoint with a progress dialog that
     * cannot be cancelled. As in Remove_wishlist, only a failure is reported to the user.
     */
    class Add_wishlist extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "",strdata="",strmessage="";
        @Override protected void onPreExecute() { super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show(); mProgress.setCancelable(false);
        }
        @Override
        public String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            //user_id product_id
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            // stritemid was set by onClickedItem immediately before this task was started.
            userpramas.add(new BasicNameValuePair("product_id", stritemid));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://seller-api.example/live/api/rest/wishlist/store";
            Log.e("testing", "url = " + url);
            JSONObject result = jsonParser.makeHttpRequest(url, "POST", userpramas,"");
            Log.e("testing", "json = " + result);
            if (result == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj1 = new JSONObject(result.toString());
                    Log.e("testing", "result is : " + result);
                    strstatus = obj1.getString("status");
                    if (strstatus.equals("success")) { }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } return null;
        }

        @Override
        protected void onPostExecute(String args) { super.onPostExecute(args);
            mProgress.dismiss();
            // A successful add leaves the grid as it is. A null reply or any other status shows
            // the failure toast.
            if (strstatus.equals("success")) {

            } else {
                Toast.makeText(context,R.string.failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Loads page strpagenumber, which is 1 on start and after a filter submit, behind a blocking
     * progress dialog, and replaces the whole list with the result.
     */
    class GetProducts extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "",strdata="",strmessage="";
        ArrayList<Pojo_product_home> newitems=new ArrayList<>();
        @Override protected void onPreExecute() { super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }
        @Override public String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("pagination", "required"));
            // strpagenumber is read here rather than fixed at 1, so the reload uses whatever the
            // counter holds when the task starts.
            userpramas.add(new BasicNameValuePair("page", strpagenumber+""));
            userpramas.add(new BasicNameValuePair("limit", "16"));
            userpramas.add(new BasicNameValuePair("certified", strcertified));
            userpramas.add(new BasicNameValuePair("distance", strdistance));
            userpramas.add(new BasicNameValuePair("latitude", strlatitude));
            userpramas.add(new BasicNameValuePair("longitude", strlongitude));
            userpramas.add(new BasicNameValuePair("price", strpricerange));
            userpramas.add(new BasicNameValuePair("rating", strrating));
            userpramas.add(new BasicNameValuePair("category_id", strcategoryid));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://seller-api.example/live/api/rest/product/search";
            Log.e("testing", "url = " + url);
            JSONObject result = jsonParser.makeHttpRequest(url, "GET", userpramas, "");
            Log.e("testing", "json = " + result);
            if (result == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj1 = new JSONObject(result.toString());
                    // The list is cleared once the reply is parsed as an object. Items are then
                    // filled the same way as in GetProducts1.
                    newitems.clear();
                    Log.e("testing", "result is : " + result);
                    strstatus = obj1.getString("status");

                    if (strstatus.equals("success")) {
                        strdata = obj1.getString("data");
                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobj = jsonArray.getJSONObject(i);
                            Pojo_product_home pojo = new Pojo_product_home();
                            pojo.setProduct_id(jsonobj.optString("product_id"));
                            pojo.setImage(jsonobj.optString("image"));
                            pojo.setActual_price(jsonobj.optString("actual_price"));
                            pojo.setRating_count(jsonobj.optString("rating_count"));
                            pojo.setRating(jsonobj.optString("rating"));
                            pojo.setWishlist(jsonobj.getString("wishlist"));
                            SharedPreferences sharedPreferences;
                            sharedPreferences=context.getSharedPreferences("currentlocation", Context.MODE_PRIVATE);
                            String latitude=  sharedPreferences.getString("currentlatitude" ,"");
                            String longitude=  sharedPreferences.getString("currentlongitude" ,"");
                            DecimalFormat df = new DecimalFormat("0.0");
                            if (jsonobj.has("user")){
                                String user = jsonobj.getString("user");
                                if (user == null || user.isEmpty() || user.equals("null")) {
                                } else{
                                    JSONObject jsonobj2=new JSONObject(user);
                                    String latitude2= jsonobj2.getString("latitude");
                                    String longitude2= jsonobj2.getString("longitude");
                                    if (latitude.isEmpty() ||latitude.equals("") ||latitude.equals("null")
                                            || longitude.isEmpty() ||longitude.equals("") ||longitude.equals("null")
                                            || latitude2.isEmpty() ||latitude2.equals("") ||latitude2.equals("null")
                                            || longitude2.isEmpty() ||longitude2.equals("") ||longitude2.equals("null")){
                                    }else{
                                        double distance = Distance_Calculator.distance(latitude,longitude, latitude2, longitude2);
                                        pojo.setDistance(df.format(distance));
                                    } }
                            }
                            if (jsonobj.has("distance")){
                                pojo.setDistance(jsonobj.getString("distance"));
                            }
                            String offer = jsonobj.getString("offer");
                            JSONArray jsonarray2=new JSONArray(offer);
                            if (jsonarray2.length()==0){
                            }else{
                                for (int j=0;j<jsonarray2.length();j++){
                                    JSONObject object=jsonarray2.getJSONObject(j);
                                    String product_offers = object.getString("product_offers");
                                    JSONObject jsonobj2=new JSONObject(product_offers);
                                    pojo.setOffer_type(jsonobj2.getString("offer_type"));
                                    pojo.setOffer_price(jsonobj2.getString("offer_price"));
                                    pojo.setValue_price(jsonobj2.getString("value_price"));
                                }
                            }
                            if (!locatelanguage.equals("") && !locatelanguage.equals("en")) {
                                pojo.setName(TranslatorClass.translate(context, locatelanguage, jsonobj.optString("name")));
                            } else {
                                pojo.setName(jsonobj.optString("name"));
                            }
                            newitems.add(pojo);
                        }
                    } } catch (JSONException e) {
                    e.printStackTrace();
                }
            } return null;
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            mProgress.dismiss();
            // The shared list is replaced even when the request fails, so a failed reload leaves
            // it empty or holding only the items parsed before an error.
            pojo_product_homes.clear();
            pojo_product_homes.addAll(newitems);
            if (strstatus.equals("success")) {
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // A new adapter is built on every successful reload, replacing the one that
                // GetProducts1 may have created or refreshed.
                adapter_product_home =new Adapter_product_home(context, pojo_product_homes,mCallback);
                recyclerview.setAdapter(adapter_product_home);
            } else {
                // A non-success status hides the grid and shows the empty-data layout instead.
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Counts down from timeLeftinMilliseconds in one-second ticks and feeds each remaining time to
     * updatetimer. The returned timer is kept so stoptimer can cancel it.
     */
    public void starttimer() {
        countDownTimer = new CountDownTimer(timeLeftinMilliseconds, 1000) {
            @Override
            public void onTick(long l) {
                // Storing the remaining time in the field is what makes a later starttimer begin
                // from this value.
                timeLeftinMilliseconds = l;
                updatetimer();
            }
            @Override
            public void onFinish() {
                textloader.setText(R.string.loading_please_wait);
            }
        }.start();
    }
    /**
     * This cancels the timer stored by the last starttimer call. It relies on starttimer having
     * run first, since the field is otherwise null.
     */
    public void stoptimer() {
        countDownTimer.cancel();
    }
    public void updatetimer() {
        // The cast applies to the long before the division, so 27500 becomes 27 seconds. That
        // gives 27 % 3 == 0, the first branch. Every branch sets the same text.
        int seconds = (int) timeLeftinMilliseconds / 1000;
        if (seconds % 3 == 0) {
            textloader.setText(R.string.loading_please_wait);
        } else if (seconds % 3 == 1) {
            textloader.setText(R.string.loading_please_wait);
        } else {
            textloader.setText(R.string.loading_please_wait);
        }
    }

    @Override
    public void onClickedItem(String strategory, String strid,int position) {
// The id goes into a shared field because the wishlist tasks read it on their background threads
// instead of taking it as an argument.
stritemid=strid;
if (position==1){
//add
    if (new ConnectionDetector(context).isConnectingToInternet()) {
        new Add_wishlist().execute();
    }else{
        Toast.makeText(context, R.string.no_internet,Toast.LENGTH_LONG).show();
     }
}
if (position==2){
//    delete
    if (new ConnectionDetector(context).isConnectingToInternet()) {
        new Remove_wishlist().execute(); }
    else{
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show(); }
}
    }

    /**
     * Builds a filter dialog with a sort choice and a certified checkbox. It works on the
     * activity's filter fields directly: Submit starts a reload from page 1 with the changed
     * fields, and Cancel restores the values saved when the dialog opened.
     */
    public void filter_dialog() {
        languagedialog = new Dialog(context);
        languagedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =inflater.inflate(R.layout.dialog_filter,
                null);
        languagedialog.setContentView(view);
        languagedialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(languagedialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // The transparent background lets the dialog layout's own shape show. The dialog is not
        // closed by touches outside it.
        languagedialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn_back = (Button) view.findViewById(R.id.btncancel);
        Button btn_submit = (Button) view.findViewById(R.id.btnsubmit);
        RadioGroup radiogroup = (RadioGroup)view.findViewById(R.id.radiogroup);
        CheckBox checkboxcertified = (CheckBox) view.findViewById(R.id.checkboxcertified);

        // The current filters are saved in finals so Cancel can restore them from inside the
        // anonymous listener.
        final String oldpricerange=strpricerange,olddistance=strdistance,oldcertified=strcertified,oldrating=strrating,oldlatitude=strlatitude,oldlongitude=strlongitude;
        // Opening the dialog clears these four filters, so the user starts from no selection.
        // Latitude and longitude are left as they are until a radio choice sets them.
        strpricerange="";strdistance="";strcertified="";strrating="";

        radiogroup . setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(RadioGroup group, int checkedId) {
                 // Each choice sets one sort key and clears the others. Price sorts "asc", rating
                 // sends "1", and both send distance "0" without coordinates.
                 switch (checkedId) {
                     case R.id.radioprice:
                         strpricerange="asc";
                         strrating="";
                         strdistance="0";
                         strlatitude="";
                         strlongitude="";
                         break;
                     case R.id.radiorating:
                         strpricerange="";
                         strrating="1";
                         strdistance="0";
                         strlatitude="";
                         strlongitude="";
                         break;
                     case R.id.radionearest:
                         strpricerange="";
                         strrating="";
                         // The nearest choice sends distance "1" with the position saved under
                         // "currentlocation". This is empty if no location has been stored.
                         strdistance="1";
                         SharedPreferences sharedPreferences=context.getSharedPreferences("currentlocation", Context.MODE_PRIVATE);
                         strlatitude= sharedPreferences.getString("currentlatitude" ,"");
                         strlongitude= sharedPreferences.getString("currentlongitude" ,"");
                         break;
                 }
             }
         });
        // Unchecking sends "0" rather than "", and the submit check treats both as not certified.
        checkboxcertified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    strcertified="1";
                }else{
                    strcertified="0";
                } }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submit needs at least one filter: the certified box checked or a sort option
                // chosen. For example, an unchecked box with no radio selected only shows a toast
                // and keeps the dialog open.
                if (((strcertified.isEmpty() || strcertified.equals("0") ) && radiogroup.getCheckedRadioButtonId()==-1) ){
                    Toast.makeText(context, R.string.filter_something,Toast.LENGTH_SHORT).show();
                }
                else {
                    // The page and the pagination flag are reset so that later scroll loads
                    // continue from page 1 of the filtered results.
                    strpagenumber=1;
                    pagination_done=true;
                    languagedialog.dismiss();
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        new GetProducts().execute(); //* GET PRODUCT
                    }else{
                        Toast.makeText(context, R.string.no_internet,Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This restores all six values saved when the dialog opened, undoing both the
                // clearing on open and any choices made in the dialog.
                strpricerange=oldpricerange;strdistance=olddistance;strcertified=oldcertified;strrating=oldrating;
                strlatitude=oldlatitude;strlongitude=oldlongitude;
                languagedialog.dismiss();
            }
        });
        languagedialog.show();
    }
    /**
     * Reads the theme colors stored under "theme", falling back to the default hex strings, and
     * applies the two background colors to the main layouts.
     */
    private void apply_theme(){
        SharedPreferences sharedPreferences=getSharedPreferences("theme", Context.MODE_PRIVATE);
        int position= sharedPreferences.getInt("position", 0);
        // Color.parseColor throws for a string it cannot parse, so a bad stored value would stop
        // onCreate at this call.
        String  bg= sharedPreferences.getString("bg", "#007409");
        String bg_secondary=sharedPreferences.getString("bg_secondary", "#d0f8ce");
        String text=sharedPreferences.getString("text", "#000000");
        String text_secondary=sharedPreferences.getString("text_secondary", "#FFFFFF");
        String button=sharedPreferences.getString("button", "#007409");
        String button_secondary=sharedPreferences.getString("button_secondary", "#2a36b1");
        // Only the bg and bg_secondary values are applied: bg to the outer layout and bg_secondary
        // to the inner one.
        layoutmain1.setBackgroundColor(Color.parseColor(bg));
        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary));
    }
}
