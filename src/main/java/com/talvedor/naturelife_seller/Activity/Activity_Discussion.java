/*
 * Shows a discussion screen with a horizontal strip of categories and a vertical list of posts,
 * both loaded from a REST API by AsyncTask inner classes. onCreate reads the language, theme and
 * registered user from SharedPreferences, wires the views and starts Category_List and then
 * Myfeeds_List. Taps come back from the two adapters through the onClickedItem overloads, which
 * store the chosen category position and id or the post id in fields and then launch the matching
 * task. The tasks read those fields in doInBackground and update the shared lists, adapters,
 * heading and subscribe button in onPostExecute. onResume reloads everything once when the
 * "from_discussion_create_postpage" flag in GlobalValues is set.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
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

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvedor.naturelife_seller.Adapter.Adapter_Discussion_Category;
import com.talvedor.naturelife_seller.Adapter.Adapter_Discussion_Product;
import com.talvedor.naturelife_seller.Pojo.Pojo_Discussion_Category;
import com.talvedor.naturelife_seller.Pojo.Pojo_Discussion_Product;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both adapters' click interfaces; the two onClickedItem overloads are told apart by
 * their first parameter type, int for category taps and String for post taps.
 */
public class Activity_Discussion extends AppCompatActivity implements Adapter_Discussion_Category.onItemClick,Adapter_Discussion_Product.onItemClick {
    Context context;
    /**
     * Mirrors the subscription state of the category shown in the heading and decides whether a
     * tap on the subscribe button runs Subcribe or UnSubcribe; it is reset to false whenever the
     * "My feeds" view is shown.
     */
    boolean is_subscribed=false;

    /**
     * Index into pojo_discussion_categories of the last tapped category; Subcribe and UnSubcribe
     * write their updated entry back at this index.
     */
    int intposition=0;

    /**
     * The register fields come from the "registeruser" preferences, and strregisterid is sent as
     * user_id with every request; an empty strcategory_id means the "My feeds" entry, and
     * strpostid is set by a post tap before Like or UnLike reads it.
     */
    String strregisterid="",strregistername="",strregistermobile="",strregisteremail="",strcategory_id="",strpostid="";

    Adapter_Discussion_Category adapter_discussion_category;
    Adapter_Discussion_Product adapter_discussion_product;

    RecyclerView recyclerview,recyclerviewproduct;
    TextView textname,textsubtotal,textsubscribe;
    ImageView imgback;
    /**
     * Layout manager for the category strip; the post list gets its own local manager in onCreate.
     */
    RecyclerView.LayoutManager mLayoutManager;

    GlobalValues globalValues;

    JSONParser jsonParser = new JSONParser();

    RelativeLayout layoutmain,layoutmain1,layoutheading;

    /**
     * Both callbacks hold this activity and are handed to the adapters each time a task builds a
     * new adapter in onPostExecute.
     */
    Adapter_Discussion_Category.onItemClick mCallback;
    Adapter_Discussion_Product.onItemClick mCallback1;

    LinearLayout layoutnodata;
    CircleImageView image;
    FloatingActionButton btnfloat;

