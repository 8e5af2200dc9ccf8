/*
 * Lists shops near the device's saved coordinates and lets the user open a shop's reviews, rate
 * the shop, or browse its products. onCreateView applies the saved language and theme and reads
 * the user and location from shared preferences. When online, it starts GetNearbyshops, whose
 * background thread fills the shared pojo_nearby_shops list; its UI-thread completion then hands
 * that list to a new Adapter_Nearby_Shops. The adapter calls back into onClickedItem, which either
 * stores the shop id in preferences and starts another activity, or opens ratingdialog, whose
 * submit button runs WriteReviews with the rating, message and ids held in fragment fields.
 * GetNearbyshops1 appends a further page to the same list and only refreshes the adapter, so it
 * depends on GetNearbyshops having created the adapter first.
 */
package com.talvedor.naturelife_seller.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.talvedor.naturelife_seller.Activity.Activity_Shop_Product_List;
import com.talvedor.naturelife_seller.Activity.Activity_Shop_ReviewList;
import com.talvedor.naturelife_seller.Adapter.Adapter_Nearby_Shops;
import com.talvedor.naturelife_seller.Pojo.Pojo_Nearby_Shops;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own shop click listener, so the adapter's callbacks arrive in onClickedItem.
 */
public class Fragment_NearbyStore extends Fragment implements Adapter_Nearby_Shops.onItemClick {

