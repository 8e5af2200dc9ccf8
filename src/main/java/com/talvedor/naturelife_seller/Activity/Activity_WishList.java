/*
 * Lists the user's wishlisted products and lets an item be removed or a fresh search be started.
 * onCreate applies language and theme, starts a connectivity monitor that warns on a slow link,
 * and runs GetProducts when online. GetProducts fetches the list, works out each product's
 * distance from the stored current location, its offer and its possibly translated name, and its
 * onPostExecute swaps in a new adapter. The adapter reports clicks back through onClickedItem,
 * which stores the product id in stritemid for Remove_wishlist; after a successful removal that
 * task starts GetProducts again, so the list is always reloaded from the server.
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
import com.talvedor.naturelife_seller.Adapter.Adapter_Wishlist;
import com.talvedor.naturelife_seller.Pojo.Pojo_Wishlist;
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

public class Activity_WishList extends AppCompatActivity implements Adapter_Wishlist.onItemClick {

    //Declared Objects and Variables
    Context context;
    GlobalValues globalValues;
    /**
     * Points at this activity itself, which implements the adapter's click interface; it is handed
     * to every new Adapter_Wishlist.
     */
    Adapter_Wishlist.onItemClick mCallback;

    RecyclerView recyclerview;
    ImageView imgback;
    String strregisterid="",strregistername="",strregistermobile="",strregisteremail="";
    JSONParser jsonParser = new JSONParser();
    /**
     * Replaced, not appended to, by each GetProducts result in its onPostExecute.
     */
    ArrayList<Pojo_Wishlist>pojo_wishlists=new ArrayList<Pojo_Wishlist>();
    LinearLayout layoutnodata;
    /**
     * Product id of the item to remove; set on the main thread in onClickedItem and read by
     * Remove_wishlist in the background, so it has to be set before that task starts.
     */
    String stritemid="";

    TextView textname;
    RelativeLayout layoutmain;
    Button btnclick;
    /**
     * Empty for English or unset after the check in onCreate; any other code makes product names
     * pass through TranslatorClass.translate.
     */
    String locatelanguage="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences languagepref = getSharedPreferences("language", MODE_PRIVATE);
        locatelanguage = languagepref.getString("language", "");

        // Blank, the text "null" and "en" all become "", so only another code such as "de" keeps a
        // value.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        SharedPreferences mPrefs = getSharedPreferences("theme", MODE_PRIVATE);
        int pos = mPrefs.getInt("position", 0);
        // setTheme runs before super.onCreate and setContentView so the style applies to the
        // inflated views; positions other than 0, 1 and 2 use theme0.
        if (pos == 0) {
            setTheme(R.style.theme0);
        } else if (pos == 1) {
            setTheme(R.style.theme1);
        } else if (pos == 2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);

        globalValues = new GlobalValues(this);

        //Initializing Objects and Variables
        context = Activity_WishList.this;
        mCallback = (Adapter_Wishlist.onItemClick) Activity_WishList.this;

        // Reacts to connectivity changes while the activity runs; each change reported as not fast
        // shows the slow-internet toast. The monitor is stopped again in onStop.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (!isFast) {
                    Toast.makeText(Activity_WishList.this.context,  R.string.slow_internet, Toast.LENGTH_LONG).show();
                }
            }
        });

        SharedPreferences sharedPreferences = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = sharedPreferences.getString("registerid", "");
        strregistername = sharedPreferences.getString("registername", "");
        strregistermobile = sharedPreferences.getString("registermobile", "");
        strregisteremail = sharedPreferences.getString("registeremail", "");



        imgback=(ImageView)findViewById(R.id.imgback);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        layoutnodata=(LinearLayout)findViewById(R.id.layoutnodata);

        textname=(TextView)findViewById(R.id.textname);
        layoutmain =(RelativeLayout)findViewById(R.id.layoutmain);
        btnclick =(Button) findViewById(R.id.btnclick);

        //apply theme
        apply_theme();

        // Hidden until GetProducts decides whether the list or this layout is shown.
        layoutnodata.setVisibility(View.GONE);

        btnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every saved search filter to an empty string before opening the search
                // screen; commit writes synchronously, so the next screen reads the cleared
                // values.
                SharedPreferences.Editor sharedPref5= getSharedPreferences("searchdetails", MODE_PRIVATE).edit();
                sharedPref5.putString("search","");
                sharedPref5.putString("certified","");
                sharedPref5.putString("distance","");
                sharedPref5.putString("latitude","");
                sharedPref5.putString("longitude","");
                sharedPref5.putString("price","");
                sharedPref5.putString("rating","");
                sharedPref5.putString("offer","");
                sharedPref5.commit();

                startActivity(new Intent(context, Activity_Search_Details.class));
                // Finishing removes the wishlist from the back stack, so going back from search
                // does not return here.
                finish();
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);

        if (new ConnectionDetector(context).isConnectingToInternet()) {
            //Run Async Task
            new GetProducts().execute();
        } else {
            // Without a connection only a toast is shown and the list stays empty.
            Toast.makeText(context, R.string.no_internet,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClickedItem(String strid, String productId, int flag) {
        stritemid=productId;

        // Only flag 1 acts, as a remove request for the clicked product; other flag values do
        // nothing here.
        if (flag==1){
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                //Run Async Task
                new Remove_wishlist().execute();
            } else {
                Toast.makeText(context, R.string.no_internet,Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStop() {

        //close tovuti network service when activity is close
        try {
            // Any exception from stopping the monitor is swallowed so super.onStop still runs.
            Tovuti.from(context).stop();
        }catch (Exception e){

        }

        super.onStop();
    }

    //apply theme
    private void apply_theme(){
        // Colors are hex strings stored under "theme", with defaults when a key is absent;
        // Color.parseColor throws IllegalArgumentException on a malformed stored value. Only bg
        // and bg_secondary are applied.
        SharedPreferences mPrefs = getSharedPreferences("theme", MODE_PRIVATE);
        int pos = mPrefs.getInt("position",0);

        String strbg=mPrefs.getString("bg", "#007409");
        String strbg_secondary=mPrefs.getString("bg_secondary", "#d0f8ce");
        String strtext=mPrefs.getString("text", "#000000");
        String strtext_secondary=mPrefs.getString("text_secondary", "#FFFFFF");
        String strbutton=mPrefs.getString("button", "#007409");
        String strbutton_secondary=mPrefs.getString("button_secondary", "#2a36b1");

        textname.setTextColor(Color.parseColor(strbg));
        layoutmain.setBackgroundColor(Color.parseColor(strbg_secondary));
    }

    //Async Task to get wishlist
    class GetProducts extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        /**
         * Results collect in this task's own list and reach the screen only when onPostExecute
         * assigns it, so the list held by the current adapter is not touched from the background
         * thread.
         */
        ArrayList<Pojo_Wishlist> loadedlist = new ArrayList<Pojo_Wishlist>();
        /**
         * strstatus starts as "", so a null response leaves it empty and onPostExecute shows the
         * no-data layout.
         */
        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // Not cancelable, so the user waits until onPostExecute dismisses the dialog.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... options) {

            // setting URL parameters
            List<NameValuePair> userpramas = new ArrayList<>();
            // Only the user id is sent, as a GET parameter.
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));

            Log.e("testing","userpramas = "+userpramas);
            Log.e("testing","url = "+"https://api.example/naturelife_live/api/rest/wishlist/list");
            // getting wishlist by making HTTP request
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/naturelife_live/api/rest/wishlist/list", "GET", userpramas, "");

            Log.e("testing","json = "+json);

            // check your log for json response
            if (json == null) {
                Log.e("testing","json null");
            } else {
                Log.e("testing","json not null");

                try {
                    // The response is copied into a new JSONObject before reading; a missing
                    // status throws, and the JSONException leaves loadedlist empty.
                    JSONObject jsonObj = new JSONObject(json.toString());

                    loadedlist.clear();

                    Log.e("testing","result is : "+json);
                    strstatus = jsonObj.getString("status");

                    if (strstatus.equals("success")) {

                        //get all wishlist
                        strdata = jsonObj.getString("data");

                        // data must be a JSON array of wishlist entries; an empty array yields
                        // success with an empty list, which shows the empty list view rather than
                        // the no-data layout.
                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            Pojo_Wishlist pojo_wishlist = new Pojo_Wishlist();
                            // These fields use optString, so a missing one becomes "" instead of
                            // stopping the parse.
                            pojo_wishlist.setId(jsonObject.optString("id"));
                            pojo_wishlist.setProduct_id(jsonObject.optString("product_id"));
                            pojo_wishlist.setImage(jsonObject.optString("image"));
                            pojo_wishlist.setActual_price(jsonObject.optString("actual_price"));
                            pojo_wishlist.setRating_count(jsonObject.optString("rating_count"));
                            pojo_wishlist.setRating(jsonObject.optString("rating"));

                            //get user latitude and longitude from main shared
                            SharedPreferences sharedPreferences = context.getSharedPreferences("currentlocation", Context.MODE_PRIVATE);
                            // Read again for each entry; empty strings mean no stored location,
                            // which skips the distance.
                            String strlat = sharedPreferences.getString("currentlatitude", "");
                            String strlong = sharedPreferences.getString("currentlongitude", "");

                            // Rounds to one decimal place, so a distance of 3.46 becomes "3.5".
                            DecimalFormat precision = new DecimalFormat("0.0");

                            //get near by distance
                            if (jsonObject.has("user")){
                                JSONObject jsonObjectuser=jsonObject.getJSONObject("user");
                                String strlat2=jsonObjectuser.getString("latitude");
                                String strlong2=jsonObjectuser.getString("longitude");

                                if (!strlat.isEmpty() && !strlat.equals("") && !strlat.equals("null")
                                        && !strlong.isEmpty() && !strlong.equals("") && !strlong.equals("null")
                                        && !strlat2.isEmpty() && !strlat2.equals("") && !strlat2.equals("null")
                                        && !strlong2.isEmpty() && !strlong2.equals("") && !strlong2.equals("null")) {

                                    double radialDistance = Distance_Calculator.distance(strlat, strlong, strlat2, strlong2);
                                    pojo_wishlist.setDistance(precision.format(radialDistance));
                                }
                            }

                            //get all product offers
                            String stroffer = jsonObject.getString("product");
                            // product must exist and hold an offer array; if either is missing the
                            // JSONException ends parsing, keeping only the entries already added
                            // while strstatus is already "success".
                            JSONObject jsonObject_latest_product = new JSONObject(stroffer);
                            stroffer = jsonObject_latest_product.getString("offer");

                            JSONArray jsonArray_product_offer_list = new JSONArray(stroffer);
                            // Each offer writes the same three fields, so with two offers the
                            // second one's type, price and value remain; an empty array leaves
                            // them unset.
                            if (jsonArray_product_offer_list.length()!=0) {
                                for (int k = 0; k < jsonArray_product_offer_list.length(); k++) {
                                    JSONObject jsonObject_product_offer_list = jsonArray_product_offer_list.getJSONObject(k);

                                    stroffer = jsonObject_product_offer_list.getString("product_offers");
                                    JSONObject jsonObject_product = new JSONObject(stroffer);
                                    pojo_wishlist.setOffer_type(jsonObject_product.getString("offer_type"));
                                    pojo_wishlist.setOffer_price(jsonObject_product.getString("offer_price"));
                                    pojo_wishlist.setValue_price(jsonObject_product.getString("value_price"));
                                }
                            }

                            String locatelanguageprod="";
                            // The name uses optString, so a missing one becomes ""; with a
                            // language set it is passed through TranslatorClass.translate for that
                            // code.
                            if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                locatelanguageprod=jsonObject.optString("name");
                            } else {
                                locatelanguageprod=jsonObject.optString("name");
                                locatelanguageprod=TranslatorClass.translate(context,locatelanguage,locatelanguageprod);
                            }
                            pojo_wishlist.setName(locatelanguageprod);
                            loadedlist.add(pojo_wishlist);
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

            //here set data to recyclerview adapter

            //wishlist adapter
            pojo_wishlists = loadedlist;
            // A new adapter is built on every run, failures included, so the old contents are
            // always replaced; mCallback routes item clicks to onClickedItem.
            Adapter_Wishlist adapter_wishlist=new Adapter_Wishlist(context,pojo_wishlists,mCallback);
            recyclerview.setAdapter(adapter_wishlist);

            // Any status other than "success", including the empty one left by a null response,
            // hides the list and shows the no-data layout.
            if (strstatus.equals("success")) {
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
            } else {
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends a POST with the user id and stritemid; only the status of the response is used.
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
        public String doInBackground(String... options) {

            // setting URL parameters
            List<NameValuePair> userpramas = new ArrayList<>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("product_id", stritemid));

            Log.e("testing","userpramas = "+userpramas);
            Log.e("testing","url = "+"https://api.example/naturelife_live/api/rest/wishlist/remove");
            // removing wishlist item by making HTTP request
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/naturelife_live/api/rest/wishlist/remove", "POST", userpramas, "");

            Log.e("testing","json = "+json);

            // check your log for json response
            if (json == null) {
                Log.e("testing","json null");
            } else {
                Log.e("testing","json not null");

                try {
                    JSONObject jsonObj = new JSONObject(json.toString());

                    Log.e("testing","result is : "+json);
                    // A missing status throws, leaving strstatus "" so onPostExecute reports
                    // failure.
                    strstatus = jsonObj.getString("status");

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

            // On success a new GetProducts reloads the whole list from the server instead of
            // dropping the row locally; any other outcome, including no response, only shows the
            // failed toast.
            if (strstatus.equals("success")) {
                new Activity_WishList.GetProducts().execute();
            } else {
                Toast.makeText(context, R.string.failed,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