    /**
     * Replaced as a whole by Category_List only when the category request succeeds, so a failed
     * reload keeps the previous categories.
     */
    ArrayList<Pojo_Discussion_Category> pojo_discussion_categories=new ArrayList<>();
    /**
     * Reassigned to a fresh list inside doInBackground of both Product_list and Myfeeds_List, so
     * whichever of those tasks parses a response last decides the list that is shown.
     */
    ArrayList<Pojo_Discussion_Product> pojo_discussion_products=new ArrayList<>();
    /**
     * An empty value means text is shown as received; any other value is passed to
     * TranslatorClass.translate for titles, descriptions and category names.
     */
    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing key yields the empty default; blank text, the literal "null" and "en" are all
        // collapsed to empty below, so later code only needs to test for the empty string.
        SharedPreferences prefs = getSharedPreferences("language", MODE_PRIVATE);
        String restoredText = prefs.getString("language", "");
        if (restoredText != null) {
            locatelanguage = prefs.getString("language", "");

            if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
                locatelanguage = "";
            }
            else if(locatelanguage.equals("en"))
            {
                locatelanguage = "";
            }
        }
        else
        {
            locatelanguage = "";
        }

        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks up the chosen style.
        SharedPreferences settings = getSharedPreferences("theme", MODE_PRIVATE);

        int theme_position=settings.getInt("position",0);

        if(theme_position==0)
        {
            setTheme(R.style.theme0);
        }
        else if(theme_position==1)
        {
            setTheme(R.style.theme1);
        }
        else if(theme_position==2)
        {
            setTheme(R.style.theme2);
        }
        else
        {
            // Any stored position other than 0, 1 or 2 falls back to theme0.
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion);
        // GlobalValues wraps this activity; onResume reads and clears a flag through it.
        globalValues=new GlobalValues(Activity_Discussion.this);

        context = Activity_Discussion.this;

        // Stored so that tasks created later can pass this activity to the adapters they build.
        mCallback=this;
        mCallback1=this;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Mode 0 is MODE_PRIVATE; a key that was never stored gives an empty string, which is then
        // sent as an empty user_id.
        SharedPreferences pref = context.getSharedPreferences("registeruser", 0);
        strregisterid=pref.getString("registerid","");
        strregistername=pref.getString("registername","");
        strregistermobile=pref.getString("registermobile","");
        strregisteremail=pref.getString("registeremail","");


        textname=findViewById(R.id.textname);
        textsubtotal=findViewById(R.id.textsubtotal);
        textsubscribe=findViewById(R.id.textsubscribe);
        image=findViewById(R.id.image);
        recyclerview=findViewById(R.id.recyclerview);
        recyclerviewproduct=findViewById(R.id.recyclerviewproduct);
        imgback=findViewById(R.id.imgback);
        layoutmain=findViewById(R.id.layoutmain);
        layoutmain1=findViewById(R.id.layoutmain1);
        layoutnodata=findViewById(R.id.layoutnodata);
        layoutheading=findViewById(R.id.layoutheading);
        btnfloat=findViewById(R.id.btnfloat);

        // The screen opens in the "My feeds" view, which has no category header, and the
        // empty-state layout stays hidden until a post request fails.
        layoutnodata.setVisibility(View.GONE);
        layoutheading.setVisibility(View.GONE);

        // Runs after the views are found because it colours layoutmain and layoutmain1.
        apply_theme();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Categories scroll sideways; the post list below uses a default vertical manager.
        mLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        recyclerview.setLayoutManager(mLayoutManager);

        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(context);
        recyclerviewproduct.setLayoutManager(mLayoutManager2);

        btnfloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,Activity_Discussion_Create_Post.class));
            }
        });

        // Sends a remove request when already subscribed and a store request otherwise; the
        // button's text, colour and background change only in the task's onPostExecute after a
        // "success" status, so a failed request leaves the button as it was.
        textsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(is_subscribed)
                {
                    if (new ConnectionDetector(context).isConnectingToInternet())
                    {
                        new UnSubcribe().execute();
                    }
                    else
                    {
                        Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    if (new ConnectionDetector(context).isConnectingToInternet())
                    {
                        new Subcribe().execute();
                    }
                    else
                    {
                        Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // AsyncTask.execute runs tasks one after another on a single background thread, so the
        // category list is fetched before the subscribed feed, and each task shows its own
        // progress dialog.
        if (new ConnectionDetector(context).isConnectingToInternet())
        {
            new Category_List().execute();

            new Myfeeds_List().execute();
        }
        else
        {
            Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClickedItem(int position, String category_id, int type) {
        if(type==1)
        {
            intposition=position;
            strcategory_id=category_id;

            // Returning to "My feeds" hides the header and reloads the posts of every subscribed
            // category instead of one category's posts.
            if(strcategory_id.isEmpty())
            {
                is_subscribed=false;
                layoutheading.setVisibility(View.GONE);
                if (new ConnectionDetector(context).isConnectingToInternet())
                {
                    new Myfeeds_List().execute();
                }
                else
                {
                    Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                layoutheading.setVisibility(View.VISIBLE);

                // position indexes the same list the category adapter was built from, so the
                // header shows the tapped entry.
                Pojo_Discussion_Category pojo_discussion_category=pojo_discussion_categories.get(position);

                textname.setText(pojo_discussion_category.getName());
                // Chooses singular or plural wording from the raw count text, for example "1"
                // gives "1" plus the subscriber string and "5" gives "5" plus the subscribers
                // string.
                if(pojo_discussion_category.getSubscribers().equals("0")||pojo_discussion_category.getSubscribers().equals("1"))
                {
                    textsubtotal.setText(pojo_discussion_category.getSubscribers()+" "+getString(R.string.subscriber));
                }
                else
                {
                    textsubtotal.setText(pojo_discussion_category.getSubscribers()+" "+getString(R.string.subcribers));

                }

                // Only the exact text "0" counts as not subscribed; any other value, such as "1",
                // shows the subscribed style.
                if(pojo_discussion_category.getSubscribed().equals("0"))
                {
                    is_subscribed=false;
                    textsubscribe.setText(R.string.subscribe);
                    textsubscribe.setTextColor(context.getResources().getColor(R.color.theme));
                    textsubscribe.setBackground(context.getResources().getDrawable(R.drawable.shape_subscribe_unclick_theme0));
                }
                else
                {
                    is_subscribed=true;
                    textsubscribe.setText(R.string.subscribed);
                    textsubscribe.setTextColor(context.getResources().getColor(R.color.white));
                    textsubscribe.setBackground(context.getResources().getDrawable(R.drawable.shape_subscribe_click_theme0));
                }

                // Glide shows the placeholder while the category image loads and the logo if
                // loading fails.
                Glide.with(context)
                        .load(pojo_discussion_category.getImageUrl())
                        .centerCrop()
                        .placeholder(R.drawable.black_white_logo)
                        .error(R.drawable.logo)
                        .into(image);

                // Loads only the posts of the tapped category into the shared post list.
                if (new ConnectionDetector(context).isConnectingToInternet())
                {
                    new Product_list().execute();
                }
                else
                {
                    Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onClickedItem(String position, String post_id, int type) {

        // Stored before the type check, so a tap of any type updates the post id that Like and
        // UnLike later send.
        strpostid=post_id;

        // Type 1 likes and type 2 unlikes the post; the post list is not reloaded afterwards, so
        // each post keeps the like value it was loaded with.
        if(type==1)
        {
            if (new ConnectionDetector(context).isConnectingToInternet())
            {
                new Like().execute();
            }
            else
            {
                Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
            }
        }
        else if(type==2)
        {
            if (new ConnectionDetector(context).isConnectingToInternet())
            {
                new UnLike().execute();
            }
            else
            {
                Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so each time it is set causes one reload on
        // resume.
        if(globalValues.getBoolean("from_discussion_create_postpage"))
        {
            globalValues.put("from_discussion_create_postpage",false);
            if (new ConnectionDetector(context).isConnectingToInternet())
            {
                // Resets to the "My feeds" state, matching the fresh category list whose first
                // entry is "My feeds".
                strcategory_id="";
                is_subscribed=false;
                layoutheading.setVisibility(View.GONE);

                new Category_List().execute();

                new Myfeeds_List().execute();
            }
            else
            {
                Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the theme colours with hex defaults; only bg and bg_secondary are used here.
     * Color.parseColor throws IllegalArgumentException if a stored value is not a valid colour
     * string.
     */
    private void apply_theme()
    {
        SharedPreferences settings = getSharedPreferences("theme", MODE_PRIVATE);
        int theme_position=settings.getInt("position",0);
        String strbg=settings.getString("bg","#007409");
        String strbgsecondary=settings.getString("bg_secondary","#d0f8ce");
        String strtext=settings.getString("text","#000000");
        String strtextsecondary=settings.getString("text_secondary","#FFFFFF");
        String strbutton=settings.getString("button","#007409");
        String strbuttonsecondary=settings.getString("button_secondary","#2a36b1");

        layoutmain.setBackgroundColor(Color.parseColor(strbgsecondary));
        layoutmain1.setBackgroundColor(Color.parseColor(strbg));
    }

    /**
     * Fetches the posts of strcategory_id and shows them in the post list, or shows the
     * empty-state layout when the status is not "success".
     */
    class Product_list extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        /**
         * strstatus stays empty when no response arrives, which onPostExecute treats like any
         * other failure.
         */
        String strstatus="",strdata="",strmessage="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... params) {

            List<NameValuePair> jsonparams = new ArrayList<NameValuePair>();
            jsonparams.add(new BasicNameValuePair("user_id", strregisterid));
            // Reads the field at run time, so the id is whatever the latest category tap stored.
            jsonparams.add(new BasicNameValuePair("category_id", strcategory_id));

            Log.e("testing","userpramas = "+jsonparams);
            Log.e("testing","url = "+"https://api.example/api/rest/discussion_platform/posts/list");

            JSONObject json = jsonParser.makeHttpRequest("https://api.example/api/rest/discussion_platform/posts/list", "GET",jsonparams,"");

            Log.e("testing","json = "+json);
            // A null response skips parsing, leaves the previous post list in place and leaves
            // strstatus empty.
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject c = new JSONObject(json.toString());
                    Log.e("testing","result is : "+json);

                    // The list is replaced as soon as a response parses, before the status is
                    // checked, so a non-success reply leaves an empty list.
                    pojo_discussion_products=new ArrayList<>();

                    strstatus=c.getString("status");

                    if(strstatus.equals("success"))
                    {
                        strdata=c.getString("data");

                        JSONArray jsonArray=new JSONArray(strdata);

                        // getString throws JSONException when id, user_id, imageUrl or like is
                        // missing; the catch below then stops the loop, and because strstatus is
                        // already "success" the posts parsed so far are still shown.
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);

                            Pojo_Discussion_Product pojo_discussion_product=new Pojo_Discussion_Product();

                            pojo_discussion_product.setId(jsonObject.getString("id"));
                            pojo_discussion_product.setUser_id(jsonObject.getString("user_id"));
                            pojo_discussion_product.setImage(jsonObject.getString("imageUrl"));
                            pojo_discussion_product.setLike(jsonObject.getString("like"));

                            // title uses optString, which gives an empty string when the key is
                            // absent; here description uses getString, while the translated branch
                            // uses optString for both fields.
                            if (locatelanguage.equals("")||locatelanguage.equals("en")) {
                                pojo_discussion_product.setName(jsonObject.optString("title"));
                                pojo_discussion_product.setContent(jsonObject.getString("description"));
                            }
                            else
                            {
                                // Translation runs on the background thread, once for each title
                                // and once for each description.
                                pojo_discussion_product.setName(TranslatorClass.translate(context,locatelanguage,jsonObject.optString("title")));
                                pojo_discussion_product.setContent(TranslatorClass.translate(context,locatelanguage,jsonObject.optString("description")));
                            }

                            pojo_discussion_products.add(pojo_discussion_product);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            mProgress.dismiss();

            // A new adapter is built on every load instead of notifying the old one, so it always
            // wraps the list object currently held in the field.
            adapter_discussion_product=new Adapter_Discussion_Product(context,pojo_discussion_products,mCallback1);
            recyclerviewproduct.setAdapter(adapter_discussion_product);

            // Any status other than "success", including no response at all, hides the list and
            // shows the empty-state layout.
            if(strstatus.equals("success"))
            {
                layoutnodata.setVisibility(View.GONE);
                recyclerviewproduct.setVisibility(View.VISIBLE);
            }
            else
            {
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerviewproduct.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the subscribed feed: the response data is an array of subscriptions, each holding a
     * category object with its own posts array, and all those posts are flattened into one list in
     * response order.
     */
    class Myfeeds_List extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus="",strdata="",strmessage="";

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

            List<NameValuePair> jsonparams = new ArrayList<NameValuePair>();
            // Only the user id is sent; the server picks the subscribed categories.
            jsonparams.add(new BasicNameValuePair("user_id", strregisterid));

            Log.e("testing","userpramas = "+jsonparams);
            Log.e("testing","url = "+"https://api.example/api/rest/discussion_platform/subscribe/list");

            JSONObject json = jsonParser.makeHttpRequest("https://api.example/api/rest/discussion_platform/subscribe/list", "GET", jsonparams, "");

            Log.e("testing","json = "+json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject c = new JSONObject(json.toString());
                    Log.e("testing","result is : "+json);

                    // Replaces the shared post list the same way Product_list does, so the later
                    // of the two tasks decides what is shown.
                    pojo_discussion_products=new ArrayList<>();

                    strstatus=c.getString("status");

                    if(strstatus.equals("success"))
                    {
                        strdata=c.getString("data");

                        JSONArray jsonArray=new JSONArray(strdata);

                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);

                            // getString returns the nested object as JSON text, which is then
                            // parsed again into jsonCategory and its posts array.
                            String strcategory=jsonObject.getString("category");
                            JSONObject jsonCategory=new JSONObject(strcategory);
                            String strposts=jsonCategory.getString("posts");

                            JSONArray jsonArrayPosts=new JSONArray(strposts);
                            // For example, two subscriptions holding 3 and 2 posts give 5 entries,
                            // the first category's posts first.
                            for(int j=0;j<jsonArrayPosts.length();j++)
                            {
                                JSONObject jsonObjectPost=jsonArrayPosts.getJSONObject(j);

                                Pojo_Discussion_Product pojo_discussion_product=new Pojo_Discussion_Product();

                                pojo_discussion_product.setId(jsonObjectPost.getString("id"));
                                pojo_discussion_product.setUser_id(jsonObjectPost.getString("user_id"));
                                pojo_discussion_product.setImage(jsonObjectPost.getString("imageUrl"));
                                // Feed items carry their like state under "liked", whereas
                                // Product_list reads "like".
                                pojo_discussion_product.setLike(jsonObjectPost.getString("liked"));

                                if (locatelanguage.equals("")||locatelanguage.equals("en")) {
                                    pojo_discussion_product.setName(jsonObjectPost.optString("title"));
                                    pojo_discussion_product.setContent(jsonObjectPost.getString("description"));
                                }
                                else
                                {
                                    pojo_discussion_product.setName(TranslatorClass.translate(context,locatelanguage,jsonObjectPost.optString("title")));
                                    pojo_discussion_product.setContent(TranslatorClass.translate(context,locatelanguage,jsonObjectPost.optString("description")));
                                }

                                pojo_discussion_products.add(pojo_discussion_product);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            mProgress.dismiss();

            // Same display rule as Product_list: a new adapter, and the empty-state layout unless
            // the status is "success".
            adapter_discussion_product=new Adapter_Discussion_Product(context,pojo_discussion_products,mCallback1);
            recyclerviewproduct.setAdapter(adapter_discussion_product);

            if(strstatus.equals("success"))
            {
                layoutnodata.setVisibility(View.GONE);
                recyclerviewproduct.setVisibility(View.VISIBLE);
            }
            else
            {
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerviewproduct.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the categories into a list owned by this task and publishes it to
     * pojo_discussion_categories only on "success".
     */
    class Category_List extends AsyncTask<String, String, String> {

        /**
         * A task-local list, so a failed request never touches the list the adapter currently
         * shows.
         */
        ArrayList<Pojo_Discussion_Category> categories=new ArrayList<>();

        ProgressDialog mProgress;
        String strstatus="",strdata="",strmessage="";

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

            List<NameValuePair> jsonparams = new ArrayList<NameValuePair>();
            jsonparams.add(new BasicNameValuePair("user_id", strregisterid));

            Log.e("testing","userpramas = "+jsonparams);
            Log.e("testing","url = "+"https://api.example/api/rest/discussion_platform/category/list");

            JSONObject json = jsonParser.makeHttpRequest("https://api.example/api/rest/discussion_platform/category/list", "GET", jsonparams, "");

            Log.e("testing","json = "+json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject c = new JSONObject(json.toString());
                    Log.e("testing","result is : "+json);

                    // The list is emptied once a response has parsed, so entries from an earlier
                    // run are never kept.
                    categories.clear();

                    strstatus=c.getString("status");

                    if(strstatus.equals("success"))
                    {
                        strdata=c.getString("data");

                        // A synthetic first entry with empty id, image and counts stands for "My
                        // feeds"; onClickedItem recognises it by its empty id. For example, three
                        // categories from the server give a list of four, with the server
                        // categories at indexes 1 to 3.
                        Pojo_Discussion_Category pojo_discussion_category=new Pojo_Discussion_Category();
                        pojo_discussion_category.setId("");
                        pojo_discussion_category.setImageUrl("");
                        pojo_discussion_category.setSubscribed("");
                        pojo_discussion_category.setSubscribers("");

                        if (locatelanguage.equals("")||locatelanguage.equals("en")) {
                            pojo_discussion_category.setName("My feeds");
                        }
                        else
                        {
                            // The label is translated like the server names when a language is
                            // set.
                            pojo_discussion_category.setName(TranslatorClass.translate(context,locatelanguage,"My feeds"));
                        }

                        categories.add(pojo_discussion_category);

                        JSONArray jsonArray=new JSONArray(strdata);

                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);

                            Pojo_Discussion_Category pojo_discussion_category01=new Pojo_Discussion_Category();
                            // getString throws JSONException if id, imageUrl, subscribed or
                            // subscribers is missing, which ends parsing; the entries added so far
                            // are still published because the status is already "success".
                            pojo_discussion_category01.setId(jsonObject.getString("id"));
                            pojo_discussion_category01.setImageUrl(jsonObject.getString("imageUrl"));
                            pojo_discussion_category01.setSubscribed(jsonObject.getString("subscribed"));
                            pojo_discussion_category01.setSubscribers(jsonObject.getString("subscribers"));

                            if (locatelanguage.equals("")||locatelanguage.equals("en")) {
                                pojo_discussion_category01.setName(jsonObject.optString("name"));
                            }
                            else
                            {
                                pojo_discussion_category01.setName(TranslatorClass.translate(context,locatelanguage,jsonObject.optString("name")));
                            }

                            categories.add(pojo_discussion_category01);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            mProgress.dismiss();

            if(strstatus.equals("success"))
            {
                // The task's list becomes the shared list, and the adapter is rebuilt around it so
                // that category positions match what the callbacks index.
                pojo_discussion_categories=categories;
                Log.e("testing","category size : "+pojo_discussion_categories.size());

                adapter_discussion_category=new Adapter_Discussion_Category(context,pojo_discussion_categories,mCallback);
                recyclerview.setAdapter(adapter_discussion_category);
            }
            else
            {
                // On failure the earlier categories and adapter stay in place and only a toast is
                // shown.
                Toast.makeText(context,R.string.no_data_available,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes the user's subscription to strcategory_id and, on "success", updates the category
     * entry at intposition and the subscribe button.
     */
    class UnSubcribe extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus="",strdata="",strmessage="";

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

            List<NameValuePair> jsonparams = new ArrayList<NameValuePair>();
            jsonparams.add(new BasicNameValuePair("user_id", strregisterid));
            jsonparams.add(new BasicNameValuePair("category_id", strcategory_id));

            Log.e("testing","userpramas = "+jsonparams);
            Log.e("testing","url = "+"https://api.example/api/rest/discussion_platform/subscribe/remove");

            // The body of the reply is not used; only its status decides the outcome in
            // onPostExecute.
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/api/rest/discussion_platform/subscribe/remove", "POST", jsonparams, "");

            Log.e("testing","json = "+json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject c = new JSONObject(json.toString());
                    Log.e("testing","result is : "+json);

                    strstatus=c.getString("status");

                    if(strstatus.equals("success"))
                    {

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            mProgress.dismiss();

            if(strstatus.equals("success"))
            {
                Pojo_Discussion_Category pojo_discussion_category=pojo_discussion_categories.get(intposition);
                // Example: a stored count of "12" becomes 11 and is stored back as "11";
                // Integer.parseInt throws NumberFormatException if the count is not a plain
                // integer.
                int subscribers=Integer.parseInt(pojo_discussion_category.getSubscribers())-1;

                // A new entry is built, copying id, name and image, with the subscribed flag "0"
                // and the new count, and it replaces the old one in the list.
                Pojo_Discussion_Category pojo_discussion_category01=new Pojo_Discussion_Category();
                pojo_discussion_category01.setId(pojo_discussion_category.getId());
                pojo_discussion_category01.setName(pojo_discussion_category.getName());
                pojo_discussion_category01.setImageUrl(pojo_discussion_category.getImageUrl());
                pojo_discussion_category01.setSubscribed("0");
                pojo_discussion_category01.setSubscribers(subscribers+"");

                pojo_discussion_categories.set(intposition,pojo_discussion_category01);

                // Refreshes the category strip so the changed entry is redrawn from the list.
                adapter_discussion_category.notifyDataSetChanged();

                // Brings the field and the button back in line with the new state, so the next tap
                // sends a store request.
                is_subscribed=false;
                textsubscribe.setText(R.string.subscribe);
                textsubscribe.setTextColor(context.getResources().getColor(R.color.theme));
                textsubscribe.setBackground(context.getResources().getDrawable(R.drawable.shape_subscribe_unclick_theme0));
            }
            else
            {
                Toast.makeText(context,R.string.failed,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the user's subscription to strcategory_id and, on "success", marks the entry at
     * intposition as subscribed and raises its count.
     */
    class Subcribe extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus="",strdata="",strmessage="";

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

            List<NameValuePair> jsonparams = new ArrayList<NameValuePair>();
            jsonparams.add(new BasicNameValuePair("user_id", strregisterid));
            jsonparams.add(new BasicNameValuePair("category_id", strcategory_id));

            Log.e("testing","userpramas = "+jsonparams);
            Log.e("testing","url = "+"https://api.example/api/rest/discussion_platform/subscribe/store");

            JSONObject json = jsonParser.makeHttpRequest("https://api.example/api/rest/discussion_platform/subscribe/store", "POST", jsonparams, "");

            Log.e("testing","json = "+json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject c = new JSONObject(json.toString());
                    Log.e("testing","result is : "+json);

                    strstatus=c.getString("status");

                    if(strstatus.equals("success"))
                    {

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            mProgress.dismiss();

            if(strstatus.equals("success"))
            {
                Pojo_Discussion_Category pojo_discussion_category=pojo_discussion_categories.get(intposition);
                // Example: "12" becomes 13 and is stored as "13"; the same NumberFormatException
                // applies to a count that is not numeric.
                int subscribers=Integer.parseInt(pojo_discussion_category.getSubscribers())+1;

                Pojo_Discussion_Category pojo_discussion_category01=new Pojo_Discussion_Category();
                pojo_discussion_category01.setId(pojo_discussion_category.getId());
                pojo_discussion_category01.setName(pojo_discussion_category.getName());
                pojo_discussion_category01.setImageUrl(pojo_discussion_category.getImageUrl());
                // The flag "1" makes a later tap on this category show the subscribed style,
                // because only "0" counts as unsubscribed.
                pojo_discussion_category01.setSubscribed("1");
                pojo_discussion_category01.setSubscribers(subscribers+"");

                pojo_discussion_categories.set(intposition,pojo_discussion_category01);

                adapter_discussion_category.notifyDataSetChanged();

                // Once this is set, the next tap on the button runs UnSubcribe.
                is_subscribed=true;
                textsubscribe.setText(R.string.subscribed);
                textsubscribe.setTextColor(context.getResources().getColor(R.color.white));
                textsubscribe.setBackground(context.getResources().getDrawable(R.drawable.shape_subscribe_click_theme0));
            }
            else
            {
                Toast.makeText(context,R.string.failed,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes the user's like from strpostid; on "success" it only shows a toast and changes no
     * list entry.
     */
    class UnLike extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus="",strdata="",strmessage="";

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

            List<NameValuePair> jsonparams = new ArrayList<NameValuePair>();
            jsonparams.add(new BasicNameValuePair("user_id", strregisterid));
            // strpostid is the id stored by the most recent post tap.
            jsonparams.add(new BasicNameValuePair("post_id", strpostid));

            Log.e("testing","userpramas = "+jsonparams);
            Log.e("testing","url = "+"https://api.example/api/rest/discussion_platform/likes/remove");

            JSONObject json = jsonParser.makeHttpRequest("https://api.example/api/rest/discussion_platform/likes/remove", "POST", jsonparams, "");

            Log.e("testing","json = "+json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject c = new JSONObject(json.toString());
                    Log.e("testing","result is : "+json);

                    strstatus=c.getString("status");

                    if(strstatus.equals("success"))
                    {

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            mProgress.dismiss();

            // Any status other than "success", including no response, gives the failure toast.
            if(strstatus.equals("success"))
            {
                Toast.makeText(context,R.string.unliked_successfully,Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context,R.string.failed,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores a like on strpostid for the user; the result is reported only by a toast.
     */
    class Like extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus="",strdata="",strmessage="";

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

            List<NameValuePair> jsonparams = new ArrayList<NameValuePair>();
            jsonparams.add(new BasicNameValuePair("user_id", strregisterid));
            // Sends the same two parameters as UnLike, to the store endpoint.
            jsonparams.add(new BasicNameValuePair("post_id", strpostid));

            Log.e("testing","userpramas = "+jsonparams);
            Log.e("testing","url = "+"https://api.example/api/rest/discussion_platform/likes/store");

            JSONObject json = jsonParser.makeHttpRequest("https://api.example/api/rest/discussion_platform/likes/store", "POST", jsonparams, "");

            Log.e("testing","json = "+json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject c = new JSONObject(json.toString());
                    Log.e("testing","result is : "+json);

                    strstatus=c.getString("status");

                    if(strstatus.equals("success"))
                    {

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            mProgress.dismiss();

            // The shown post keeps its old like value until a list is reloaded, because this task
            // does not touch pojo_discussion_products.
            if(strstatus.equals("success"))
            {
                Toast.makeText(context,R.string.liked_successfully,Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context,R.string.failed,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
