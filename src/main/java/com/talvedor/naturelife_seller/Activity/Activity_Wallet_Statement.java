/*
 * Shows a seller's wallet transactions for a saved date range as a list. onCreate applies the
 * stored language and theme, reads the user id and the from/end dates kept in the
 * "walletstatement" preferences, and starts the Wallet task when a connection is found. Wallet
 * sends those three values to the wallet list endpoint, fills the shared pojo_wallets list on the
 * background thread and leaves the response status in its status field. Its onPostExecute reads
 * both to attach an adapter or to show the no-statement text, so the list reaches the adapter only
 * after the background work has ended.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Adapter.Adapter_Seller_Wallet;
import com.talvedor.naturelife_seller.Pojo.Pojo_Seller_Wallet;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Wallet_Statement extends AppCompatActivity {

    Context context;
    /**
     * Read from the "registeruser" preferences in onCreate; only the id is sent with the request.
     */
    String strregisterid="",strregistername="",strregistermobile="",strregisteremail="";

    JSONParser jsonParser = new JSONParser();

    RecyclerView recycler_view;

    /**
     * Filled by Wallet.doInBackground and read by its onPostExecute; cleared at the start of each
     * request so a rerun does not append a second copy of the entries.
     */
    ArrayList<Pojo_Seller_Wallet>pojo_wallets=new ArrayList<Pojo_Seller_Wallet>();

    /**
     * Passed unchanged as from_date and to_date, so empty strings are sent when the
     * "walletstatement" preferences hold no dates.
     */
    String strfromdate="",strenddate="";

    TextView textnostatement,textname;

    RelativeLayout layoutmain;
    /**
     * Empty for English or unset; any other code makes each transaction's particulars go through
     * TranslatorClass.translate.
     */
    String locatelanguage="";
    ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences languagepref = getSharedPreferences("language", MODE_PRIVATE);
        locatelanguage = languagepref.getString("language", "");

        // Blank, the literal text "null" and "en" all collapse to "", so only another code such as
        // "fr" keeps a value and later triggers translation.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        SharedPreferences mPrefs = getSharedPreferences("theme", MODE_PRIVATE);
        int pos = mPrefs.getInt("position", 0);
        // setTheme has to run before super.onCreate and setContentView so the chosen style applies
        // to the inflated views; positions outside 0 to 2 fall back to theme0.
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
        setContentView(R.layout.activity_wallet_statement);

        context = Activity_Wallet_Statement.this;

        SharedPreferences sharedPreferences = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = sharedPreferences.getString("registerid", "");
        strregistername = sharedPreferences.getString("registername", "");
        strregistermobile = sharedPreferences.getString("registermobile", "");
        strregisteremail = sharedPreferences.getString("registeremail", "");


        imgback=(ImageView)findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SharedPreferences sharedPreferences3=getSharedPreferences("walletstatement", Context.MODE_PRIVATE);
        strfromdate=sharedPreferences3.getString("fromdate","");
        strenddate=sharedPreferences3.getString("enddate","");

        Log.e("testing","strfromdate = "+strfromdate);
        Log.e("testing","strenddate = "+strenddate);

        textnostatement=(TextView)findViewById(R.id.textnostatement);

        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);

        textname=(TextView)findViewById(R.id.textname);
        layoutmain =(RelativeLayout)findViewById(R.id.layoutmain);

        //apply theme
        apply_theme();

        // Hidden until the response is known; onPostExecute shows it for an empty success list or
        // a "failure" status.
        textnostatement.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Activity_Wallet_Statement.this);
        recycler_view.setLayoutManager(linearLayoutManager);

        // Without a connection only a toast appears and the list stays empty; the request is not
        // retried.
        if (new ConnectionDetector(Activity_Wallet_Statement.this).isConnectingToInternet()) {
            //Run Async Task
            new Wallet().execute();
        } else {
            Toast.makeText(Activity_Wallet_Statement.this, R.string.no_internet,Toast.LENGTH_LONG).show();
        }
    }

    //apply theme
    private void apply_theme(){
        // Colors are hex strings stored under "theme", with the defaults used when a key is
        // absent; Color.parseColor throws IllegalArgumentException on a malformed stored value,
        // which would stop onCreate. Only bg and bg_secondary are applied here.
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

    /**
     * Fetches the statement off the main thread; status stays null when the request returns
     * nothing, and it is the only signal onPostExecute uses to decide what to show.
     */
    class Wallet extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        String responce,status;
        String strdata,strdatapending;

        JSONArray responcearray,responcearraypending;
        String strmessage;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Making progress dialog visible
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getString(R.string.loading_services));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits for the request; onPostExecute dismisses it
            // whatever the outcome.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public  String doInBackground(String... args) {

            Log.e("testing","paramsheader = ");

            // setting URL parameters
            List<NameValuePair> userpramas = new ArrayList<>();

            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("from_date",strfromdate));
            userpramas.add(new BasicNameValuePair("to_date", strenddate));

            Log.e("testing","userpramas = "+userpramas);
            Log.e("testing","url = "+"https://api.example/naturelife_live/api/user/seller/wallet/list");
            // getting wallet statement by making HTTP request
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/naturelife_live/api/user/seller/wallet/list", "GET", userpramas,"");

            // Cleared after the request on the worker thread, so the list is empty whenever the
            // response is null or cannot be parsed.
            pojo_wallets.clear();

            Log.e("testing","json result = "+json);

            // check your log for json response
            if (json == null) {
                Log.e("testing","jon11111111111111111");
            } else {
                Log.e("testing","jon2222222222222");

                try {
                    status = json.getString("status");

                    // Only "success" is parsed; the status string is still kept so onPostExecute
                    // can react to "failure".
                    if (status.equals("success")) {

                        // data is read as text and parsed again, since getString on a nested
                        // object returns its JSON text; wallet_transaction goes through the same
                        // step to become the array.
                        strdata = json.getString("data");

                        JSONObject jsonObjectdata=new JSONObject(strdata);

                        strdata=jsonObjectdata.getString("wallet_transaction");
                        responcearray=new JSONArray(strdata);

                        Log.e("testing","strdata==="+strdata);

                        // Each entry must carry id, user_id, date, amount, type, closing_balance
                        // and ref_number; getString throws on a missing one, which ends the loop
                        // with only the earlier entries kept while status is already "success".
                        for (int i=0;i<responcearray.length();i++){
                            JSONObject jsonObject1=responcearray.getJSONObject(i);

                            Pojo_Seller_Wallet pojo_wallet=new Pojo_Seller_Wallet();
                            pojo_wallet.setTrans_id(jsonObject1.getString("id"));

                            pojo_wallet.setUser_id(jsonObject1.getString("user_id"));
                            pojo_wallet.setDate(jsonObject1.getString("date"));
                            pojo_wallet.setAmount(jsonObject1.getString("amount"));
                            pojo_wallet.setType(jsonObject1.getString("type"));
                            pojo_wallet.setClosing_balance(jsonObject1.getString("closing_balance"));
                            pojo_wallet.setRef_number(jsonObject1.getString("ref_number"));

                            // particulars is read with optString, so a missing value becomes ""
                            // instead of aborting the entry; with a language set the text is
                            // passed through TranslatorClass.translate for that code.
                            String locatelanguageprod="";
                            if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                locatelanguageprod=jsonObject1.optString("particulars");
                            } else {
                                locatelanguageprod=jsonObject1.optString("particulars");
                                locatelanguageprod=TranslatorClass.translate(context,locatelanguage,locatelanguageprod);
                            }
                            pojo_wallet.setParticulars(locatelanguageprod);

                            pojo_wallets.add(pojo_wallet);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return responce;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            Log.e("testing","status = "+status);
            // A null or empty status means no usable response: the dialog closes and nothing else
            // changes on screen.
            if (status==null || status.length()==0){
            } else {
                // A new adapter is built from the filled list; an empty transaction array still
                // counts as success and reveals the no-statement text.
                if (status.equals("success")) {

                    //set adapter to recyclerview
                    Adapter_Seller_Wallet adapter_seller_wallet=new Adapter_Seller_Wallet(Activity_Wallet_Statement.this,pojo_wallets);
                    recycler_view.setAdapter(adapter_seller_wallet);

                    if (pojo_wallets.isEmpty()){
                        textnostatement.setVisibility(View.VISIBLE);
                    }
                } else if (status.equals("failure")) {
                    // Statuses other than "success" and "failure" fall through with no message and
                    // no text.
                    textnostatement.setVisibility(View.VISIBLE);

                    Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
