/*
 * Runs a wallet top-up payment inside a WebView and records the result with the backend. onCreate
 * reads the stored user fields and calls get_RSA_key, which POSTs the access code and order id
 * from the launching intent and keeps the text reply in vResponse. RenderView uses that reply as
 * the key to encrypt the amount and currency, then posts the merchant fields and the encrypted
 * value to the gateway's transaction page in the WebView, with a JavaScript bridge registered.
 * When the gateway reaches its response handler page, the page HTML is passed to the bridge, which
 * copies its table rows into the str* fields. A "Success" order status starts TopTrend, which
 * stores the transaction and closes the activity; key errors show an alert whose OK also closes
 * it.
 */
package com.talvedor.naturelife_seller.CCAvenue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebviewActivity_AddMoney extends AppCompatActivity {

    Context context;
    /**
     * Encrypted amount-and-currency string set by RenderView.doInBackground; it stays null when
     * the key reply is empty or contains ERROR, and RenderView.onPostExecute treats null as
     * failure.
     */
    String encVal;
    /**
     * Raw reply of the key request, written by get_RSA_key's listener and read by RenderView both
     * as the encryption key and as the alert text when encryption is skipped.
     */
    String vResponse;
    /**
     * Launching intent; its extras feed every network step, and URLEncoder.encode throws on a null
     * value, so access_code, merchant_id, order_id, redirect_url and cancel_url must all be set.
     */
    Intent mainIntent;
    /**
     * The register fields come from preferences in onCreate; the transaction fields are null until
     * processHTML parses the gateway's result table, and TopTrend then sends them.
     */
    String strregisterid,strregistername,strregistermobile,strregisteremail,strorderid,
            strtransactionid,strorderstatus,strbankrefno,strfailuremessage,strpaymentmode,strcardname,
            strstatuscode,strcurrency,stramount,strtransdate,strresponsecode,strstatusmesage,strpaymenttype;
    /**
     * Used only by TopTrend for the wallet store request.
     */
    JSONParser jsonParser = new JSONParser();
    /**
     * Receives the from_add_money_page flag when the wallet entry is stored successfully.
     */
    GlobalValues globalValues;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_add_money);
        context= WebviewActivity_AddMoney.this;
        globalValues = new GlobalValues(context);
        Log.e("testing", "WebViewActivityCheckout = ");

        // Missing keys fall back to empty strings, so an unregistered user is sent with user_id ""
        // in the wallet request.
        SharedPreferences settings = context.getSharedPreferences("registeruser", 0);
        strregisterid = settings.getString("registerid", "");
        strregistername = settings.getString("registername", "");
        strregistermobile = settings.getString("registermobile", "");
        strregisteremail = settings.getString("registeremail", "");


        mainIntent = getIntent();

        // Starts the chain of key request, RenderView, then WebView post; nothing is shown in the
        // WebView until the key reply arrives.
        get_RSA_key(mainIntent.getStringExtra("access_code"), mainIntent.getStringExtra("order_id"));

    }

    @Override
    public void onBackPressed() {

        // CLEAR_TOP returns to an existing MainActivity instance in the task, removing the
        // activities above it, instead of simply popping this page.
        Intent wallet=new Intent(WebviewActivity_AddMoney.this,MainActivity.class);
        wallet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(wallet);
        finish();

    }

    /**
     * Fetches the encryption key by POSTing access_code and order_id as form fields to the
     * rsa_key_url extra; the reply text goes to vResponse and decides whether RenderView runs or
     * an alert closes the page.
     */
    public void get_RSA_key(final String access_code,final String order_id) {
        LoadingDialog.showLoadingDialog(WebviewActivity_AddMoney.this, "Loading...");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, mainIntent.getStringExtra("rsa_key_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        LoadingDialog.cancelLoading();
                        // An empty or null body has no key to encrypt with, so the flow stops here
                        // and OK on the alert finishes the activity.
                        if (response == null || response.equals("")) {
                            show_alert("No response");
                        } else {
                            vResponse = response;

                            // Replies carrying the "!ERROR!" marker are shown as the alert text
                            // itself.
                            if (vResponse.contains("!ERROR!")) {
                                show_alert(vResponse);
                            } else {
                                new RenderView().execute();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoadingDialog.cancelLoading();
                        show_alert("Unable to reach the payment server. Please try again.");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {


                // Volley sends these as a URL-encoded form body because the request method is
                // POST.
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_code", access_code);
                params.put("order_id", order_id);

                return params;
            }

        };
        // 30 000 ms timeout with at most one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(WebviewActivity_AddMoney.this);
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }


    /**
     * Shows msg in a non-cancellable-by-button error dialog; the only button finishes the
     * activity, so every alert ends the payment flow.
     */
    public void show_alert(String msg) {

        AlertDialog alertDialog = new AlertDialog.Builder(
                WebviewActivity_AddMoney.this).create();

        alertDialog.setTitle("Error!!!");

        // The regex is a backslash followed by a newline, which matches a newline character, so
        // "!ERROR!\nInvalid" is shown as "!ERROR!Invalid".
        if (msg.contains("\n")) {
            msg = msg.replaceAll("\\\n", "");

        }

        alertDialog.setMessage(msg);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        finish();
                    }
                });
        alertDialog.show();
    }

    /**
     * Stores the completed transaction with the wallet API on a background thread and, on a
     * "success" status, finishes the activity; the str* fields must already be filled by
     * processHTML.
     */
    class TopTrend extends AsyncTask<String, String, String> {

        String responce;
        /**
         * Starts empty so onPostExecute can compare it safely when the request returns null or the
         * JSON fails to parse; both cases end in the "Server error" toast.
         */
        String strstatus = "";
        private ProgressDialog pDialog;
        String strresponse,Result;
        String message;

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(WebviewActivity_AddMoney.this);
            pDialog.setMessage("Loading Services");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Stores the completed transaction in the user's wallet
         * */
        @Override
        public String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id",strregisterid));
            userpramas.add(new BasicNameValuePair("amount",stramount));
            userpramas.add(new BasicNameValuePair("order_id", strorderid));
            userpramas.add(new BasicNameValuePair("transaction_datetime",strtransdate));
            userpramas.add(new BasicNameValuePair("transaction_id",strtransactionid));
            // Fixed type code sent for every top-up recorded here.
            userpramas.add(new BasicNameValuePair("transaction_type","1"));
            userpramas.add(new BasicNameValuePair("transaction_status",strorderstatus));
            userpramas.add(new BasicNameValuePair("message",strstatusmesage));

            Log.e("testing","userpramas = " + userpramas);

            // getting JSON string from URL

            Log.e("testing","url = " + "https://shop-backend.example/live/api/user/wallet/store");
            // The trailing empty string is passed as makeHttpRequest's fourth argument.
            JSONObject json = jsonParser.makeHttpRequest("https://shop-backend.example/live/api/user/wallet/store", "POST", userpramas,"");
            Log.e("testing","json = " + json);
            if(json==null){
                Log.e("testing","json null");
            } else {
                Log.e("testing","json not null");
                try {
                    JSONObject jobject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    // getString throws when "status" is absent, which is caught below and leaves
                    // strstatus empty.
                    strstatus= jobject.getString("status");
                    if (strstatus.equals("success"))
                    {

                    }else {

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String values) {
            // dismiss the dialog
            super.onPostExecute(values);
            pDialog.dismiss();
            // The check is on the lowercase "success" from the backend, unlike the gateway's
            // "Success" order status tested earlier.
            if (strstatus.equals("success"))
            {
                // Set before finish so the screen shown next can see that money was added.
                globalValues.put("from_add_money_page", true);
                finish();

            }else {
                Toast.makeText(WebviewActivity_AddMoney.this, "Server error", Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Encrypts the payment fields off the main thread, then sets up the WebView, its JavaScript
     * bridge and page listeners, and posts the transaction form to the gateway.
     */
    private class RenderView extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LoadingDialog.showLoadingDialog(WebviewActivity_AddMoney.this, "Loading...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Any reply containing "ERROR" anywhere, not only the "!ERROR!" marker, skips
            // encryption and leaves encVal null.
            if (!ServiceUtility.chkNull(vResponse).equals("")
                    && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR") == -1) {
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal
                        .append(ServiceUtility.addToPostParams("amount",
                                mainIntent.getStringExtra("amount")));
                vEncVal.append(ServiceUtility.addToPostParams(
                        "currency",
                        mainIntent.getStringExtra("currency")));


                // The final character of the built string is dropped before encrypting it with
                // vResponse as the key.
                encVal = RSAUtility.encrypt(vEncVal.substring(0,
                        vEncVal.length() - 1), vResponse); // encrypt
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("testing", "result=== " + aVoid);
            LoadingDialog.cancelLoading();
            // With no encrypted value the form can't be posted, so the key reply is shown and OK
            // closes the activity.
            if (encVal == null) {
                show_alert(vResponse);
                return;
            }
            final WebView webview = (WebView) findViewById(R.id.webview);
            // Needed for the javascript: URL in onPageFinished that hands the page HTML to the
            // bridge.
            webview.getSettings().setJavaScriptEnabled(true);
            Log.e("testing", "test 1=== ");

            // Bridge object exposed to page script as HTMLOUT; processHTML is the only method the
            // page can call.
            class MyJavaScriptInterface {
                @JavascriptInterface
                @SuppressWarnings("unused")
                public void processHTML(String html) {

                    Log.e("testing", "html ============= " + html);
                    Document doc = Jsoup.parse(html);
                    // Each table row is read as a key cell followed by a value cell; rows whose
                    // first cell matches none of the keys below are ignored.
                    Elements paragraph = doc.select("tr");
                    for (Element element : paragraph) {

                        Elements img = element.select("td");

                        String strkey = img.get(0).text();
                        String strvalue = img.get(1).text();

                        // Maps the gateway's result keys onto the activity fields that TopTrend
                        // later sends; a repeated key keeps the last value seen.
                        if (strkey.equals("order_id")) {
                            Log.e("testing", "order_id = " + strvalue);
                            strorderid = strvalue;
                        } else if (strkey.equals("status_message")) {
                            Log.e("testing", "status_message = " + strvalue);
                            strstatusmesage = strvalue;
                        } else if (strkey.equals("tracking_id")) {
                            Log.e("testing", "tracking_id = " + strvalue);
                            strtransactionid = strvalue;
                        } else if (strkey.equals("order_status")) {
                            Log.e("testing", "order_status = " + strvalue);
                            strorderstatus = strvalue;
                        } else if (strkey.equals("bank_ref_no")) {
                            Log.e("testing", "bank_ref_no = " + strvalue);
                            strbankrefno = strvalue;
                        } else if (strkey.equals("failure_message")) {
                            Log.e("testing", "failure_message = " + strvalue);
                            strfailuremessage = strvalue;
                        } else if (strkey.equals("payment_mode")) {
                            Log.e("testing", "payment_mode = " + strvalue);
                            strpaymentmode = strvalue;
                        } else if (strkey.equals("card_name")) {
                            Log.e("testing", "card_name = " + strvalue);
                            strcardname = strvalue;
                        } else if (strkey.equals("status_code")) {
                            Log.e("testing", "status_code = " + strvalue);
                            strstatuscode = strvalue;
                        } else if (strkey.equals("currency")) {
                            Log.e("testing", "currency = " + strvalue);
                            strcurrency = strvalue;
                        } else if (strkey.equals("amount")) {
                            Log.e("testing", "amount = " + strvalue);
                            stramount = strvalue;
                        } else if (strkey.equals("response_code")) {
                            Log.e("testing", "response_code = " + strvalue);
                            strresponsecode = strvalue;
                        } else if (strkey.equals("trans_date")) {
                            Log.e("testing", "response_code = " + strvalue);
                            strtransdate = strvalue;
                        }


                    }

                    // These checks only log; the branch taken below depends on order_status, not
                    // on these words in the page.
                    if (html.indexOf("Failure") != -1) {
                        Log.e("testing", "Transaction Declined! == ");
                    } else if (html.indexOf("Success") != -1) {
                        Log.e("testing", "Transaction Successful! == ");
                    } else if (html.indexOf("Aborted") != -1) {
                        Log.e("testing", "Transaction Cancelled!== ");
                        Log.e("testing", "Transaction Cancelled!== ");
                    } else {
                        Log.e("testing", "Status Not Known! ");
                    }


                    // The page's script calls this on the WebView's own thread: the task and the toast go to the main thread
                    runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    // Exact, case-sensitive match on the order_status value parsed above; anything
                    // else, including null, shows that value as a toast.
                    if ("Success".equals(strorderstatus)) {

                        Date td1 = new Date();
                        SimpleDateFormat format = new SimpleDateFormat(
                                "dd/MM/yyyy H:mm:ss");
                        try {
                            // If parsing fails, td1 keeps the current time, so the stored datetime
                            // becomes the moment of parsing.
                            td1 = format.parse(strtransdate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat fmt = new SimpleDateFormat(
                                "yyyy-MM-dd H:mm:ss");

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(td1);

                        // Reorders day/month/year into year-month-day while keeping the time; H
                        // means single-digit hours stay unpadded in both forms.
                        strtransdate = fmt.format(cal.getTime());
                        // Runs only after the fields are set, since TopTrend reads them when it
                        // builds its request.
                        new TopTrend().execute();

                    } else {
                        Toast.makeText(WebviewActivity_AddMoney.this, strorderstatus, Toast.LENGTH_SHORT).show();

                    }
                    }
                    });




                }

            }

		    /* An instance of this class will be registered as a JavaScript interface */

            webview.addJavascriptInterface(new MyJavaScriptInterface(),
                    "HTMLOUT");
            // onPageStarted and onPageFinished pair up to show and hide the loading dialog for
            // every page the gateway loads.
            webview.setWebViewClient(new WebViewClient() {


                @Override
                public void onPageFinished(WebView view, final String url) {
                    super.onPageFinished(webview, url);
                    LoadingDialog.cancelLoading();
                    Log.e("testing", "test 2=== ");
                    // Only the response handler page carries the result table, so the HTML is
                    // pulled only there.
                    if (url.indexOf("/ccavResponseHandler.php") != -1) {
                        Log.e("testing", "test 4=== ");
                        // The script passes the document's inner HTML, wrapped in head tags, to
                        // HTMLOUT.processHTML; the name must match the one registered with
                        // addJavascriptInterface.
                        webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                        Log.e("testing", "test 5=== ");
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LoadingDialog.showLoadingDialog(WebviewActivity_AddMoney.this, "Loading...");
                    Log.e("testing", "test 3=== ");
                }


            });

            try {
                // Builds an application/x-www-form-urlencoded body, with each value URL-encoded so
                // characters such as & or = in a URL extra can't split fields.
                String postData = "access_code" + "="
                        + URLEncoder.encode(mainIntent.getStringExtra("access_code"), "UTF-8") + "&" + "merchant_id"
                        + "="
                        + URLEncoder.encode(mainIntent.getStringExtra("merchant_id"), "UTF-8") + "&" + "order_id"
                        + "="
                        + URLEncoder.encode(mainIntent.getStringExtra("order_id"), "UTF-8") + "&" + "redirect_url"
                        + "="
                        + URLEncoder.encode(mainIntent.getStringExtra("redirect_url"), "UTF-8") + "&" + "cancel_url"
                        + "="
                        + URLEncoder.encode(mainIntent.getStringExtra("cancel_url"), "UTF-8") + "&" + "enc_val"
                        + "=" + URLEncoder.encode(encVal, "UTF-8");
                Log.e("testing", "postData   = " + postData);
                // The WebView issues a POST with this body, and the gateway pages that follow
                // drive onPageStarted and onPageFinished above.
                webview.postUrl(
                        "https://secure.ccavenue.com/transaction/initTrans",
                        postData.getBytes());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

}
