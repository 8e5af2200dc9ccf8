/*
 * Shows the seller's wallet balance and transaction history from the server and lets the user
 * start an add-money payment. onCreate reads the saved language, theme and registered user, wires
 * the views and runs the Wallet task, which fetches on a background thread into pojo_wallets and
 * strwalletprice and binds them in onPostExecute. The add-money button opens a dialog of preset
 * amounts; a tapped preset reaches onClickedItem and fills the amount field, and a valid submit
 * hands the amount to CCAvenueMethod, which opens the payment web screen. onResume fetches the
 * list again only while the shared "from_add_money_page" flag is set.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.talvedor.naturelife_seller.Adapter.Adapter_Amount;
import com.talvedor.naturelife_seller.Adapter.Adapter_Wallet;
import com.talvedor.naturelife_seller.CCAvenue.ServiceUtility;
import com.talvedor.naturelife_seller.CCAvenue.WebviewActivity_AddMoney;
import com.talvedor.naturelife_seller.Pojo.Pojo_Wallet;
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

/**
 * Implementing Adapter_Amount.onItemClick lets the preset-amount row in the dialog report taps
 * back to onClickedItem.
 */
public class Activity_Wallet extends AppCompatActivity implements Adapter_Amount.onItemClick{

    TextView textwallet, textname;

    Button btntransfer;

    /**
     * Assigned only in transferdialog, so it stays null until the dialog has been opened once;
     * onClickedItem writes into it.
     */
    EditText editamount;

    JSONParser jsonParser = new JSONParser();

    RecyclerView recyclerview;

    LinearLayout recyclerviewlayout;

    Context context;

    ImageView imgback;

    String strregisterid, strregistername, strregistermobile, strregisteremail;

    /**
     * strwalletprice is written by doInBackground on a worker thread and read in onPostExecute;
     * strtransferamount is set by the dialog's submit handler and read by CCAvenueMethod.
     */
    String strwalletprice = "", strtransferamount = "";

    GlobalValues globalValues;

    /**
     * Held as a field so the dialog's click listeners can dismiss it; each transferdialog call
     * replaces it with a new dialog.
     */
    Dialog dialog;

    Adapter_Amount.onItemClick mCallback;

    RelativeLayout layoutmain;

    /**
     * pojo_wallets is cleared and refilled by every Wallet run and handed to Adapter_Wallet;
     * strings holds the preset amounts shown in the dialog.
     */
    ArrayList<Pojo_Wallet> pojo_wallets = new ArrayList<>();
    ArrayList<String> strings = new ArrayList<>();

    String locatelanguage;

