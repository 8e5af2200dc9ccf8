/*
 * Pays for an order through the gateway in a WebView, then places the order once the gateway
 * reports payment. onCreate reads the signed-in user's id and calls get_RSA_key. The key request's
 * body is kept in vResponse and, unless it carries an error marker, RenderView encrypts the amount
 * and currency with it into encVal and posts the gateway form into the WebView. When the
 * response-handler page loads, injected JavaScript hands its HTML to the HTMLOUT bridge, which
 * stores order_status in strorderstatus and, on the UI thread, starts Checkout_order. These fields
 * pass data between callbacks that run in this fixed order, and every show_alert path ends the
 * activity.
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
import com.talvedor.naturelife_seller.Activity.Activity_Success_Screen;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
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

/**
 * Online payment of an order through the gateway: fetches the RSA key, posts the encrypted amount
 * to the gateway in a WebView, reads the result table of the response page and, on "Success",
 * places the order (payment mode 2) for the address, wallet part and promocode that
 * Activity_Confirm_Order passed as extras.
 */
public class WebViewActivityCheckout extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; used for the dialogs, toasts and the Volley queue.
     */
    Context context;
    /**
     * Stays null unless RenderView's background step encrypts; onPostExecute treats null as
     * failure.
     */
    String encVal;
    /**
     * Raw body of the key request: the key handed to RSAUtility.encrypt, and the alert text when
     * encryption does not run.
     */
    String vResponse;
    /**
     * Source of every gateway field and order field read below, so the starting activity must put
     * all of those extras.
     */
    Intent mainIntent;
    /**
     * strregisterid is "" when no id is saved; strorderstatus starts "" and only the JavaScript
     * bridge writes it.
     */
    String strregisterid, strorderstatus = "";
    JSONParser jsonParser = new JSONParser();

    /**
     * Only starts the key request; the WebView stays blank until that request answers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_checkout);
        context = WebViewActivityCheckout.this;

        // Mode 0 is MODE_PRIVATE; the id becomes user_id in the order request.
        SharedPreferences settings = context.getSharedPreferences("registeruser", 0);
        strregisterid = settings.getString("registerid", "");

        mainIntent = getIntent();

        get_RSA_key(mainIntent.getStringExtra("access_code"), mainIntent.getStringExtra("order_id"));
    }

    /**
     * POSTs access_code and order_id as form fields to the URL in the "rsa_key_url" extra; Volley
     * calls both listeners on the main thread.
     */
    public void get_RSA_key(final String access_code, final String order_id) {
        // Both listeners cancel this dialog before doing anything else.
        LoadingDialog.showLoadingDialog(context, "Loading...");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, mainIntent.getStringExtra("rsa_key_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoadingDialog.cancelLoading();
                        // A null or empty body opens an alert whose OK closes the screen.
                        if (response == null || response.equals("")) {
                            show_alert("No response");
                        } else {
                            vResponse = response;
                            // A body containing the server's "!ERROR!" marker is shown as the
                            // alert text instead of being used as a key.
                            if (vResponse.contains("!ERROR!")) {
                                show_alert(vResponse);
                            } else {
                                // Encryption runs off the main thread; RenderView reads vResponse,
                                // so it must be set first.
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_code", access_code);
                params.put("order_id", order_id);
                return params;
            }
        };
        // 30000 ms timeout, one retry, backoff multiplier 1.0, so the retry also waits 30 s and
        // the error listener can fire after about 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // A new queue on each call; clearing its cache keeps a stored response from being served.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    /**
     * Every alert's OK calls finish(), so every error shown here ends the checkout screen.
     */
    public void show_alert(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Error!!!");
        // The regex is an escaped newline, so it matches newline characters; for example
        // "bad\nkey" is shown as "badkey".
        alertDialog.setMessage(msg.replaceAll("\\\n", ""));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    /** Places the paid order. */
    class Checkout_order extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog mProgress;
        /**
         * Carries the server's status from the background step to onPostExecute; stays "" when
         * there is no response or no status.
         */
        String strstatus = "";

        /**
         * Not cancelable, so the user cannot leave while the order is being stored.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        /**
         * Builds the order form and sends it; the result reaches onPostExecute through strstatus,
         * not through the returned null.
         */
        @Override
        public String doInBackground(String... strings) {
            String strwalletamount = mainIntent.getStringExtra("wallet_amount");
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("payment_mode_id", "2"));
            userpramas.add(new BasicNameValuePair("delivery_address_id", mainIntent.getStringExtra("address_id")));
            // Coupon, credits, GST and shipping are sent empty on this path.
            userpramas.add(new BasicNameValuePair("coupon_price", ""));
            userpramas.add(new BasicNameValuePair("promocode", mainIntent.getStringExtra("promocode")));
            userpramas.add(new BasicNameValuePair("credits_price", ""));
            userpramas.add(new BasicNameValuePair("gst", ""));
            userpramas.add(new BasicNameValuePair("shipping_price", ""));
            // The checks short-circuit, so parseDouble runs only on non-empty text; "0" is left
            // out and "50.5" is sent.
            if (strwalletamount != null && !strwalletamount.isEmpty() && Double.parseDouble(strwalletamount) > 0) {
                userpramas.add(new BasicNameValuePair("wallet_amount", strwalletamount));
            }

            Log.e("testing", "userpramas = " + userpramas);
            // jsonParser may return null, which the check below handles.
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/naturelife_live/api/rest/order/store", "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            // A missing "status" key throws JSONException, which is logged and leaves strstatus
            // "".
            if (json != null) {
                try {
                    strstatus = json.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgress.dismiss();
            // The order API's status is matched as lowercase "success", unlike the gateway's
            // "Success" checked in processHTML.
            if (strstatus.equals("success")) {
                // finish() drops the checkout screen from the back stack.
                startActivity(new Intent(context, Activity_Success_Screen.class));
                finish();
            } else {
                // On failure the activity stays open, showing the gateway's last page.
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs after get_RSA_key has stored a usable response; encrypts in the background and builds
     * the WebView on the UI thread.
     */
    private class RenderView extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.showLoadingDialog(context, "Loading...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Encryption runs only if the value ServiceUtility.chkNull gives for vResponse is
            // non-empty and contains no "ERROR" anywhere, a wider test than the "!ERROR!" check
            // above.
            if (!ServiceUtility.chkNull(vResponse).equals("")
                    && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR") == -1) {
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams("amount", mainIntent.getStringExtra("amount")));
                vEncVal.append(ServiceUtility.addToPostParams("currency", mainIntent.getStringExtra("currency")));
                // The last character of the built text is dropped before it is encrypted with
                // vResponse as the key.
                encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            LoadingDialog.cancelLoading();
            // A null encVal means the test above failed, so the response text itself is shown.
            if (encVal == null) {
                show_alert(vResponse);
                return;
            }
            final WebView webview = (WebView) findViewById(R.id.webview);
            // The injected javascript: URL below needs JavaScript enabled.
            webview.getSettings().setJavaScriptEnabled(true);

            // Registered as "HTMLOUT"; page script can call only its @JavascriptInterface method.
            class MyJavaScriptInterface {
                @JavascriptInterface
                @SuppressWarnings("unused")
                public void processHTML(String html) {
                    // The response page is a table of key/value rows; only order_status is used.
                    Document doc = Jsoup.parse(html);
                    // Each row's first cell is compared with "order_status" and its second cell is
                    // taken as the value, so the last matching row wins.
                    for (Element element : doc.select("tr")) {
                        if (element.select("td").get(0).text().equals("order_status")) {
                            strorderstatus = element.select("td").get(1).text();
                        }
                    }
                    Log.e("testing", "order_status = " + strorderstatus);

                    // This runs on the WebView's bridge thread; the order call and toasts need the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Written null-safe; any other status, including "" when no row
                            // matched, becomes a toast and the screen stays open.
                            if ("Success".equals(strorderstatus)) {
                                new Checkout_order().execute();
                            } else {
                                Toast.makeText(context, strorderstatus, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
            // Every page start shows the loading dialog and every finish cancels it, so redirects
            // inside the gateway each show it again.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, final String url) {
                    super.onPageFinished(webview, url);
                    LoadingDialog.cancelLoading();
                    // Only the response-handler page is read back; the script passes the whole
                    // document's inner HTML to processHTML.
                    if (url.indexOf("/ccavResponseHandler.php") != -1) {
                        webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LoadingDialog.showLoadingDialog(context, "Loading...");
                }
            });

            try {
                // Each field is URL-encoded as UTF-8; enc_val is the RSA output from the
                // background step.
                String postData = "access_code=" + URLEncoder.encode(mainIntent.getStringExtra("access_code"), "UTF-8")
                        + "&merchant_id=" + URLEncoder.encode(mainIntent.getStringExtra("merchant_id"), "UTF-8")
                        + "&order_id=" + URLEncoder.encode(mainIntent.getStringExtra("order_id"), "UTF-8")
                        + "&redirect_url=" + URLEncoder.encode(mainIntent.getStringExtra("redirect_url"), "UTF-8")
                        + "&cancel_url=" + URLEncoder.encode(mainIntent.getStringExtra("cancel_url"), "UTF-8")
                        + "&enc_val=" + URLEncoder.encode(encVal, "UTF-8");
                // postUrl sends the bytes as a form POST; after URL-encoding the text is ASCII, so
                // the default charset in getBytes gives the same bytes.
                webview.postUrl("https://secure.ccavenue.com/transaction/initTrans", postData.getBytes());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
