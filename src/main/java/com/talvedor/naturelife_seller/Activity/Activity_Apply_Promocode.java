/*
 * Lists the promo codes the server returns for the signed-in user and hands the chosen code back
 * to the previous screen. onCreate applies the stored theme, reads the registered user, hides the
 * no-data layout and starts Promocode_List when a connection is present. Promocode_List fills
 * pojo_promocode_lists from the response. On success it binds an adapter to that list, and
 * otherwise it shows the no-data layout. When the adapter reports a pick with from == 1,
 * onClickedItem saves the code under "applypromocodedetails", sets the shared
 * "from_apply_promocodepage" flag and finishes.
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

import com.talvedor.naturelife_seller.Adapter.Adapter_Apply_Promocode;
import com.talvedor.naturelife_seller.Pojo.Pojo_Promocode_List;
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

public class Activity_Apply_Promocode extends AppCompatActivity implements Adapter_Apply_Promocode.onItemClick {
    JSONParser jsonParser = new JSONParser();
    ImageView imgback;
    RecyclerView recyclerview;
    RelativeLayout layoutmain;
    LinearLayout layoutnodata;
    TextView texttitle;
    Context context;
    Adapter_Apply_Promocode.onItemClick mCallback;
    ArrayList<Pojo_Promocode_List> pojo_promocode_lists = new ArrayList<>();
    String strregisterid, strregistername, strregistermobile, strregisteremail;
    GlobalValues globalValues;
    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Blank, the literal "null" and "en" all normalise to "", while any other stored language
        // code is kept.
        locatelanguage = getSharedPreferences("language", Context.MODE_PRIVATE).getString("language","");
        if(locatelanguage.trim().length()==0 || locatelanguage.equals("null"))
        {
            locatelanguage = "";
        }else{
            if(locatelanguage.equals("en")){
                locatelanguage = "";
            }
        }
        // The theme is set before super.onCreate so the inflated layout uses it. Positions outside
        // 0 to 2 fall back to theme0.
        SharedPreferences sppref = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int checkedItem = sppref.getInt("position", 0);
        if(checkedItem==0)
        {
            setTheme(R.style.theme0);
        }else if(checkedItem==1){
            setTheme(R.style.theme1);
        }else if(checkedItem==2){
            setTheme(R.style.theme2);
        }else{
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_promocode);

        context = this;

        globalValues = new GlobalValues(context);
        mCallback = this;

        SharedPreferences shared = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = (shared.getString("registerid", ""));
        strregistername = (shared.getString("registername", ""));
        strregistermobile = (shared.getString("registermobile", ""));
        strregisteremail = (shared.getString("registeremail", ""));


        imgback = findViewById(R.id.imgback);
        recyclerview = findViewById(R.id.recyclerview);
        layoutnodata = findViewById(R.id.layoutnodata);
        texttitle = findViewById(R.id.texttitle);
        layoutmain = findViewById(R.id.layoutmain);

        // Stays hidden until a request finishes with a status other than "success".
        layoutnodata.setVisibility(View.GONE);

        apply_theme();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_Apply_Promocode.this.onBackPressed();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);

        // Fetches only when connected. Otherwise a toast is shown and the list and the no-data
        // layout both stay empty.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new Promocode_List().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only from == 1 acts, and position is not used. The code is stored with commit(), which
     * writes synchronously, so it is saved before the activity finishes.
     */
    @Override
    public void onClickedItem(int position, String promocode, int from) {

        if(from==1){

            SharedPreferences.Editor editor3 = context.getSharedPreferences("applypromocodedetails", MODE_PRIVATE).edit();
            editor3.putString("promocode",promocode);
            editor3.commit();

            // Shared flag that tells a later screen a code was picked on this page.
            globalValues.put("from_apply_promocodepage",true);

            finish();
        }
    }

    /**
     * Requests the user's promo codes in the background, writing straight into
     * pojo_promocode_lists. Its strstatus decides what onPostExecute shows.
     */
    class Promocode_List extends AsyncTask<String, String, String> {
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

        @Override
        public String doInBackground(String... params) {
            List<NameValuePair> userpramas = new ArrayList<>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://shop.example/naturelife_live/api/rest/order/promocode_list";
            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", userpramas,"");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject res = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    // The list is cleared before the status is checked, so any parsed response,
                    // whatever its status, starts from an empty list rather than adding to earlier
                    // rows.
                    pojo_promocode_lists.clear();
                    strstatus = res.getString("status");
                    if (strstatus.equals("success")) {

                        // The array is nested: "data" is parsed as an object, and its
                        // "promocode_list" value is the array of entries.
                        strdata = res.getString("data");
                        JSONObject jsonObject = new JSONObject(strdata);
                        String promocode_list = jsonObject.getString("promocode_list");
                        JSONArray dataarray = new JSONArray(promocode_list);

                        for (int i = 0; i < dataarray.length(); i++) {
                            JSONObject jsonObject1 = dataarray.getJSONObject(i);

                            Pojo_Promocode_List poPromoCodeList = new Pojo_Promocode_List();

                            // A missing key throws JSONException and stops the loop. strstatus is
                            // already "success" by then, so the rows parsed so far are still
                            // shown.
                            String promocode_id = jsonObject1.getString("promocode_id");
                            String promocode = jsonObject1.getString("promocode");
                            String percentage = jsonObject1.getString("percentage");
                            String from_date = jsonObject1.getString("from_date");
                            String to_date = jsonObject1.getString("to_date");

                            poPromoCodeList.setPromocode_id(promocode_id);
                            poPromoCodeList.setPromocode(promocode);
                            poPromoCodeList.setPercentage(percentage);
                            poPromoCodeList.setFrom_date(from_date);
                            poPromoCodeList.setTo_date(to_date);

                            pojo_promocode_lists.add(poPromoCodeList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgress.dismiss();
            // A null response or a JSON failure before the status is read leaves strstatus as "",
            // which shows the no-data layout.
            if (strstatus.equals("success")) {
                layoutnodata.setVisibility(View.GONE);
                Adapter_Apply_Promocode adapterApplyPromocode = new Adapter_Apply_Promocode(context, pojo_promocode_lists,mCallback);
                recyclerview.setAdapter(adapterApplyPromocode);
            } else {
                layoutnodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the colours saved under "theme", falling back to the defaults shown. Only bg is
     * applied, and it colours the title text.
     */
    private void apply_theme() {
        SharedPreferences shared = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int checkedValue = shared.getInt("position", 0);
        String bg = shared.getString("bg","#007409");
        String bg_secondary = shared.getString("bg_secondary","#d0f8ce");
        String text = shared.getString("text","#000000");
        String text_secondary = shared.getString("text_secondary","#FFFFFF");
        String button = shared.getString("button","#007409");
        String button_secondary = shared.getString("button_secondary","#2a36b1");
        texttitle.setTextColor(Color.parseColor(bg));
    }
}