    // CCAvenue
    private String straccessCode,strmerchantId,strcurrency,strrsaKeyUrl,strredirectUrl,strcancelUrl,strorderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set language
        SharedPreferences pref_language = getSharedPreferences("language", Context.MODE_PRIVATE);
        // Blank text, "null" and "en" all become "", and the Wallet task reads "" as the
        // untranslated default.
        locatelanguage = pref_language.getString("language","");
        boolean trimmed = locatelanguage.trim().length() == 0;
        if(trimmed || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if(locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        // Apply theme
        SharedPreferences pref_theme = getSharedPreferences("theme", Context.MODE_PRIVATE);
        // Positions 0, 1 and 2 select their theme; any other value falls back to theme0. It must
        // be set before setContentView inflates the layout.
        int position = pref_theme.getInt("position",0);
        if (position==0) {
            setTheme(R.style.theme0);
        } else if (position==1) {
            setTheme(R.style.theme1);
        } else if (position==2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        context = Activity_Wallet.this;
        globalValues = new GlobalValues(context);
        mCallback = this;

        // Tovuti reports each connectivity change; a toast appears whenever the connection is
        // reported as not fast. Monitoring is stopped in onStop.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if(!isFast){
                    Toast.makeText(context,R.string.slow_internet,Toast.LENGTH_LONG).show();
                }
            }
        });

        // The registered id is sent as user_id in the wallet request; a key that was never saved
        // reads as "".
        SharedPreferences pref_register = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = pref_register.getString("registerid","");
        strregistername = pref_register.getString("registername","");
        strregistermobile = pref_register.getString("registermobile","");
        strregisteremail = pref_register.getString("registeremail","");


        // CCAvenue
        straccessCode = "YOUR_ACCESS_CODE";
        strmerchantId = "YOUR_MERCHANT_ID";
        strcurrency = "INR";
        strrsaKeyUrl = "https://payments.example/ccavenueandroid/GetRSA.php";
        strredirectUrl = "https://payments.example/ccavenueandroid/ccavResponseHandler.php";
        strcancelUrl = "https://payments.example/ccavenueandroid/ccavResponseHandler.php";

        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textwallet = findViewById(R.id.textwallet);

        btntransfer = findViewById(R.id.btntransfer);

        recyclerview = findViewById(R.id.recyclerview);

        recyclerviewlayout = findViewById(R.id.recyclerviewlayout);

        textname = findViewById(R.id.textname);

        layoutmain = findViewById(R.id.layoutmain);

        // The list area stays hidden until a fetch completes; onPostExecute shows it or hides it
        // again.
        recyclerviewlayout.setVisibility(View.GONE);

        // Apply theme
        apply_theme();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);

        // Add money
        btntransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transferdialog();
            }
        });

        // Without a connection only a toast is shown, the balance and list stay empty, and no
        // retry happens unless onResume later finds the flag set.
        if(new ConnectionDetector(context).isConnectingToInternet()) {
            new Wallet().execute();
        }else {
            Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds a fresh dialog on each call, inflating its layout and rebinding editamount to the new
     * amount field.
     */
    public void transferdialog(){
        dialog= new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context mContext = context;
        LayoutInflater li = (LayoutInflater) getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.dialog_addmoney_to_wallet, null);
        dialog.setContentView(promptsView);
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams layoutParmas = new WindowManager.LayoutParams();
        layoutParmas.copyFrom(dialog.getWindow().getAttributes());
        layoutParmas.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParmas.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParmas.gravity = Gravity.CENTER;

        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imgcancel = promptsView.findViewById(R.id.imgcancel);

        editamount = promptsView.findViewById(R.id.editamount);

        Button btnsubmittransfer = promptsView.findViewById(R.id.btnsubmittransfer);

        RecyclerView recyclerviewamount = promptsView.findViewById(R.id.recyclerviewamount);
        recyclerviewamount.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));	// set as row

        // Clearing first keeps the four presets from piling up when the dialog is opened again.
        strings.clear();
        strings.add("100");
        strings.add("500");
        strings.add("1000");
        strings.add("2000");
        recyclerviewamount.setAdapter(new Adapter_Amount(context, strings, mCallback));

        imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnsubmittransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Float.parseFloat ignores surrounding spaces, so " 100 " passes; CCAvenueMethod
                // trims the amount before sending it.
                strtransferamount = editamount.getText().toString();
                if(strtransferamount.isEmpty()){
                    editamount.setError(getString(R.string.enter_amount));
                }else {
                    // Accepted amounts run from 50 to 10000 inclusive. For example, "50" and
                    // "10000" pass, while "49.99" and "10000.5" are rejected. Text that is not a
                    // number is rejected with the enter amount error.
                    try {
                        Float.parseFloat(strtransferamount);
                    } catch (NumberFormatException e) {
                        editamount.setError(getString(R.string.enter_amount));
                        return;
                    }
                    if(Float.parseFloat(strtransferamount) < 50) {
                        editamount.setError(getString(R.string.minimum_amount_is_50));
                    } else if(Float.parseFloat(strtransferamount) > 10000){
                        editamount.setError(getString(R.string.maximun_amount_is_10000));
                    } else
                    {
                        // The dialog is dismissed before the payment screen starts, so it does not
                        // remain behind it.
                        dialog.dismiss();
                        // CCAvenue
                        CCAvenueMethod();
                    }
                }
            }
        });


        dialog.show();
    }

    @Override
    public void onClickedItem(int position, String data, int type) {
        if (type == 1) {
            editamount.setText(data);
        }
    }

    // CCAvenue
    private void CCAvenueMethod() {
        Log.e("testing", "amount online = "+strtransferamount);
        String vAccessCode = ServiceUtility.chkNull(straccessCode).toString().trim();
        String vMerchantId = ServiceUtility.chkNull(strmerchantId).toString().trim();
        String vCurrency = ServiceUtility.chkNull(strcurrency).toString().trim();
        String vAmount = ServiceUtility.chkNull(strtransferamount).toString().trim();
        if (!vAccessCode.equals("") && !vMerchantId.equals("") && !vCurrency.equals("") && !vAmount.equals("")) {
            strorderId = Integer.valueOf(ServiceUtility.randInt(0, 9999999)).toString();
            Intent intent = new Intent(context, WebviewActivity_AddMoney.class);
            intent.putExtra("access_code", ServiceUtility.chkNull(straccessCode).toString().trim());
            intent.putExtra("merchant_id", ServiceUtility.chkNull(strmerchantId).toString().trim());
            intent.putExtra("order_id", ServiceUtility.chkNull(strorderId).toString().trim());
            intent.putExtra("currency", ServiceUtility.chkNull(strcurrency).toString().trim());
            intent.putExtra("amount", ServiceUtility.chkNull(strtransferamount).toString().trim());
            intent.putExtra("redirect_url", ServiceUtility.chkNull(strredirectUrl).toString().trim());
            intent.putExtra("cancel_url", ServiceUtility.chkNull(strcancelUrl).toString().trim());
            intent.putExtra("rsa_key_url", ServiceUtility.chkNull(strrsaKeyUrl).toString().trim());
            startActivity(intent);
        } else {
            Toast.makeText(context,R.string.all_parameter_mandatory,Toast.LENGTH_LONG).show();
        }

    }


    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so if the flag is already true at that point
        // the list is fetched twice.
        super.onResume();

        if(globalValues.getBoolean("from_add_money_page")) {
            if(new ConnectionDetector(context).isConnectingToInternet()) {
                new Wallet().execute();
            }else {
                Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
            }
            // Reset after use so that later resumes, such as returning from the background, do not
            // fetch again.
            globalValues.put("from_add_money_page", false);
        }

    }

    @Override
    public void onStop() {
        // Any exception from stopping the monitor is ignored, so super.onStop() is always reached.
        try{Tovuti.from(context).stop();}catch (Exception e){}
        super.onStop();
    }


    private void apply_theme() {

        SharedPreferences pref_theme = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int position = pref_theme.getInt("position",0);
        String bg_primary = pref_theme.getString("bg","#007409");
        String bg_accent = pref_theme.getString("bg_secondary","#d0f8ce");
        String color_primary = pref_theme.getString("text","#000000");
        String color_accent = pref_theme.getString("text_secondary","#FFFFFF");
        String button = pref_theme.getString("button","#007409");
        String button_txt = pref_theme.getString("button_secondary","#2a36b1");

        textname.setTextColor(Color.parseColor(bg_primary));

        layoutmain.setBackgroundColor(Color.parseColor(bg_accent));

        if (position==0) {
            btntransfer.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        } else if (position==1) {
            btntransfer.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        } else if (position==2) {
            btntransfer.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        } else {
            btntransfer.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }
    }

	/**
	 * AsyncTask with three steps: onPreExecute shows a non-cancelable progress dialog on the UI
	 * thread, doInBackground makes the request and parses it into the activity's fields, and
	 * onPostExecute updates the views back on the UI thread.
	 */
	class Wallet extends AsyncTask<String, String, String> {
		JSONArray responcearray;
		JSONArray responcearraypending;
		private ProgressDialog pDialog;
        /**
         * responce is never assigned, so doInBackground passes null on; onPostExecute works from
         * status and the activity's fields instead.
         */
        String responce,strdata,strdatapending;
        String status, strmessage;

        @Override
		protected void onPreExecute() {
           super.onPreExecute();

			pDialog = new ProgressDialog(context);
			pDialog.setMessage(getString(R.string.loading_services));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		public String doInBackground(String... args) {

            Log.e("testing", "paramsheader = ");

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            Log.e("testing", "userpramas = "+userpramas);

            String url = "https://api.example/naturelife_live/api/user/wallet/list";
            Log.e("testing", "url = "+url);
            // A GET request with user_id as its only parameter; a null result is handled below.
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", userpramas, "");
            // Cleared before parsing, so a null or failed response leaves no rows from an earlier
            // fetch.
            pojo_wallets.clear();

            Log.e("testing", "json result = "+json);
            // With no response, status stays null and onPostExecute matches neither branch,
            // leaving the balance text unchanged.
            if (json == null) {
                Log.e("testing", "jon11111111111111111");
            } else {
                Log.e("testing", "jon2222222222222");
                try {
                    // Expected shape: status, plus a data object holding wallet_balance and a
                    // transactions_list array, both read as strings and parsed again. A missing
                    // required key throws JSONException; rows added before it remain and status
                    // keeps its value.
                    status = json.getString("status");
                    if (status.equals("success")) {
                        // Wallet list arraylist
                        strdata = json.getString("data");
                        JSONObject datanew = new JSONObject(strdata);
                        strwalletprice = datanew.getString("wallet_balance");
                        strdata = datanew.getString("transactions_list");
                        responcearray = new JSONArray(strdata);
                        Log.e("testing", "strdata===" + strdata);
                        for (int i = 0; i < responcearray.length(); i++) {
                            JSONObject dataarray = responcearray.getJSONObject(i);

                            Pojo_Wallet pojo_wallet = new Pojo_Wallet();
                            pojo_wallet.setTrans_id(dataarray.getString("id"));
                            pojo_wallet.setUser_id(dataarray.getString("user_id"));
                            pojo_wallet.setDate(dataarray.getString("datetime"));
                            pojo_wallet.setAmount(dataarray.getString("amount"));
                            pojo_wallet.setType(dataarray.getString("type"));
                            pojo_wallet.setClosing_balance(dataarray.getString("closing_balance"));
                            pojo_wallet.setRef_number(dataarray.getString("tracking_id"));
                            // Titles are shown as received for the default language, otherwise
                            // passed through TranslatorClass; optString yields "" when the title
                            // is missing.
                            if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                pojo_wallet.setParticulars(dataarray.optString("title"));
                            } else {
                                pojo_wallet.setParticulars(TranslatorClass.translate(context, locatelanguage, dataarray.optString("title")));
                            }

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

            // Dismissed first so the progress dialog closes whatever the outcome.
            pDialog.dismiss();

            Log.e ("testing","status = "+status);

            // The currency symbol is joined directly to the raw balance text, so a balance of
            // "250" shows as the symbol followed by 250.
            String strrsymbol = getResources().getString(R.string.Rs);

            // Shown here and hidden again below for an empty list or a failure; any other status
            // leaves it visible.
            recyclerviewlayout.setVisibility(View.VISIBLE);

            if("success".equals(status)) {
                textwallet.setText(strrsymbol+strwalletprice);
                Adapter_Wallet adapter_wallet = new Adapter_Wallet(context,pojo_wallets);
                recyclerview.setAdapter(adapter_wallet);
                if(pojo_wallets.isEmpty() == true){
                    recyclerviewlayout.setVisibility(View.GONE);
                }
            } else if("failure".equals(status)) {
                // A "failure" status hides the list and shows a no-data toast, leaving the
                // previous balance text in place.
                recyclerviewlayout.setVisibility(View.GONE);

                Toast.makeText(context,R.string.no_data_available,Toast.LENGTH_LONG).show();
            }

		}
	}

}
