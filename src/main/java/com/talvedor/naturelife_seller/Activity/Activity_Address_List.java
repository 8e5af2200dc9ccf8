/*
 * Shows the signed-in user's saved addresses from the server and lets the user delete, edit or
 * pick one. onCreate applies the stored theme, reads the registered user from SharedPreferences,
 * wires the views and starts Address_list when a connection is present. Address_list fetches the
 * rows for that user, builds each row's display text by reverse-geocoding its coordinates, then
 * replaces pojo_address_lists and binds a fresh adapter. The adapter reports taps through
 * onClickedItem with an action code. Delete runs Remove_address, which reloads the list on
 * success. Edit and select save the address id in the "addressdata" preferences, and select also
 * sets the shared "from_address_page" flag before finishing.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.talvedor.naturelife_seller.Adapter.Adapter_Address_List;
import com.talvedor.naturelife_seller.Pojo.Pojo_Address_List;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Address_List extends AppCompatActivity implements Adapter_Address_List.onItemClick {
    JSONParser jsonParser = new JSONParser();
    ImageView imgback;
    RecyclerView recyclerview;
    RelativeLayout layoutmain;
    Context context;
    Adapter_Address_List.onItemClick mCallback;
    ArrayList<Pojo_Address_List> pojo_address_lists = new ArrayList<>();
    Button btnaddnew;
    TextView textname;
    String strregisterid, strregistername, strregistermobile, strregisteremail;
    String straddressid = "";
    GlobalValues globalValues;
    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored language is normalised: blank, the literal "null" and "en" all become "",
        // while any other code such as "fr" is kept as stored.
        locatelanguage = getSharedPreferences("language", Context.MODE_PRIVATE).getString("language","");
        if(locatelanguage.trim().length()==0 || locatelanguage.equals("null"))
        {
            locatelanguage = "";
        }else{
            if(locatelanguage.equals("en")){
                locatelanguage = "";
            }
        }
        // The theme has to be set before super.onCreate and setContentView so the layout inflates
        // with it. Stored positions 0, 1 and 2 map to their styles, and any other value falls back
        // to theme0.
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
        setContentView(R.layout.activity_address_list);

        globalValues = new GlobalValues(Activity_Address_List.this);
        context = this;
        mCallback = this;

        // Shows a slow-connection toast each time the monitor reports a change with isFast false.
        // The monitor is stopped again in onStop.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {

                if (!isFast) {
                    Toast.makeText(context,R.string.slow_internet,Toast.LENGTH_LONG).show();
                }

            }
        });

        // The registered id becomes the user_id of the list request. It is "" when nothing has
        // been saved under "registeruser".
        SharedPreferences shared = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = (shared.getString("registerid", ""));
        strregistername = (shared.getString("registername", ""));
        strregistermobile = (shared.getString("registermobile", ""));
        strregisteremail = (shared.getString("registeremail", ""));


        imgback = findViewById(R.id.imgback);
        recyclerview = findViewById(R.id.recyclerview);
        btnaddnew = findViewById(R.id.btnaddnew);
        textname = findViewById(R.id.textname);
        layoutmain = findViewById(R.id.layoutmain);

        // Must run after the findViewById calls, because apply_theme colours textname and
        // layoutmain.
        apply_theme();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_Address_List.this.onBackPressed();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);

        btnaddnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,Activity_New_Address.class);
                startActivity(intent);
            }
        });

        // Loads the list once at start only when connected. Otherwise a toast is shown and the
        // RecyclerView stays without an adapter.
        if (new ConnectionDetector(context).isConnectingToInternet()){
            new Address_list().execute();
        }else{
            Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
        }

    }

    /**
     * position is an action code from the adapter, not a row index: 1 deletes, 2 edits and 3
     * selects, and any other value does nothing. straddressid is kept in a field because
     * Remove_address reads it later on its background thread.
     */
    @Override
    public void onClickedItem(String name, String addressid, int position) {

        straddressid = addressid;

        if(position==1){
            new AlertDialog.Builder(context)
                    .setTitle(R.string.delete_question)
                    .setCancelable(false)
                    .setMessage(R.string.delete_this_address)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Connectivity is checked again when the deletion is confirmed, since
                            // the state may have changed while the dialog was open.
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                new Remove_address().execute();
                            } else {
                                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .show();

        }else if(position==2){

            // commit() writes synchronously, so the id is stored before the next activity starts.
            SharedPreferences.Editor editor = getSharedPreferences("addressdata", MODE_PRIVATE).edit();
            editor.putString("addressid",straddressid);
            editor.commit();

            Intent intent = new Intent(context,Activity_Edit_Address.class);
            startActivity(intent);

        }else if(position==3){

            SharedPreferences.Editor editor = getSharedPreferences("addressdata", MODE_PRIVATE).edit();
            editor.putString("addressid",straddressid);
            editor.commit();

            // Sets the shared flag before finishing, so the screen that resumes next can see that
            // an address was chosen. This activity's own onResume also reacts to the same flag.
            globalValues.put("from_address_page",true);

            finish();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list when the flag is set on resume, then clears it so later resumes don't
        // fetch again.
        if(globalValues.getBoolean("from_address_page")){
            new Address_list().execute();
            globalValues.put("from_address_page",false);
        }
    }

    /**
     * Fetches the user's addresses in the background. address_lists stays null when the response
     * is null or the JSON can't be parsed at all, and onPostExecute then keeps the rows already
     * shown.
     */
    class Address_list extends AsyncTask<String, String, String> {
        String strstatus = "", strdata = "", strmessage = "";
        ProgressDialog mProgress;
        ArrayList<Pojo_Address_List> address_lists = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // The dialog can't be dismissed by the user, so it stays up until onPostExecute
            // dismisses it.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... params) {
            List<NameValuePair> userpramas = new ArrayList<>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://shop.example/naturelife_live/api/user/address/list";
            Log.e("testing", "url = " + url);
            // A null result skips parsing and leaves strstatus as "", so onPostExecute shows the
            // no-data toast.
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", userpramas,"");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject res = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    // The list is allocated before the status check. A response whose status is
                    // not "success" therefore yields an empty list, which clears the rows on
                    // screen.
                    address_lists = new ArrayList<>();
                    strstatus = res.getString("status");
                    if (strstatus.equals("success")) {

                        // "data" is read as a string and then parsed again as a JSON array of
                        // address objects.
                        strdata = res.getString("data");
                        JSONArray dataarray = new JSONArray(strdata);

                        for (int i = 0; i < dataarray.length(); i++) {
                            JSONObject jsonObject = dataarray.getJSONObject(i);

                            Pojo_Address_List poAddressList = new Pojo_Address_List();

                            // getString throws JSONException on a missing key. The catch sits
                            // outside the loop, so parsing stops there and the rows added so far
                            // are still shown.
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String phone = jsonObject.getString("phone");
                            String house_no = jsonObject.getString("house_no");
                            String locality = jsonObject.getString("locality");

                            String latitude = jsonObject.getString("latitude");
                            String longitude = jsonObject.getString("longitude");

                            double lat = Double.parseDouble(latitude);
                            double lng = Double.parseDouble(longitude);

                            Geocoder geocoder;
                            List<Address> addresses;
                            // Geocoder lookups block, which is why they run here in
                            // doInBackground. Only one match is requested for each address.
                            geocoder = new Geocoder(context, Locale.getDefault());

                            try {
                                addresses = geocoder.getFromLocation(lat, lng, 1);

                                if(addresses != null && addresses.size() > 0 ){
                                    String strFulladdress = "";
                                    Address returnedAddress = addresses.get(0);
                                    StringBuilder strReturnedAddress = new StringBuilder();
                                    for(int t=0; t<returnedAddress.getMaxAddressLineIndex(); t++) {
                                        strReturnedAddress.append(returnedAddress.getAddressLine(t)).append("\n");
                                    }
                                    strFulladdress = returnedAddress.getLocality() + "\n"
                                            + returnedAddress.getPostalCode() + "\n"
                                            + returnedAddress.getCountryName();

                                    // Display text is house_no, then locality, then the first line
                                    // of the geocoded match, for example "12, Park Street, "
                                    // followed by that line. When the lookup returns nothing or
                                    // throws IOException, no address text is set for the row.
                                    poAddressList.setAddress(house_no + ", " + locality+", "+returnedAddress.getAddressLine(0));

                                }
                            } catch (IOException e) {
                            }

                            // Id, name and phone are set whatever the geocoding outcome, so every
                            // parsed row still appears.
                            poAddressList.setId(id);
                            poAddressList.setName(name);
                            poAddressList.setPhone(phone);

                            address_lists.add(poAddressList);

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
            // The rows are copied into the field list the adapter reads, and a new adapter is
            // built over it on every load.
            if (address_lists != null) {
                pojo_address_lists.clear();
                pojo_address_lists.addAll(address_lists);
            }
            Adapter_Address_List adapterAddressList = new Adapter_Address_List(context, pojo_address_lists, mCallback);
            recyclerview.setAdapter(adapterAddressList);
            // The toast appears for any outcome other than "success", including a failed request.
            if (!strstatus.equals("success")) {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Posts straddressid to the remove endpoint. On success it reloads the whole list from the
     * server instead of removing the row locally, and on any other outcome it shows the no-data
     * toast.
     */
    class Remove_address extends AsyncTask<String, String, String> {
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
            userpramas.add(new BasicNameValuePair("id", straddressid));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://shop.example/naturelife_live/api/user/address/remove";
            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas,"");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject res = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = res.getString("status");

                    if (strstatus.equals("success")) {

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
            if (strstatus.equals("success")) {
                new Address_list().execute();
            } else {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stops the connectivity monitor started in onCreate, ignoring any exception it throws.
     */
    @Override
    public void onStop() {
        try {
            Tovuti.from(context).stop();
        } catch (Exception e) {
        }
        super.onStop();
    }

    /**
     * Reads the theme colours saved under "theme", using the defaults shown when a key is absent.
     * Only two are applied: bg to the title text and bg_secondary to the main layout background.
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
        textname.setTextColor(Color.parseColor(bg));
        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary));
    }

}
