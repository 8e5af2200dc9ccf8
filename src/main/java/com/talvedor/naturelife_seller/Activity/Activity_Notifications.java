/*
 * Shows the signed-in user's notification list. onCreate applies the stored language and theme,
 * reads the stored user id, binds the views, and starts GetNotifications only when a connection is
 * present. The task fetches the list over HTTP on a background thread and fills the shared
 * pojo_notifications list, translating title and message when a non-English language is stored.
 * Its onPostExecute then either attaches an adapter or shows the no-data layout, depending on the
 * response status. The connectivity monitor started in onCreate is stopped in onStop.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.talvedor.naturelife_seller.Adapter.Adapter_Notifications;
import com.talvedor.naturelife_seller.Pojo.Pojo_Notifications;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Notifications extends AppCompatActivity implements Adapter_Notifications.onItemClick {

    ImageView imgback;
    RecyclerView recyclerview;
    LinearLayout layoutnodata;
    Context context;
    Adapter_Notifications.onItemClick mCallback;
    JSONParser jsonParser = new JSONParser();
    String strregisterid,strregistername,strregistermobile,strregisteremail,locatelanguage;
    GlobalValues globalValues;
    ArrayList<Pojo_Notifications> pojo_notifications = new ArrayList<>();
    TextView textname;
    RelativeLayout layoutmain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Empty, the literal "null" and "en" all collapse to "", which the check in doInBackground
        // treats as "show server text untranslated".
        SharedPreferences languageSettings = getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = languageSettings.getString("language", "");
        if ((locatelanguage.trim().length() == 0) || (locatelanguage.equals("null"))) {
            locatelanguage = "";
        }else if (locatelanguage.equals("en")){
            locatelanguage = "";
        }

        // setTheme must run before super.onCreate and setContentView so the inflated layout picks
        // up the style. Positions outside 0 to 2 fall back to theme0.
        SharedPreferences themelanguageSettings = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int themepos = themelanguageSettings.getInt("position", 0);
        if (themepos == 0) {
            setTheme(R.style.theme0);
        }else if (themepos == 1){
            setTheme(R.style.theme1);
        }else if (themepos == 2){
            setTheme(R.style.theme2);
        }else {
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        globalValues = new GlobalValues(Activity_Notifications.this);
        context = Activity_Notifications.this;
        // The activity passes itself to the adapter as the click callback. Because onClickedItem
        // has an empty body, tapping an item does nothing.
        mCallback = this;

        // A toast appears on every connectivity change whose isFast flag is false. isConnected is
        // not consulted here.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (!isFast) {
                    Toast.makeText(context,R.string.slow_internet,Toast.LENGTH_LONG).show();
                }
            }
        });

        SharedPreferences preferences = context.getSharedPreferences("registeruser", MODE_PRIVATE);
        // Defaults to "" when no user is stored, and that value is still sent as user_id.
        strregisterid = preferences.getString("registerid", "");
        strregistername = preferences.getString("registername", "");
        strregistermobile = preferences.getString("registermobile", "");
        strregisteremail = preferences.getString("registeremail", "");

        imgback = findViewById(R.id.imgback);
        recyclerview = findViewById(R.id.recyclerview);
        layoutnodata = findViewById(R.id.layoutnodata);
        textname = findViewById(R.id.textname);
        layoutmain = findViewById(R.id.layoutmain);
        // apply_theme must run after textname and layoutmain are found, because it colors both
        // views.
        apply_theme();
        // The no-data layout stays hidden until a response decides which view to show.
        layoutnodata.setVisibility(View.GONE);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(mLayoutManager);

        // When offline, only a toast is shown. The list is never requested, and both the list and
        // the no-data layout remain as they are.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new GetNotifications().execute();
        }else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void onStop() {
        try {
            // Any exception from stopping the monitor is swallowed so that super.onStop still
            // runs.
            Tovuti.from(context).stop();
        }catch (Exception e){

        }
        super.onStop();
    }

    //................get Notifications...strating.............
    class GetNotifications extends AsyncTask<String, String, String>
    {
        /**
         * status starts as "". A null response or a parse failure leaves it unequal to "success",
         * so onPostExecute shows the no-data layout.
         */
        String strstatus = "", strdata = "", strmessage = "";
        ProgressDialog mProgress;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // The dialog cannot be dismissed by the user and stays up until onPostExecute
            // dismisses it.
            mProgress.setCancelable(false);
        }
        @Override
        public String doInBackground(String... args) {
            String urltosellnot = "https://shop.example/naturelife_live/api/user/notifications/list";
            List<NameValuePair> urlparams = new ArrayList<NameValuePair>();
            urlparams.add(new BasicNameValuePair("user_id",strregisterid));
            Log.e("testing", "userpramas = " + urlparams);
            Log.e("testing", "url = " + urltosellnot);
            // Sends a GET request carrying only user_id. A null result skips all parsing.
            JSONObject json = jsonParser.makeHttpRequest(urltosellnot,"GET",urlparams,"");
            Log.e("testing","json = " + json);
            if (json == null) {
                Log.e("testing","json null");
            }else {
                Log.e("testing","json not null");
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    // The list is cleared before refilling so that a repeated run does not
                    // duplicate entries. It is filled here on the background thread and read on
                    // the UI thread in onPostExecute.
                    pojo_notifications.clear();
                    Log.e("testing","result is : " + json);
                    strstatus = jsonObject.getString("status");
                    if (strstatus.equals("success")){
                        // data is read as a string and re-parsed as an array. If it is not an
                        // array, the JSONException is caught, yet status is already "success", so
                        // an empty list is shown.
                        strdata = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(strdata);
                        // A missing field throws part-way through. Example: if item 3 lacks "id",
                        // items 1 and 2 stay in the list, and with status "success" the adapter
                        // shows those two.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObjectlist = jsonArray.getJSONObject(i);
                            Pojo_Notifications pojo_notifications1 = new Pojo_Notifications();
                            pojo_notifications1.setId(jsonObjectlist.getString("id"));
                            pojo_notifications1.setNotification_type(jsonObjectlist.getString("notification_type"));
                            pojo_notifications1.setDatetime(jsonObjectlist.getString("datetime"));
                            // On the translated path a missing title or message becomes "" through
                            // optString. On the untranslated path, getString throws instead and
                            // stops the loop.
                            if (!locatelanguage.equals("") && !locatelanguage.equals("en")) {
                                pojo_notifications1.setNotification_title(TranslatorClass.translate(context, locatelanguage, jsonObjectlist.optString("notification_title")));
                                pojo_notifications1.setNotification_message(TranslatorClass.translate(context, locatelanguage, jsonObjectlist.optString("notification_message")));
                            }else {
                                pojo_notifications1.setNotification_title(jsonObjectlist.getString("notification_title"));
                                pojo_notifications1.setNotification_message(jsonObjectlist.getString("notification_message"));
                            }
                            pojo_notifications.add(pojo_notifications1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The returned value is unused; onPostExecute reads the task's fields instead.
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            mProgress.dismiss();
            // Only the status decides the view. A "success" response with an empty data array
            // shows an empty RecyclerView, not the no-data layout.
            if (strstatus.equals("success")){
                layoutnodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // A new adapter is built on every run over the same shared list.
                Adapter_Notifications adapter_notifications = new Adapter_Notifications(context,pojo_notifications,mCallback);
                recyclerview.setAdapter(adapter_notifications);
            }else {
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        }
    }
    //................get Notifications...ending.............

    @Override
    public void onClickedItem(String name, String image, int pos) {

    }

    /**
     * Only the "bg" and "bg_secondary" values are applied: bg to the title text, and bg_secondary
     * to the root background.
     */
    private void apply_theme() {
        SharedPreferences languageSettings = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int themepos = languageSettings.getInt("position", 0);
        String theme = languageSettings.getString("bg", "#007409");
        String secondaryTheme = languageSettings.getString("bg_secondary", "#d0f8ce");
        String textprimary = languageSettings.getString("text", "#000000");
        String textsecondary = languageSettings.getString("text_secondary", "#FFFFFF");
        String buttonprimary = languageSettings.getString("button", "#007409");
        String buttonsecondary = languageSettings.getString("button_secondary", "#2a36b1");
        // With no saved theme, the title becomes #007409 and the background #d0f8ce. A stored
        // string that Color.parseColor cannot parse makes it throw IllegalArgumentException during
        // onCreate.
        textname.setTextColor(Color.parseColor(theme));
        layoutmain.setBackgroundColor(Color.parseColor(secondaryTheme));
    }
}
