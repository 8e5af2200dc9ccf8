/*
 * Shows the logged-in seller's promo codes. onCreate applies the stored theme, then starts the
 * Promocode_List task, which fetches the codes over HTTP and fills pojo_promocode_lists, and its
 * onPostExecute attaches the list adapter. Row clicks come back through onClickedItem: one kind
 * opens a dialog listing the code's product names, the other stores the code's id in preferences
 * and opens the edit screen. onResume loads the list again only when the GlobalValues flag
 * "from_editpromocode_page" is true. It clears that flag first, so each time the flag is set there
 * is only one reload.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Adapter.Adapter_Promocode_List;
import com.talvedor.naturelife_seller.Adapter.Adapter_Promocodelist_Products;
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

public class Activity_Promocode_List extends AppCompatActivity implements Adapter_Promocode_List.onItemClick, Adapter_Promocodelist_Products.onItemClick{

    ImageView imgback;
    TextView texttitle;
    Context context;
    JSONParser jsonParser = new JSONParser();
    GlobalValues globalValues;
    RecyclerView recyclerview;
    LinearLayout layoutnodata;
    Adapter_Promocode_List.onItemClick mCallback;
    /**
     * Filled only by Promocode_List.onPostExecute. The list object is cleared and refilled, never
     * replaced, so any adapter that already holds it sees the new rows.
     */
    ArrayList<Pojo_Promocode_List> pojo_promocode_lists = new ArrayList<>();
    Dialog uploaddialog;
    String strregisterid, strregistername, strregistermobile, strregisteremail;
    Adapter_Promocodelist_Products.onItemClick mCallback1;
    String locatelanguage;
    RelativeLayout layoutmain;
    Button btnclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // "en", a blank value and the literal text "null" all become an empty string. Any other
        // language code is kept as stored.
        locatelanguage = getSharedPreferences("language", MODE_PRIVATE).getString("language", "");

        if (locatelanguage.trim().length() != 0 && !locatelanguage.equals("null")) {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        } else {
            locatelanguage = "";
        }

        // Theme positions 0 to 2 map to their styles, and any other value falls back to theme0.
        // setTheme must run before super.onCreate and setContentView so the inflated views pick up
        // the style.
        int apply_style = getSharedPreferences("theme", MODE_PRIVATE).getInt("position",0);
        if (apply_style==0){
            setTheme(R.style.theme0);
        }else if (apply_style==1){
            setTheme(R.style.theme1);
        }else if (apply_style==2) {
            setTheme(R.style.theme2);
        }else {
            setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode_list);
        context = this;
        globalValues = new GlobalValues(this);
        // Both callback fields point to this activity, so clicks in the list adapter and in the
        // product-dialog adapter come back to the matching onClickedItem overload.
        mCallback = this;
        mCallback1 = this;

        // Each value is an empty string when nothing was saved. strregisterid is sent to the
        // server as seller_id.
        SharedPreferences sharedPreferences = context.getSharedPreferences("registeruser", MODE_PRIVATE);
        strregisterid = sharedPreferences.getString("registerid", "");
        strregistername = sharedPreferences.getString("registername", "");
        strregistermobile = sharedPreferences.getString("registermobile", "");
        strregisteremail = sharedPreferences.getString("registeremail", "");



        imgback = (ImageView) findViewById(R.id.imgback);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        layoutnodata = (LinearLayout) findViewById(R.id.layoutnodata);
        texttitle = (TextView) findViewById(R.id.texttitle);
        layoutmain = (RelativeLayout) findViewById(R.id.layoutmain);
        btnclick = (Button) findViewById(R.id.btnclick);

        // The no-data view stays hidden until a load finishes with a status other than "success".
        layoutnodata.setVisibility(View.GONE);

        apply_theme();


        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is finished, so it is not left on the back stack behind the new one.
                startActivity(new Intent(context, Activity_Promocode.class));
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);

        // Without a connection the task is never started: a toast appears, the list stays empty
        // and the no-data view stays hidden.
        ConnectionDetector cd = new ConnectionDetector(context);
        if (cd.isConnectingToInternet()) {
            new Promocode_List().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }


    //Promocode List...
    class Promocode_List extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        /**
         * strstatus starts as "", so a failed or missing response counts as not successful in
         * onPostExecute.
         */
        String strstatus = "", strdata = "", strmessage = "";
        /**
         * Stays null when no response arrives, which tells onPostExecute to keep the current rows.
         */
        ArrayList<Pojo_Promocode_List> fetched = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // The dialog cannot be dismissed by the user while the request runs.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {

            List<NameValuePair> pramas = new ArrayList<>();
            // The only parameter is the seller id, and it is sent with a GET request.
            pramas.add(new BasicNameValuePair("seller_id", strregisterid));

            Log.e("testing", "userpramas = " + pramas);
            String url = "https://shop.example/live/api/rest/seller/promocode/list";
            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", pramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject object = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);

                    // A new list is started only once a response has arrived, so a reload replaces
                    // the entries instead of appending. With a null response the previous entries
                    // stay in the list.
                    fetched = new ArrayList<>();

                    // A missing key makes getString throw JSONException, which is caught below.
                    // The list has already been created at that point, so a status error still
                    // clears the displayed rows.
                    strstatus = object.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = object.getString("data");
                        JSONObject object1 = new JSONObject(strdata);
                        // The expected shape is status, then data, then data.promocodes_list, an
                        // array of codes. Each code has a products array of objects, and only
                        // their "name" values are kept. For example, products
                        // [{"name":"A"},{"name":"B"}] becomes ["A","B"].
                        String str_promocodes_list = object1.getString("promocodes_list");

                        JSONArray jsonArray = new JSONArray(str_promocodes_list);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object2 = jsonArray.getJSONObject(i);
                            Pojo_Promocode_List pojo_promocode_list = new Pojo_Promocode_List();
                            pojo_promocode_list.setPromocode_id(object2.getString("promocode_id"));
                            pojo_promocode_list.setPromocode(object2.getString("promocode"));
                            pojo_promocode_list.setPercentage(object2.getString("percentage"));
                            pojo_promocode_list.setFrom_date(object2.getString("from_date"));
                            pojo_promocode_list.setTo_date(object2.getString("to_date"));

                            String str_products = object2.getString("products");
                            JSONArray productsarray = new JSONArray(str_products);
                            ArrayList<String> strings = new ArrayList<>();
                            for (int j = 0; j < productsarray.length(); j++) {
                                JSONObject jsonObject = productsarray.getJSONObject(j);
                                strings.add(jsonObject.getString("name"));
                            }
                            pojo_promocode_list.setProducts(strings);
                            fetched.add(pojo_promocode_list);
                        }
                    }
                } catch (JSONException e) {
                    // If parsing fails partway through the array, fetched keeps the codes parsed
                    // so far. With status already "success", those partial rows are shown.
                    e.printStackTrace();
                }

            }
            // The return value isn't used. onPostExecute reads strstatus and the fetched list.
            return null;
        }

        @Override
        protected void onPostExecute(final String file_url) {
            super.onPostExecute(file_url);
            // The progress dialog is closed before any branch runs, so it also closes on failure.
            mProgress.dismiss();
            if (fetched != null) {
                pojo_promocode_lists.clear();
                pojo_promocode_lists.addAll(fetched);
                if (recyclerview.getAdapter() != null) {
                    recyclerview.getAdapter().notifyDataSetChanged();
                }
            }

            // On success a new adapter is built over the same list object. On any other status,
            // including the "" left by a null response, only the no-data view is shown, and rows
            // from earlier loads stay in the list.
            if (strstatus.equals("success")) {
                layoutnodata.setVisibility(View.GONE);
                Adapter_Promocode_List adapter_promocode_list = new Adapter_Promocode_List(context, pojo_promocode_lists, mCallback);
                recyclerview.setAdapter(adapter_promocode_list);
            }else {
                layoutnodata.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClickedItem(int position, String id,int from) {
        //promocodelist products dialog view...
        if (from == 1){
            //1 means open products dialog and 2 means open edit promocode details page...
            uploaddialog = new Dialog(context);
            uploaddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content = inflater.inflate(R.layout.dialog_promocodelist_products, null);
            uploaddialog.setContentView(content);
            // Touching outside the dialog does not close it. The close icon calls dismiss.
            uploaddialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(uploaddialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            // The transparent window background lets the dialog layout's own background and shape
            // show.
            uploaddialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView imgclose = (ImageView) content.findViewById(R.id.imgclose);

            // This is the dialog's own list, and it hides the activity's recyclerview field inside
            // this method.
            RecyclerView recyclerview = (RecyclerView) content.findViewById(R.id.recyclerview);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            recyclerview.setLayoutManager(manager);

            imgclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uploaddialog.dismiss();
                }
            });
            ArrayList<String> strings = new ArrayList<>();
            // The dialog shows the product names stored for the clicked row. Its adapter reports
            // clicks to mCallback1, which reaches the empty overload below.
            strings = pojo_promocode_lists.get(position).getProducts();
            recyclerview.setAdapter(new Adapter_Promocodelist_Products(context, strings, mCallback1));

            uploaddialog.show();
        }else if (from == 2){
            // The edit screen gets the id through the "editpromocodedetails" preferences. commit
            // writes synchronously, so the value is stored before startActivity runs.
            SharedPreferences.Editor editor = context.getSharedPreferences("editpromocodedetails", MODE_PRIVATE).edit();
            editor.putString("id", id);
            editor.commit();
            Intent intent = new Intent(context, Activity_Edit_Promocode.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClickedItem(String url, String name,int from) {
        //products dialog adapter
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate. The onCreate load is not repeated here unless
        // the flag is set.
        if (globalValues.getBoolean("from_editpromocode_page")){
            globalValues.put("from_editpromocode_page", false);
            ConnectionDetector cd = new ConnectionDetector(context);
            if (cd.isConnectingToInternet()) {
                new Promocode_List().execute();
            } else {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Each color has a hex default. Only bg is applied, to the title text. Color.parseColor throws
     * IllegalArgumentException if a stored value is not a valid color string.
     */
    private void apply_theme() {

        SharedPreferences shared_theme = getSharedPreferences("theme", MODE_PRIVATE);
        int position = shared_theme.getInt("position",0);
        String bg = shared_theme.getString("bg", "#007409");
        String bg_secondary = shared_theme.getString("bg_secondary", "#d0f8ce");
        String text = shared_theme.getString("text", "#000000");
        String text_secondary = shared_theme.getString("text_secondary", "#FFFFFF");
        String button = shared_theme.getString("button", "#007409");
        String button_secondary = shared_theme.getString("button_secondary", "#2a36b1");

        texttitle.setTextColor(Color.parseColor(bg));
    }

}
