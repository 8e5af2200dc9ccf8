/*
 * Collects a phone number and an optional country code, then asks the backend to send a one-time
 * password before opening Activity_OTP. The country picker dialog fills a RecyclerView from
 * CountryData and reports the choice back through onClickedItem, which stores the code in
 * strcountrycode. The login button validates the number and the terms checkbox, saves the phone in
 * GlobalValues and starts Send_OTP. Send_OTP posts the phone, stores the returned email in the
 * "loginpage_email" preferences and, on success, saves the country code and opens the OTP screen.
 * The background task reads fields set on the UI thread, so they must be in place before execute.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Adapter.Adapter_Countrycode;
import com.talvedor.naturelife_seller.Pojo.Pojo_Countrycode;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.CountryData;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Login extends AppCompatActivity implements Adapter_Countrycode.onItemClick {
    ImageView imgback;
    Button btnlogin;
    EditText editphone;
    CheckBox ckeckterms;
    TextView texttermsandconditions,textcountry;
    JSONParser jsonParser = new JSONParser();
    /**
     * strcheck mirrors the terms checkbox as "1" or "0". It starts at "1" to match the box being
     * checked in onCreate. strcountrycode holds the code without its leading "+" and stays empty
     * until a country is picked.
     */
    String strphone="",strcheck="1",strcountrycode="";
    Dialog uploaddialog;
    /**
     * Points at this activity and is passed to Adapter_Countrycode, so a tap on a row calls
     * onClickedItem.
     */
    Adapter_Countrycode.onItemClick mCallback;
    
    // get and set language
    String locatelanguage;
    GlobalValues globalValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // get and set language
        SharedPreferences languagepref = getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = languagepref.getString("language", "");
        // A blank value, the text "null" and "en" all become an empty string; other codes are
        // kept.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else if (locatelanguage.equals("en")) {
            locatelanguage = "";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        globalValues = new GlobalValues(Activity_Login.this);
        mCallback = this;
        btnlogin = (Button)findViewById(R.id.btnlogin);
        imgback = (ImageView) findViewById(R.id.imgback);
        editphone = (EditText)findViewById(R.id.editphone);

        ckeckterms = (CheckBox)findViewById(R.id.ckeckterms);
        texttermsandconditions = (TextView)findViewById(R.id.texttermsandconditions);
        textcountry = (TextView)findViewById(R.id.textcountry);



        ckeckterms.setChecked(true);
        textcountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap and kept in uploaddialog, which onClickedItem
                // later dismisses.
                uploaddialog = new Dialog(Activity_Login.this);
                uploaddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogview = inflater.inflate(R.layout.dialog_countrycode,
                        null);
                uploaddialog.setContentView(dialogview);
                uploaddialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(uploaddialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                uploaddialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ImageView imageView =(ImageView)dialogview.findViewById(R.id.imgclose);
                RecyclerView recyclerView = (RecyclerView) dialogview.findViewById(R.id.recyclerview);
                recyclerView.setLayoutManager(new LinearLayoutManager(Activity_Login.this));

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploaddialog.dismiss();
                    }
                });

                // The two CountryData arrays are read in parallel: entry i of the names pairs with
                // entry i of the area codes. The loop therefore needs countryAreaCodes to be at
                // least as long as countryNames.
                String[] country = CountryData.countryNames;
                String[] countrycode = CountryData.countryAreaCodes;

                ArrayList<Pojo_Countrycode> list = new ArrayList<>();
                for (int i =0;i<country.length;i++){
                    Pojo_Countrycode pojo = new Pojo_Countrycode();
                    pojo.setCountryname(country[i]);
                    pojo.setCountrycode(countrycode[i]);
                    list.add(pojo);
                }

                recyclerView.setAdapter(new Adapter_Countrycode(Activity_Login.this,list,mCallback));
                uploaddialog.show();



            }
        });
        // Keeps strcheck in step with the checkbox; the login button reads it before sending.
        ckeckterms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    strcheck ="1";
                }else {
                    strcheck = "0";
                }
            }
        });

        texttermsandconditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity_Login.this, Activity_Terms_Conditions.class));
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strphone = editphone.getText().toString().trim();
                // Validation runs in this order: empty input, then a length of exactly 10
                // characters, then accepted terms. For example, "98765" fails the length check,
                // and "9876543210" with the box unchecked shows the terms toast. The phone is
                // saved and the request sent only when all three pass and ConnectionDetector
                // reports a connection.
                if (strphone.equals("")||strphone.isEmpty()){
                    editphone.setError(getString(R.string.required));
                }else {
                    if (strphone.length() != 10) {
                        editphone.setError(getString(R.string.enter_10_digit_number));
                    }else if (strcheck.equals("0")){
                        Toast.makeText(Activity_Login.this,R.string.please_accept_terms_conditions,
                                Toast.LENGTH_SHORT).show();
                    }else {
                        globalValues.put("login_phone",strphone);
                        boolean status = new ConnectionDetector(Activity_Login.this).isConnectingToInternet();
                        if (status) {
                            new Send_OTP().execute();
                        } else {
                            Toast.makeText(Activity_Login.this,
                                    R.string.no_internet, Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onClickedItem(String Countryname, String strcode, int type) {
        uploaddialog.dismiss();
        if (type == 1){
            strcountrycode = strcode;
            textcountry.setText("+"+strcountrycode);
            Log.e("testing","country name is : " + Countryname);
            Log.e("testing","country code is : " + strcode);
        }
    }

    /**
     * Runs the sign-in request off the UI thread. doInBackground fills strstatus and strmessage,
     * and onPostExecute reads them on the UI thread after closing the progress dialog. These
     * fields start empty, so a null or unparseable response leaves strstatus empty and leads to
     * the failure branch.
     */
    class Send_OTP extends AsyncTask<String,String,String>{
        String strstatus="",strresponse="",strmessage ="";
        ProgressDialog mProgress;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress =  new ProgressDialog(Activity_Login.this);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // Because the dialog cannot be cancelled, the user waits until onPostExecute dismisses
            // it.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("phone", strphone));
            userpramas.add(new BasicNameValuePair("firebase_id", "1"));
            // Sends three POST form fields: the trimmed phone, a fixed firebase_id of "1", and the
            // token GlobalValues holds under "GCMId".
            userpramas.add(new BasicNameValuePair("fcm_token", globalValues.getString("GCMId")));

            String url = "https://shop-backend.example/naturelife_live/api/user/authentication/signin/login";

            Log.e("testing", "url = " + url);
            // getting JSON string from URL
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas,"");
            Log.e("testing", "json = " + json);

            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing","json not null");

                try {
                    // The response is parsed again from its string form. Any missing key throws a
                    // JSONException, which is caught, and fields already set keep their values.
                    JSONObject jsonObject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);

                    strstatus = jsonObject.getString("status");
                    if (strstatus.equals("success")){
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String user = jsonObject1.getString("user");
                        JSONObject jsonObject2 = new JSONObject(user);
                        String email = jsonObject2.getString("email");
                        // An email that reads "null" (the text org.json's getString gives for a
                        // JSON null) is stored as an empty string. Any other value is stored as
                        // given.
                        if (email.equals("null")){
                            SharedPreferences loginpage_email = getSharedPreferences("loginpage_email", 0);
                            SharedPreferences.Editor editor = loginpage_email.edit();
                            editor.putString("email", "");
                            editor.commit();
                        }else {
                            SharedPreferences loginpage_email = getSharedPreferences("loginpage_email", 0);
                            SharedPreferences.Editor editor = loginpage_email.edit();
                            editor.putString("email", email);
                            editor.commit();
                        }
                    }else{
                        // On any status other than success, the saved email is cleared first. Then
                        // the error text is read from the "message" key of the nested "response"
                        // object.
                        SharedPreferences loginpage_email = getSharedPreferences("loginpage_email", 0);
                        SharedPreferences.Editor editor = loginpage_email.edit();
                        editor.putString("email", "");
                        editor.commit();
                        strresponse = jsonObject.getString("response");
                        JSONObject jsonResponse = new JSONObject(strresponse);
                        strmessage = jsonResponse.getString("message");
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

            // When no country was picked, the stored code defaults to "+91"; otherwise the "+" is
            // added here. This screen is not finished, so it stays in the back stack under
            // Activity_OTP.
            if (strstatus.equals("success")) {
                if (strcountrycode.isEmpty()){
                    globalValues.put("login_countrycode","+91");
                }else {
                    globalValues.put("login_countrycode","+"+strcountrycode);
                }
                Intent intent = new Intent(Activity_Login.this,Activity_OTP.class);
                startActivity(intent);

            } else {
                // On failure the toast shows strmessage. It is empty when the request returned
                // nothing or parsing stopped before "message" was read.
                Toast.makeText(Activity_Login.this, strmessage,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