    GlobalValues globalValues;
    Context context;
    ShimmerRecyclerView shimmer_recyclerview;
    RecyclerView recyclerview;
    Adapter_Nearby_Shops adapter;
    RelativeLayout layoutmain;
    LinearLayout layoutnodata, layoutloader;
    TextView textloader;
    /**
     * User identity read from the "registeruser" preferences; of these, only strregisterid is sent
     * anywhere, as the reviewer id in WriteReviews.
     */
    String strregisterid, strregistermobile, strregisteremail, strregistername, locatelanguage;
    /**
     * Page number sent by GetNearbyshops1; it starts at 1 and nothing in this class changes it.
     */
    int strpagenumber = 1;
    GridLayoutManager gridLayoutManager;
    boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    CountDownTimer countDownTimer;
    long timeLeftinMilliseconds = 30000; // 30 second
   NestedScrollView nested_scrollview;
    Adapter_Nearby_Shops.onItemClick mCallback;
    /**
     * Set to false by GetNearbyshops1 when a page request does not return success.
     */
    boolean pagination_done = true;
    Dialog dialog;
    JSONParser jsonParser = new JSONParser();
    /**
     * Coordinates read as strings from the "currentlocation" preferences; if no location was saved
     * they stay empty and are still posted as empty values.
     */
    String strlatitude = "",strlongitude="";
    /**
     * Single list shared by both loaders and the adapter: it is written on background threads and
     * read on the UI thread once each task completes.
     */
    ArrayList<Pojo_Nearby_Shops> pojo_nearby_shops = new ArrayList<>();
    /**
     * State of the last clicked shop and of the rating dialog, kept as fields so the AsyncTask
     * inner classes can read them when building the review request.
     */
    String stritemid ="",strratingbarvalue="",strshop_name ="";
    String strratingmessage = "";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // An empty, "null" or "en" language all become "", so new Locale("") gives the root locale
        // and default resources are used. Any other code switches resources, which is why this
        // must run before the layout is inflated.
        SharedPreferences preferences = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = preferences.getString("language", "");

        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";

        } else if (locatelanguage.equals("en")) {
            locatelanguage = "";
        }

        Locale myLocale = new Locale(locatelanguage);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        View view = inflater.inflate(R.layout.fragment_nearby_store, container, false);
        globalValues = new GlobalValues(getContext());
        context = getContext();
        mCallback = this;
        // Shows a toast only when the monitor reports a connection that is not fast; the monitor
        // is stopped again in onStop.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (!isFast)
                    Toast.makeText(context, R.string.slow_internet, Toast.LENGTH_LONG).show();
            }
        });

        SharedPreferences userpreferences = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = userpreferences.getString("registerid", "");
        strregistername = userpreferences.getString("registername", "");
        strregistermobile = userpreferences.getString("registermobile", "");
        strregisteremail = userpreferences.getString("registeremail", "");


        SharedPreferences locationpreferences = context.getSharedPreferences("currentlocation", Context.MODE_PRIVATE);

        strlatitude = locationpreferences.getString("currentlatitude","");
        strlongitude = locationpreferences.getString("currentlongitude","");

        Log.e("testing","strcurrentlanti : "+strlatitude);
        Log.e("testing","strcurrentlong : "+strlongitude);

        recyclerview = view.findViewById(R.id.recyclerview);
        layoutnodata = view.findViewById(R.id.layoutnodata);
        layoutmain = view.findViewById(R.id.layoutmain);
        shimmer_recyclerview = view.findViewById(R.id.shimmer_recyclerview);


        // Must run after layoutmain is found, because apply_theme colours it.
        apply_theme();

        // The list stays hidden behind the shimmer placeholder until GetNearbyshops finishes,
        // whatever the outcome.
        recyclerview.setVisibility(View.GONE);
        shimmer_recyclerview.showShimmerAdapter();
        layoutnodata.setVisibility(View.GONE);
        layoutloader = view.findViewById(R.id.layoutloader);
        textloader = view.findViewById(R.id.textloader);
        nested_scrollview = view.findViewById(R.id.nested_scrollview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        // Turns off the list's own nested scrolling so it scrolls along with the enclosing layout.
        recyclerview.setNestedScrollingEnabled(false);

        ConnectionDetector cd = new ConnectionDetector(context);
        // Without a connection no request is made, so the shimmer keeps running and the user sees
        // only a toast.
        if (cd.isConnectingToInternet()) {
            new GetNearbyshops().execute();
        } else
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();


        return view;
    }

    @Override
    public void onClickedItem(String name, String id, int position) {

        stritemid = id;
        strshop_name = name;

        if (position == 1) {
            SharedPreferences reviewpreferences = context.getSharedPreferences("reviewdetails", Context.MODE_PRIVATE);
            SharedPreferences.Editor reviewpreferenceseditor = reviewpreferences.edit();
            reviewpreferenceseditor.putString("shop_id", stritemid);
            // commit writes synchronously, so the shop id is stored before the next activity
            // starts.
            reviewpreferenceseditor.commit();
            Intent intent = new Intent(context, Activity_Shop_ReviewList.class);
            startActivity(intent);
        } else if(position == 2) {
            ratingdialog();

        }else if (position == 3){
            SharedPreferences selleridpreferences = context.getSharedPreferences("selleriddetails", Context.MODE_PRIVATE);
            SharedPreferences.Editor selleridpreferenceseditor = selleridpreferences.edit();
            // The same clicked shop id is saved here, under the key "seller_id".
            selleridpreferenceseditor.putString("seller_id", stritemid);
            selleridpreferenceseditor.commit();
            Intent intent = new Intent(context, Activity_Shop_Product_List.class);
            startActivity(intent);
        }

    }

    /**
     * Builds a fresh non-cancelable dialog on each call and stores it in the dialog field so
     * WriteReviews can dismiss it on success. It closes only through the close icon or a
     * successful submit.
     */
    private void  ratingdialog() {
        dialog = new Dialog(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_shop_writereview, null);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = dialogView.findViewById(R.id.text_shop_name);
        RatingBar ratingbarvalue = dialogView.findViewById(R.id.ratingbarvalue);
        EditText edittext = dialogView.findViewById(R.id.edittext);
        Button submit = dialogView.findViewById(R.id.submit);
        ImageView imgclose = dialogView.findViewById(R.id.imgclose);


        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ratingbarvalue.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                Log.e("testing","your selected value is :"+rating);
                // The rating is kept as the float's string form, so three stars gives "3.0"; this
                // string is posted unchanged as the rating.
                strratingbarvalue = rating + "";

                System.out.println("strratingbarvalue : "+strratingbarvalue);
            }
        });

        textView.setText(strshop_name);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strratingmessage = edittext.getText().toString();

                // With no rating chosen yet the value is "", and a cleared bar gives "0.0"; either
                // one blocks the request.
                if (strratingbarvalue.equals("") || strratingbarvalue.equals("0.0")){
                    Toast.makeText(getContext(),R.string.please_give_some_rating,Toast.LENGTH_LONG).show();
                }
                else {

                    new WriteReviews().execute();
                }
            }
        });

        dialog.show();
    }

    /**
     * Initial, unpaged load of nearby shops; strstatus carries the outcome from the background
     * thread to onPostExecute.
     */
    class GetNearbyshops extends AsyncTask<String, String, String> {

        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        protected String doInBackground(String... args) {

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("latitude", strlatitude));
            userpramas.add(new BasicNameValuePair("longitude",strlongitude));

            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shopapi.example/live/api/rest/shops/list");
            JSONObject json = jsonParser.makeHttpRequest("https://shopapi.example/live/api/rest/shops/list", "POST", userpramas,"");

            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");

            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject result = new JSONObject(json.toString());

                    Log.e("testing", "result is : " + json);
                    // The list is cleared only once a response has arrived. A null response leaves
                    // earlier items in place while strstatus stays "", which shows the no-data
                    // view.
                    pojo_nearby_shops.clear();
                    strstatus = result.getString("status");

                    if (strstatus.equals("success")) {

                        strdata = result.getString("data");
                        JSONArray jsonarray = new JSONArray(strdata);
                        // getString throws on any missing key, which ends the loop. Items added
                        // before the failing one stay in the list and are still shown, since
                        // strstatus is already "success".
                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            Pojo_Nearby_Shops item = new Pojo_Nearby_Shops();
                            item.setId(jsonobject.getString("id"));
                            item.setUser_id(jsonobject.getString("user_id"));
                            item.setPhone(jsonobject.getString("phone"));
                            item.setCertified(jsonobject.getString("certified"));
                            item.setLatitude(jsonobject.getString("latitude"));
                            item.setLongitude(jsonobject.getString("longitude"));
                            item.setDistance(jsonobject.getString("distance"));
                            item.setImage(jsonobject.getString("image"));
                            item.setRating_count(jsonobject.getString("rating_count"));
                            item.setRating(jsonobject.getString("rating"));

                            // Because onCreateView already maps "en" to "", names are translated
                            // only when a non-English language is stored. That means one
                            // TranslatorClass call per shop, on this background thread.
                            if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                item.setName(jsonobject.optString("name"));
                            } else {
                                String strname = jsonobject.optString("name");
                                String strresultname = TranslatorClass.translate(context, locatelanguage, strname);
                                item.setName(strresultname);
                            }

                            pojo_nearby_shops.add(item);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            return null;
        }


        /**
         * Runs on the UI thread and builds a new adapter on each success; this is the adapter that
         * GetNearbyshops1 later notifies.
         */
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            recyclerview.setVisibility(View.VISIBLE);
            shimmer_recyclerview.hideShimmerAdapter();

            String Rs = context.getResources().getString(R.string.Rs);

            if (strstatus.equals("success")) {
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                adapter = new Adapter_Nearby_Shops(context, pojo_nearby_shops,mCallback);
                recyclerview.setAdapter(adapter);

            } else {
                // Any outcome other than success shows the no-data view, including a null response
                // or a parse failure before the status is read.
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Paged variant: it requests page strpagenumber with a limit of 10 shops and appends the
     * results to the shared list without clearing it first.
     */
    class GetNearbyshops1 extends AsyncTask<String, String, String> {

        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutloader.setVisibility(View.VISIBLE);
        }


        protected String doInBackground(String... args) {

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("latitude", strlatitude));
            userpramas.add(new BasicNameValuePair("longitude",strlongitude));
            userpramas.add(new BasicNameValuePair("pagination", "required"));
            userpramas.add(new BasicNameValuePair("page", strpagenumber+""));
            userpramas.add(new BasicNameValuePair("limit", "10"));

            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shopapi.example/live/api/rest/shops/list");
            JSONObject json = jsonParser.makeHttpRequest("https://shopapi.example/live/api/rest/shops/list", "POST", userpramas,"");

            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");

            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject result = new JSONObject(json.toString());

                    Log.e("testing", "result is : " + json);

                    strstatus = result.getString("status");

                    if (strstatus.equals("success")) {

                        strdata = result.getString("data");
                        JSONArray jsonarray = new JSONArray(strdata);
                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            Pojo_Nearby_Shops item = new Pojo_Nearby_Shops();
                            item.setId(jsonobject.getString("id"));
                            // Unlike GetNearbyshops, names here are read with getString and not
                            // translated, and user_id is not set.
                            item.setName(jsonobject.getString("name"));
                            item.setPhone(jsonobject.getString("phone"));
                            item.setCertified(jsonobject.getString("certified"));
                            item.setLatitude(jsonobject.getString("latitude"));
                            item.setLongitude(jsonobject.getString("longitude"));
                            item.setDistance(jsonobject.getString("distance"));
                            item.setImage(jsonobject.getString("image"));
                            item.setRating_count(jsonobject.getString("rating_count"));
                            item.setRating(jsonobject.getString("rating"));

                            pojo_nearby_shops.add(item);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            return null;
        }


        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            layoutloader.setVisibility(View.GONE);

            String Rs = context.getResources().getString(R.string.Rs);

            if (strstatus.equals("success")) {
                // The adapter must already exist from GetNearbyshops; this call only refreshes it
                // over the grown list.
                adapter.notifyDataSetChanged();
            } else {
                // Any failure, including a null response, marks pagination as finished.
                pagination_done = false;
                layoutloader.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Posts a review for the clicked shop using the fields filled by onClickedItem and
     * ratingdialog; the title is always sent empty.
     */
    class WriteReviews extends AsyncTask<String, String, String> {

        String strstatus = "", strdata = "", strmessage = "";
        ProgressDialog mProgress;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }


        protected String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id",strregisterid));
            userpramas.add(new BasicNameValuePair("shop_id", stritemid));
            userpramas.add(new BasicNameValuePair("description", strratingmessage));
            userpramas.add(new BasicNameValuePair("title", ""));
            userpramas.add(new BasicNameValuePair("rating", strratingbarvalue));


            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shopapi.example/live/api/rest/shop_review/store");
            JSONObject json = jsonParser.makeHttpRequest("https://shopapi.example/live/api/rest/shop_review/store", "POST", userpramas,"");

            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");

            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject result = new JSONObject(json.toString());

                    Log.e("testing", "result is : " + json);

                    // Only the status is read; the response's other fields are ignored.
                    strstatus = result.getString("status");
                    if (strstatus.equals("success")) {


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            mProgress.dismiss();

            String Rs = context.getResources().getString(R.string.Rs);

            // On failure, including a null response, the dialog stays open with its entries so the
            // user can submit again.
            if (strstatus.equals("success")) {

                dialog.dismiss();
                Toast.makeText(context,getString(R.string.review_updated_successfully),Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(context,getString(R.string.server_error),Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onStop() {

        try {
            // Stops the monitor started in onCreateView; any exception is ignored so that
            // super.onStop still runs.
            Tovuti.from(context).stop();
        } catch (Exception e) {

        }
        super.onStop();
    }

    /**
     * Of the theme values read, only bg_secondary is applied, to the root layout. Color.parseColor
     * throws IllegalArgumentException if the stored string is not a valid colour.
     */
    private void apply_theme() {
        SharedPreferences preferences = getActivity().getSharedPreferences("theme", Context.MODE_PRIVATE);
        int strthemeposition = preferences.getInt("position", 0);
        String strbg = preferences.getString("bg", "#007409");
        String strbgsecond = preferences.getString("bg_secondary", "#d0f8ce");
        String strtext = preferences.getString("text", "#000000");
        String strtextsecond = preferences.getString("text_secondary", "#FFFFFF");
        String strbutton = preferences.getString("button", "#007409");
        String strbuttonsecond = preferences.getString("button_secondary", "#2a36b1");

        layoutmain.setBackgroundColor(Color.parseColor(strbgsecond));
    }
}
