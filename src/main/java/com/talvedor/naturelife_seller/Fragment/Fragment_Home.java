/*
 * Builds the home screen: a horizontal category strip and a two-column product grid, each filled
 * by an AsyncTask inner class that parses JSON on a worker thread and updates shared lists and
 * views in onPostExecute. onCreateView applies the saved language, binds views and listeners, and
 * starts the category, first-page product and profile requests; swipe-to-refresh and a successful
 * rating upload start the same three again. Scrolling to the bottom appends further pages through
 * a second product task, guarded by the paging flags. The profile response can list products
 * awaiting review, which opens a bottom-sheet rating dialog whose answers are sent in one request,
 * while a filter dialog stores search criteria in preferences and opens the search results screen.
 */
package com.talvedor.naturelife_seller.Fragment;

import static android.content.Context.MODE_PRIVATE;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talvedor.naturelife_seller.Activity.Activity_Search;
import com.talvedor.naturelife_seller.Activity.Activity_Search_Details;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Adapter.Adapter_Rating_Home;
import com.talvedor.naturelife_seller.Adapter.Adapter_category_home;
import com.talvedor.naturelife_seller.Adapter.Adapter_product_home;
import com.talvedor.naturelife_seller.Pojo.Pojo_Rating_Home;
import com.talvedor.naturelife_seller.Pojo.Pojo_Rating_Home_Applied;
import com.talvedor.naturelife_seller.Pojo.Pojo_Rating_Home_For_Upload;
import com.talvedor.naturelife_seller.Pojo.Pojo_category_home;
import com.talvedor.naturelife_seller.Pojo.Pojo_product_home;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.DbHelper;
import com.talvedor.naturelife_seller.Utilities.Distance_Calculator;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself as the click callback to both the product adapter and the rating
 * adapter, through mCallback and mCallback1.
 */
public class Fragment_Home extends Fragment implements Adapter_product_home.onItemClick, Adapter_Rating_Home.onItemClick {

    CardView card_search;
    LinearLayout categories_layout, featured_layout;
    RecyclerView categories_recyclerview, featured_recyclerview;
    SwipeRefreshLayout swiperefreshlayout;
    ImageView imgfilter;
    Dialog languagedialog;
    GridLayoutManager gridLayoutManager;
    /**
     * strpagenumber is the page number last requested from the product list; it restarts at 1 on
     * refresh and is incremented before each next-page request, so the first appended page is page
     * 2.
     */
    int strpagenumber = 1, pastVisiblesItems, visibleItemCount, totalItemCount;
    boolean loading = true;
    /**
     * Stays true while further pages may exist; a next-page request that does not end in success
     * sets it false, which stops the scroll listener from asking again until a refresh or a
     * successful rating upload resets it.
     */
    boolean pagination_done = true;
    /**
     * Set when a next-page request starts and cleared in that task's onPostExecute, so repeated
     * scroll events at the bottom start at most one next-page request at a time.
     */
    boolean loading_more = false;
    LinearLayout layoutloader;
    TextView textloader;
    NestedScrollView nested_scrollview;
    Adapter_product_home adapter_product_home;
    ShimmerRecyclerView shimmer_recycler_product, shimmer_recycler_category;
    CountDownTimer countDownTimer;
    long timeLeftinMilliseconds = 30000;
    JSONParser jsonParser = new JSONParser();
    /**
     * Backing list of the category adapter; replaced as a whole only when GetCategories succeeds.
     */
    ArrayList<Pojo_category_home> pojo_category_homes = new ArrayList<>();
    /**
     * The list instance the product adapter is built on: GetProducts clears and refills it for
     * page one, GetProducts1 appends later pages to it.
     */
    ArrayList<Pojo_product_home> pojo_product_homes = new ArrayList<>();
    /**
     * Products awaiting a review, rebuilt by GetProfile from the profile response and shown by the
     * rating dialog.
     */
    ArrayList<Pojo_Rating_Home> pojo_rating_homes = new ArrayList<>();
    /**
     * Rebuilt from the rating map on each submit tap and read by ApplyRating to build the request
     * fields.
     */
    ArrayList<Pojo_Rating_Home_For_Upload> pojo_rating_home_for_uploads = new ArrayList<>();
    Adapter_product_home.onItemClick mCallback;
    Adapter_Rating_Home.onItemClick mCallback1;
    /**
     * stritemid holds the product id of the last wishlist tap and is read later by the wishlist
     * task's background thread; the other fields carry the filter dialog's choices into the
     * searchdetails preferences.
     */
    String stritemid = "", strpricerange = "", strdistance = "", strlatitude = "", strlongitude = "", strcertified = "", strrating = "";
    Button btndialogsubmit;
    LinearLayout layoutdialog;
    TextView textdialogtitle;
    /**
     * Cleared each time the rating dialog opens; each key is sent as a product id and each value
     * supplies the rating and review, and submit requires exactly one entry per pending product.
     * Being static, it is shared by every instance of this fragment.
     */
    public static Map<String, Pojo_Rating_Home_Applied> map = new HashMap<>();
    Context context;
    GlobalValues globalValues;
    String strregisterid, strregistername, strregistermobile, strregisteremail;
    private SQLiteDatabase db;
    /**
     * Saved language code after normalising: blank, the literal "null" and "en" all become empty,
     * and the fetch tasks translate names only when it is not empty.
     */
    String locatelanguage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored language is applied before the layout is inflated so inflated text resolves
        // in that locale; for example a stored "en" becomes "", new Locale("") gives the empty
        // locale and the default resources are used, while any other code is used as is.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("language", MODE_PRIVATE);
        locatelanguage = sharedPreferences.getString("language", "");
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else if (locatelanguage.equals("en")) {
            locatelanguage = "";
        }
        Locale myLocale = new Locale(locatelanguage);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());

        View root = inflater.inflate(R.layout.fragment_home, container, false);
        globalValues = new GlobalValues(getContext());
        context = getContext();
        // Both callback fields point to this fragment so adapters created later, including inside
        // the rating dialog, can call back into it.
        mCallback = this;
        mCallback1 = this;
        globalValues.put("is_cartcount_changed", false);
        // Created before any task runs, so GetProducts1 always has an adapter to notify, even if
        // it finishes before GetProducts replaces this adapter with one attached to the grid.
        adapter_product_home = new Adapter_product_home(context, pojo_product_homes, mCallback);
        DbHelper helper = new DbHelper(context);
        // The writable database handle is kept in db because GetProfile replaces the profile table
        // through it from its background thread.
        db = helper.getWritableDatabase();
        // The connectivity listener looks only at isFast and shows a toast when it is false;
        // onStop stops this monitoring.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (!isFast) {
                    Toast.makeText(context, R.string.slow_internet, Toast.LENGTH_LONG).show();
                }
            }
        });
        // The registered user's id is sent as user_id in the profile, product, wishlist and review
        // requests; a missing preference yields an empty string.
        SharedPreferences prefs = context.getSharedPreferences("registeruser", MODE_PRIVATE);
        strregisterid = prefs.getString("registerid", "");
        strregistername = prefs.getString("registername", "");
        strregistermobile = prefs.getString("registermobile", "");
        strregisteremail = prefs.getString("registeremail", "");
        card_search = root.findViewById(R.id.card_search);
        categories_layout = root.findViewById(R.id.categories_layout);
        featured_layout = root.findViewById(R.id.featured_layout);
        categories_recyclerview = root.findViewById(R.id.categories_recyclerview);
        featured_recyclerview = root.findViewById(R.id.featured_recyclerview);
        swiperefreshlayout = root.findViewById(R.id.swiperefreshlayout);
        imgfilter = root.findViewById(R.id.imgfilter);
        shimmer_recycler_product = root.findViewById(R.id.shimmer_recycler_product);
        shimmer_recycler_category = root.findViewById(R.id.shimmer_recycler_category);

        // apply_theme colours featured_layout, so it has to run after that view is bound.
        apply_theme();
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        categories_recyclerview.setLayoutManager(HorizontalLayout);
        layoutloader = root.findViewById(R.id.layoutloader);
        textloader = root.findViewById(R.id.textloader);
        nested_scrollview = root.findViewById(R.id.nested_scrollview);

        // Nested scrolling is turned off so the grid scrolls as part of the outer
        // NestedScrollView, whose scroll listener drives paging.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        featured_recyclerview.setLayoutManager(gridLayoutManager);
        featured_recyclerview.setNestedScrollingEnabled(false);
        // Load the next page when the scroll view reaches its bottom
        nested_scrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The last child of the scroll view holds the content, and diff is the gap between
                // its bottom and the bottom of the visible area; for example content bottom 2400,
                // view height 800 and scrollY 1600 give diff 0 and a load, while stopping one
                // pixel short gives 1 and nothing happens.
                View view = (View) nested_scrollview.getChildAt(nested_scrollview.getChildCount() - 1);
                int diff = (view.getBottom() - (nested_scrollview.getHeight() + nested_scrollview.getScrollY()));
                if (diff == 0) {
                    if (pagination_done && !loading_more) {
                        loading_more = true;
                        // The page number is raised before the task starts because GetProducts1
                        // reads strpagenumber in doInBackground; after page 1 has loaded, the
                        // first bottom reach requests page 2.
                        strpagenumber = strpagenumber + 1;
                        new GetProducts1().execute();
                    }
                }
            }
        });

        // Real lists are hidden behind shimmer placeholders until the fetch tasks' onPostExecute
        // hides the shimmer and shows them again.
        categories_recyclerview.setVisibility(View.GONE);
        featured_recyclerview.setVisibility(View.GONE);
        shimmer_recycler_category.showShimmerAdapter();
        shimmer_recycler_product.showShimmerAdapter();
        layoutloader.setVisibility(View.VISIBLE);

        imgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_dialog();
            }
        });

        card_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, Activity_Search.class));
            }
        });

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                categories_recyclerview.setVisibility(View.GONE);
                featured_recyclerview.setVisibility(View.GONE);
                shimmer_recycler_category.showShimmerAdapter();
                shimmer_recycler_product.showShimmerAdapter();
                // Paging is reset before the refetch so the replacement first page and any later
                // appends start again from page 1 with paging allowed.
                strpagenumber = 1;
                pagination_done = true;
                ConnectionDetector cd = new ConnectionDetector(context);
                if (cd.isConnectingToInternet()) {
                    new GetCategories().execute();
                    new GetProducts().execute();
                    new GetProfile().execute();
                } else {
                    Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
                // The refresh indicator is cleared after a fixed 4000 ms, not when the fetch tasks
                // finish.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swiperefreshlayout.setRefreshing(false);
                    }
                }, 4000);
            }
        });

        // Through AsyncTask's default serial executor these three tasks run one after another in
        // the order submitted: categories, first product page, then profile.
        ConnectionDetector cd = new ConnectionDetector(context);
        if (cd.isConnectingToInternet()) {
            new GetCategories().execute();
            new GetProducts().execute();
            new GetProfile().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }

        return root;
    }

    @Override
    public void onClickedItem(String id, String itemid, int i) {
        stritemid = itemid;
        if (i == 1) {
            ConnectionDetector cd = new ConnectionDetector(context);
            if (cd.isConnectingToInternet()) {
                new Add_wishlist().execute();
            } else {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        } else if (i == 2) {
            ConnectionDetector cd = new ConnectionDetector(context);
            if (cd.isConnectingToInternet()) {
                new Remove_wishlist().execute();
            } else {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void filter_dialog() {
        // A new Dialog is built on every call; the price, distance, certified and rating choices
        // are reset so an earlier session's choice does not carry into this one.
        languagedialog = new Dialog(context);
        languagedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater1.inflate(R.layout.dialog_filter, null);
        languagedialog.setContentView(dialogView);
        languagedialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(languagedialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        languagedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button btncancel = dialogView.findViewById(R.id.btncancel);
        final Button btnsubmit = dialogView.findViewById(R.id.btnsubmit);
        final RadioGroup radiogroup = dialogView.findViewById(R.id.radiogroup);
        final CheckBox checkboxcertified = dialogView.findViewById(R.id.checkboxcertified);
        strpricerange = "";
        strdistance = "";
        strcertified = "";
        strrating = "";
        // The radio options exclude each other: price sets price to "asc", rating sets rating to
        // "1", and nearest sets distance to "1" and loads the stored current coordinates; price
        // and rating set distance to "0" and clear the coordinates.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioprice) {
                    strpricerange = "asc";
                    strrating = "";
                    strdistance = "0";
                    strlatitude = "";
                    strlongitude = "";
                } else if (checkedId == R.id.radiorating) {
                    strpricerange = "";
                    strrating = "1";
                    strdistance = "0";
                    strlatitude = "";
                    strlongitude = "";
                } else if (checkedId == R.id.radionearest) {
                    strpricerange = "";
                    strrating = "";
                    strdistance = "1";
                    SharedPreferences sharedPreferences = context.getSharedPreferences("currentlocation", MODE_PRIVATE);
                    strlatitude = sharedPreferences.getString("currentlatitude", "");
                    strlongitude = sharedPreferences.getString("currentlongitude", "");
                }
            }
        });
        // The certified filter is "1" when checked and "0" when unchecked, and stays "" if the box
        // is never touched.
        checkboxcertified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strcertified = "1";
                } else {
                    strcertified = "0";
                }
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one criterion is required: the certified box checked or a radio option
                // selected, where -1 means none. For example checking then unchecking certified
                // with no radio chosen leaves "0" and -1, so only the toast appears.
                if ((strcertified.isEmpty() || strcertified.equals("0")) && radiogroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(context, R.string.filter_something, Toast.LENGTH_SHORT).show();
                } else {
                    // Criteria reach the search results screen through the searchdetails
                    // preferences; search and offer are emptied so only the filter applies, and
                    // commit writes synchronously before the activity starts.
                    SharedPreferences.Editor editor = context.getSharedPreferences("searchdetails", MODE_PRIVATE).edit();
                    editor.putString("search", "");
                    editor.putString("certified", strcertified);
                    editor.putString("distance", strdistance);
                    editor.putString("latitude", strlatitude);
                    editor.putString("longitude", strlongitude);
                    editor.putString("price", strpricerange);
                    editor.putString("rating", strrating);
                    editor.putString("offer", "");
                    editor.commit();
                    startActivity(new Intent(context, Activity_Search_Details.class));
                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languagedialog.dismiss();
            }
        });
        languagedialog.show();
    }


    @Override
    public void onStop() {
        // Stops the connectivity monitoring started in onCreateView; any exception is ignored so
        // super.onStop is still reached.
        try {
            Tovuti.from(context).stop();
        } catch (Exception e) {

        }
        super.onStop();
    }


    /**
     * Shows a bottom sheet asking the user to rate the products that are pending review.
     */

    private void ratingdialog() {

        // Clearing the shared map means answers from an earlier dialog do not count; the sheet
        // cannot be cancelled, so the user leaves it by submitting a valid set of ratings.
        map.clear();
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        LayoutInflater inflater1 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View orderPlacedAlertDialog = inflater1.inflate(R.layout.dialog_rating_home, null);
        dialog.setContentView(orderPlacedAlertDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerviewrating = orderPlacedAlertDialog.findViewById(R.id.recyclerviewrating);
        btndialogsubmit = orderPlacedAlertDialog.findViewById(R.id.btndialogsubmit);
        layoutdialog = orderPlacedAlertDialog.findViewById(R.id.layoutdialog);
        textdialogtitle = orderPlacedAlertDialog.findViewById(R.id.textdialogtitle);
        // apply_theme1 styles the title, the layout and the submit button, so it runs only after
        // all three are bound.
        apply_theme1();
        recyclerviewrating.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the same pending list that GetProfile filled, plus this fragment as
        // its callback.
        Adapter_Rating_Home adapter_rating_home = new Adapter_Rating_Home(context, pojo_rating_homes, mCallback1);
        recyclerviewrating.setAdapter(adapter_rating_home);

        btndialogsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strcount starts at the number of pending products and drops by one for each
                // entry with a nonzero rating, reaching 0 only when every product is rated. With 3
                // products rated 4, 5 and 3 it goes 3, 2, 1, 0 and uploads; if the second entry
                // reached has rating 0 the loop stops at 2 with a toast and nothing is sent.
                // HashMap iteration order is not fixed, so which entry is reached first can vary.
                pojo_rating_home_for_uploads.clear();
                int strcount = pojo_rating_homes.size();
                // Fewer map entries than pending products means some are unrated; the plural
                // message is used when at least one entry exists and the singular one when there
                // are none.
                if (pojo_rating_homes.size() == map.size()) {
                    for (Map.Entry<String, Pojo_Rating_Home_Applied> entry : map.entrySet()) {
                        String key = entry.getKey();
                        Pojo_Rating_Home_Applied value = entry.getValue();
                        Log.e("testing", "key is : " + key);
                        Log.e("testing", "rating is : " + value.getRating());
                        Log.e("testing", "review is : " + value.getReview());
                        Pojo_Rating_Home_For_Upload pojo_rating_home_for_upload = new Pojo_Rating_Home_For_Upload();
                        pojo_rating_home_for_upload.setId(key);
                        pojo_rating_home_for_upload.setRating(value.getRating());
                        pojo_rating_home_for_upload.setReview(value.getReview());
                        pojo_rating_home_for_uploads.add(pojo_rating_home_for_upload);
                        // A zero rating counts as missing; the message is plural when the map
                        // holds more than one product.
                        if (value.getRating() == 0) {
                            if (map.size() > 1) {
                                Toast.makeText(context, R.string.please_give_rating_for_all_products, Toast.LENGTH_LONG).show();
                                break;
                            } else {
                                Toast.makeText(context, R.string.please_give_rating, Toast.LENGTH_LONG).show();
                                break;
                            }
                        } else {
                            strcount = strcount - 1;
                        }
                    }
                    if (strcount == 0) {
                        ConnectionDetector cd = new ConnectionDetector(context);
                        if (cd.isConnectingToInternet()) {
                            new ApplyRating().execute();
                        } else {
                            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                        }
                        // Once every rating is valid the dialog closes, whether or not the upload
                        // could start.
                        dialog.dismiss();
                    }

                } else {
                    if (map.size() != 0) {
                        Toast.makeText(context, R.string.please_give_rating_for_all_products, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, R.string.please_give_rating, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        dialog.show();
    }

    /**
     * Fetches the profile for the registered user, caches it in the profile table and two
     * preference files, and collects products awaiting a review for the rating dialog.
     */
    class GetProfile extends AsyncTask<String, String, String> {

        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shop.example/api/user/authentication/signin/profile");
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/api/user/authentication/signin/profile", "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    // Once a response parses, the profile table and the pending list are emptied
                    // before the status is checked, so a non-success response leaves both empty.
                    db.delete("profile", null, null);
                    pojo_rating_homes.clear();
                    strstatus = obj.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = obj.getString("data");
                        JSONObject jsonObject1 = new JSONObject(strdata);
                        ContentValues newValues1 = new ContentValues();
                        newValues1.put("name", jsonObject1.getString("name"));
                        newValues1.put("email", jsonObject1.getString("email"));
                        newValues1.put("phone", jsonObject1.getString("phone"));
                        newValues1.put("image", jsonObject1.getString("image"));
                        newValues1.put("cart", jsonObject1.getString("cart"));
                        newValues1.put("notifications", jsonObject1.getString("notifications"));
                        db.insert("profile", null, newValues1);

                        // Cart and seller values go to cart_seller_details; name, coordinates and
                        // is_seller go to seller_or_not for other screens to read.
                        SharedPreferences.Editor editor2 = context.getSharedPreferences("cart_seller_details", MODE_PRIVATE).edit();
                        editor2.putString("cart", jsonObject1.getString("cart"));
                        editor2.putString("seller", jsonObject1.getString("seller"));
                        editor2.commit();

                        SharedPreferences.Editor editor3 = context.getSharedPreferences("seller_or_not", MODE_PRIVATE).edit();
                        editor3.putString("name", jsonObject1.getString("name"));
                        editor3.putString("latitude", jsonObject1.getString("latitude"));
                        editor3.putString("longitude", jsonObject1.getString("longitude"));
                        editor3.putString("is_seller", jsonObject1.getString("is_seller"));
                        editor3.commit();

                        // The pending list may be absent or the literal "false"; otherwise it is
                        // parsed as an array, and each element becomes a rating item with product
                        // id, name, image and order number.
                        if (jsonObject1.has("products_pending_review")) {
                            String strproducts_pending_review = jsonObject1.getString("products_pending_review");
                            if (!strproducts_pending_review.equals("false")) {
                                JSONArray array1 = new JSONArray(strproducts_pending_review);
                                for (int j = 0; j < array1.length(); j++) {
                                    JSONObject object1 = array1.getJSONObject(j);
                                    Pojo_Rating_Home pojo_rating_home = new Pojo_Rating_Home();
                                    pojo_rating_home.setId(object1.getString("product_id"));
                                    pojo_rating_home.setName(object1.getString("product_name"));
                                    pojo_rating_home.setImage(object1.getString("product_image"));
                                    pojo_rating_home.setOrderid(object1.getString("order_number"));
                                    pojo_rating_homes.add(pojo_rating_home);
                                }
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
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // On success the host activity, cast to MainActivity, reloads its profile details and
            // the rating dialog opens when products await review; the null check skips this UI
            // work when the fragment is detached. A null or non-success response shows a toast.
            if (strstatus.equals("success")) {
                if (getActivity() != null) {
                    ((MainActivity) Objects.requireNonNull(getActivity())).profiledetails();
                    if (!pojo_rating_homes.isEmpty()) {
                        ratingdialog();
                    }
                }
            } else {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Collects categories into a task-local list and copies them into the shared list on the UI
     * thread only when the status is success.
     */
    class GetCategories extends AsyncTask<String, String, String> {

        String strstatus = "", strdata = "", strmessage = "";
        ArrayList<Pojo_category_home> categories = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shop.example/api/rest/category/list");
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/api/rest/category/list", "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());
                    categories.clear();
                    Log.e("testing", "result is : " + json);
                    strstatus = obj.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = obj.getString("data");
                        JSONArray array1 = new JSONArray(strdata);
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject object1 = array1.getJSONObject(i);
                            Pojo_category_home pojo_category_home = new Pojo_category_home();
                            // optString turns missing id, image or name keys into empty strings
                            // instead of throwing.
                            pojo_category_home.setId(object1.optString("id"));
                            pojo_category_home.setImage(object1.optString("image"));
                            // Names are translated through TranslatorClass only for a non-empty
                            // language that is not English.
                            if (!locatelanguage.equals("") && !locatelanguage.equals("en")) {
                                pojo_category_home.setName(TranslatorClass.translate(context, locatelanguage, object1.optString("name")));
                            } else {
                                pojo_category_home.setName(object1.optString("name"));
                            }
                            categories.add(pojo_category_home);
                        }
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
            // Shimmer is hidden and the list shown whatever the outcome, so a failure does not
            // leave placeholders on screen.
            shimmer_recycler_category.hideShimmerAdapter();
            categories_recyclerview.setVisibility(View.VISIBLE);
            if (strstatus.equals("success")) {
                pojo_category_homes.clear();
                pojo_category_homes.addAll(categories);
                Adapter_category_home adapter_category_home = new Adapter_category_home(context, pojo_category_homes);
                categories_recyclerview.setAdapter(adapter_category_home);
            } else {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Loads the page in strpagenumber, which is 1 on first display and after refresh, and replaces
     * the product list and the grid's adapter with the result.
     */
    class GetProducts extends AsyncTask<String, String, String> {

        String strstatus = "", strdata = "", strmessage = "";
        ArrayList<Pojo_product_home> newitems = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            // Paging is requested explicitly with a page size of 16 items per request.
            userpramas.add(new BasicNameValuePair("pagination", "required"));
            userpramas.add(new BasicNameValuePair("page", strpagenumber + ""));
            userpramas.add(new BasicNameValuePair("limit", "16"));
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shop.example/api/rest/product/list");
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/api/rest/product/list", "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = obj.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = obj.getString("data");
                        JSONArray array1 = new JSONArray(strdata);
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject object1 = array1.getJSONObject(i);
                            Pojo_product_home pojo_product_home = new Pojo_product_home();
                            pojo_product_home.setProduct_id(object1.optString("product_id"));
                            pojo_product_home.setImage(object1.optString("image"));
                            pojo_product_home.setActual_price(object1.optString("actual_price"));
                            pojo_product_home.setRating_count(object1.optString("rating_count"));
                            pojo_product_home.setRating(object1.optString("rating"));
                            // wishlist is read with getString, so a product without it throws
                            // JSONException and ends the loop; products parsed before it stay in
                            // newitems, and since the status is already success they are shown.
                            pojo_product_home.setWishlist(object1.getString("wishlist"));

                            // The device's current coordinates are read from the currentlocation
                            // preferences, with "" when none are saved.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("currentlocation", MODE_PRIVATE);
                            String strlatitude = sharedPreferences.getString("currentlatitude", "");
                            String strlongitude = sharedPreferences.getString("currentlongitude", "");
                            DecimalFormat f = new DecimalFormat("0.0");

                            // A distance is set only when the product has a user object and all
                            // four coordinates are non-empty and not the literal "null"; otherwise
                            // it stays unset. The result has one decimal place, for example 2.46
                            // becomes "2.5".
                            if (object1.has("user")) {
                                String struser = object1.getString("user");
                                if (struser != null && !struser.isEmpty() && !struser.equals("null")) {
                                    JSONObject jsonObjectuser = new JSONObject(struser);
                                    String strlatitude1 = jsonObjectuser.getString("latitude");
                                    String strlongitude1 = jsonObjectuser.getString("longitude");
                                    if (!strlatitude.isEmpty() && !strlatitude.equals("")
                                            && !strlatitude.equals("null")) {
                                        if (!strlongitude.isEmpty() && !strlongitude.equals("")
                                                && !strlongitude.equals("null")) {
                                            if (!strlatitude1.isEmpty() && !strlatitude1.equals("")
                                                    && !strlatitude1.equals("null")) {
                                                if (!strlongitude1.isEmpty() && !strlongitude1.equals("")
                                                        && !strlongitude1.equals("null")) {
                                                    pojo_product_home.setDistance(f.format(Distance_Calculator.distance(strlatitude, strlongitude, strlatitude1, strlongitude1)));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The product's offer value has to parse as an array; each element
                            // overwrites the offer fields, so with several offers the last one's
                            // type and prices remain, and an empty array leaves them unset.
                            String strproduct = object1.getString("product");
                            JSONObject jsonObjectproduct = new JSONObject(strproduct);
                            String stroffer = jsonObjectproduct.getString("offer");
                            JSONArray jsonArrayoffer = new JSONArray(stroffer);
                            if (jsonArrayoffer.length() != 0) {
                                for (int j = 0; j < jsonArrayoffer.length(); j++) {
                                    JSONObject jsonObjectoffer = jsonArrayoffer.getJSONObject(j);
                                    String strproduct_offers = jsonObjectoffer.getString("product_offers");
                                    JSONObject jsonObjectproduct_offers = new JSONObject(strproduct_offers);
                                    pojo_product_home.setOffer_type(jsonObjectproduct_offers.getString("offer_type"));
                                    pojo_product_home.setOffer_price(jsonObjectproduct_offers.getString("offer_price"));
                                    pojo_product_home.setValue_price(jsonObjectproduct_offers.getString("value_price"));
                                }
                            }
                            if (!locatelanguage.equals("") && !locatelanguage.equals("en")) {
                                pojo_product_home.setName(TranslatorClass.translate(context, locatelanguage, object1.optString("name")));
                            } else {
                                pojo_product_home.setName(object1.optString("name"));
                            }
                            newitems.add(pojo_product_home);
                        }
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
            // Shimmer and the bottom loader are hidden and the grid shown whatever the outcome.
            shimmer_recycler_product.hideShimmerAdapter();
            featured_recyclerview.setVisibility(View.VISIBLE);
            layoutloader.setVisibility(View.GONE);
            if (strstatus.equals("success")) {
                // Clearing and refilling keeps the same list instance; a new adapter is built on
                // it and attached, and GetProducts1 later notifies this adapter.
                pojo_product_homes.clear();
                pojo_product_homes.addAll(newitems);
                adapter_product_home = new Adapter_product_home(context, pojo_product_homes, mCallback);
                featured_recyclerview.setAdapter(adapter_product_home);
            } else {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Loads the next page after a bottom scroll and appends it to the grid; the bottom loader is
     * shown while it runs.
     */
    class GetProducts1 extends AsyncTask<String, String, String> {

        String strstatus = "", strdata = "", strmessage = "";
        ArrayList<Pojo_product_home> newitems = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutloader.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("pagination", "required"));
            userpramas.add(new BasicNameValuePair("page", strpagenumber + ""));
            userpramas.add(new BasicNameValuePair("limit", "16"));
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shop.example/api/rest/product/list");
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/api/rest/product/list", "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = obj.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = obj.getString("data");
                        JSONArray array1 = new JSONArray(strdata);
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject object1 = array1.getJSONObject(i);
                            Pojo_product_home pojo_product_home = new Pojo_product_home();
                            pojo_product_home.setProduct_id(object1.optString("product_id"));
                            pojo_product_home.setImage(object1.optString("image"));
                            pojo_product_home.setActual_price(object1.optString("actual_price"));
                            pojo_product_home.setRating_count(object1.optString("rating_count"));
                            pojo_product_home.setRating(object1.optString("rating"));
                            pojo_product_home.setWishlist(object1.getString("wishlist"));

                            SharedPreferences sharedPreferences = context.getSharedPreferences("currentlocation", MODE_PRIVATE);
                            String strlatitude = sharedPreferences.getString("currentlatitude", "");
                            String strlongitude = sharedPreferences.getString("currentlongitude", "");
                            DecimalFormat f = new DecimalFormat("0.0");

                            if (object1.has("user")) {
                                String struser = object1.getString("user");
                                if (struser != null && !struser.isEmpty() && !struser.equals("null")) {
                                    JSONObject jsonObjectuser = new JSONObject(struser);
                                    String strlatitude1 = jsonObjectuser.getString("latitude");
                                    String strlongitude1 = jsonObjectuser.getString("longitude");
                                    if (!strlatitude.isEmpty() && !strlatitude.equals("")
                                            && !strlatitude.equals("null")) {
                                        if (!strlongitude.isEmpty() && !strlongitude.equals("")
                                                && !strlongitude.equals("null")) {
                                            if (!strlatitude1.isEmpty() && !strlatitude1.equals("")
                                                    && !strlatitude1.equals("null")) {
                                                if (!strlongitude1.isEmpty() && !strlongitude1.equals("")
                                                        && !strlongitude1.equals("null")) {
                                                    pojo_product_home.setDistance(f.format(Distance_Calculator.distance(strlatitude, strlongitude, strlatitude1, strlongitude1)));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            String strproduct = object1.getString("product");
                            JSONObject jsonObjectproduct = new JSONObject(strproduct);
                            String stroffer = jsonObjectproduct.getString("offer");
                            JSONArray jsonArrayoffer = new JSONArray(stroffer);
                            if (jsonArrayoffer.length() != 0) {
                                for (int j = 0; j < jsonArrayoffer.length(); j++) {
                                    JSONObject jsonObjectoffer = jsonArrayoffer.getJSONObject(j);
                                    String strproduct_offers = jsonObjectoffer.getString("product_offers");
                                    JSONObject jsonObjectproduct_offers = new JSONObject(strproduct_offers);
                                    pojo_product_home.setOffer_type(jsonObjectproduct_offers.getString("offer_type"));
                                    pojo_product_home.setOffer_price(jsonObjectproduct_offers.getString("offer_price"));
                                    pojo_product_home.setValue_price(jsonObjectproduct_offers.getString("value_price"));
                                }
                            }
                            if (!locatelanguage.equals("") && !locatelanguage.equals("en")) {
                                pojo_product_home.setName(TranslatorClass.translate(context, locatelanguage, object1.optString("name")));
                            } else {
                                pojo_product_home.setName(object1.optString("name"));
                            }
                            newitems.add(pojo_product_home);
                        }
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
            layoutloader.setVisibility(View.GONE);
            // The in-flight flag is cleared on every outcome so the next bottom reach can request
            // again.
            loading_more = false;
            if (strstatus.equals("success")) {
                // Appending and notifying keeps scroll position; a successful but empty page adds
                // nothing and leaves paging allowed, so the next bottom reach asks for the page
                // after it.
                pojo_product_homes.addAll(newitems);
                adapter_product_home.notifyDataSetChanged();
            } else {
                // Any non-success, including a null response or a parse failure before the status
                // was read, stops further paging; strpagenumber keeps the failed number until a
                // refresh sets it back to 1.
                pagination_done = false;
                layoutloader.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Posts the user id and the tapped product id to add the product to the wishlist; a
     * non-cancelable progress dialog shows while it runs, and only a failure is reported, with no
     * change to the local product list.
     */
    class Add_wishlist extends AsyncTask<String, String, String> {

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
        public String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("product_id", stritemid));
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shop.example/api/rest/wishlist/store");
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/api/rest/wishlist/store", "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = obj.getString("status");
                    if (strstatus.equals("success")) {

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
            if (!strstatus.equals("success")) {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Posts the user id and the tapped product id to remove the product from the wishlist; it
     * behaves like the add task, showing a toast only on failure.
     */
    class Remove_wishlist extends AsyncTask<String, String, String> {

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
        public String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("product_id", stritemid));
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shop.example/api/rest/wishlist/remove");
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/api/rest/wishlist/remove", "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = obj.getString("status");
                    if (strstatus.equals("success")) {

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
            if (!strstatus.equals("success")) {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Uploads all ratings from the dialog in one POST, then on success reloads the whole screen.
     */
    class ApplyRating extends AsyncTask<String, String, String> {

        String strstatus = "", strdata = "", strmessage = "";
        ProgressDialog mProgress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.uploading_data));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            for (int i = 0; i < pojo_rating_home_for_uploads.size(); i++) {
                Pojo_Rating_Home_For_Upload pojo_rating_home_for_upload = pojo_rating_home_for_uploads.get(i);
                // Fields are indexed per review; for example entry 0 with product p1 and rating 4
                // gives reviews_array[0][product_id]=p1 and reviews_array[0][rating]=4, alongside
                // the user id and the review text.
                userpramas.add(new BasicNameValuePair("reviews_array[" + i + "][user_id]", strregisterid));
                userpramas.add(new BasicNameValuePair("reviews_array[" + i + "][product_id]", pojo_rating_home_for_upload.getId()));
                userpramas.add(new BasicNameValuePair("reviews_array[" + i + "][rating]", pojo_rating_home_for_upload.getRating() + ""));
                userpramas.add(new BasicNameValuePair("reviews_array[" + i + "][description]", pojo_rating_home_for_upload.getReview()));
                Log.e("testing", "reviews_array[" + i + "][user_id] : " + strregisterid);
                Log.e("testing", "reviews_array[" + i + "][product_id] : " + pojo_rating_home_for_upload.getId());
                Log.e("testing", "reviews_array[" + i + "][rating] : " + pojo_rating_home_for_upload.getRating());
                Log.e("testing", "reviews_array[" + i + "][description] : " + pojo_rating_home_for_upload.getReview());
            }
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://shop.example/api/rest/review/store");
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/api/rest/review/store", "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject obj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = obj.getString("status");
                    if (strstatus.equals("success")) {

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
            // On success the screen reloads as on swipe-to-refresh; the reload includes
            // GetProfile, which rebuilds the pending list from the server and opens the dialog
            // again if any products are still listed.
            if (strstatus.equals("success")) {
                categories_recyclerview.setVisibility(View.GONE);
                featured_recyclerview.setVisibility(View.GONE);
                shimmer_recycler_category.showShimmerAdapter();
                shimmer_recycler_product.showShimmerAdapter();
                strpagenumber = 1;
                pagination_done = true;
                ConnectionDetector cd = new ConnectionDetector(context);
                if (cd.isConnectingToInternet()) {
                    new GetCategories().execute();
                    new GetProducts().execute();
                    new GetProfile().execute();
                } else {
                    Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * The featured section takes the secondary background colour; each theme key falls back to its
     * default when no theme has been saved, and Color.parseColor throws on a malformed colour
     * string.
     */
    private void apply_theme() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("theme", MODE_PRIVATE);
        int position = sharedPreferences.getInt("position", 0);
        String bg = sharedPreferences.getString("bg", "#007409");
        String bg_secondary = sharedPreferences.getString("bg_secondary", "#d0f8ce");
        String text = sharedPreferences.getString("text", "#000000");
        String text_secondary = sharedPreferences.getString("text_secondary", "#FFFFFF");
        String button = sharedPreferences.getString("button", "#007409");
        String button_secondary = sharedPreferences.getString("button_secondary", "#2a36b1");
        featured_layout.setBackgroundColor(Color.parseColor(bg_secondary));
    }

    /**
     * The dialog title takes the primary background colour and the dialog body the secondary one;
     * the button background comes from the saved position, where 0, 1 and 2 pick their own
     * drawables and any other value falls back to the position 0 drawable.
     */
    private void apply_theme1() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("theme", MODE_PRIVATE);
        int position = sharedPreferences.getInt("position", 0);
        String bg = sharedPreferences.getString("bg", "#007409");
        String bg_secondary = sharedPreferences.getString("bg_secondary", "#d0f8ce");
        String text = sharedPreferences.getString("text", "#000000");
        String text_secondary = sharedPreferences.getString("text_secondary", "#FFFFFF");
        String button = sharedPreferences.getString("button", "#007409");
        String button_secondary = sharedPreferences.getString("button_secondary", "#2a36b1");
        textdialogtitle.setTextColor(Color.parseColor(bg));
        layoutdialog.setBackgroundColor(Color.parseColor(bg_secondary));
        if (position == 0) {
            btndialogsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        } else if (position == 1) {
            btndialogsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        } else if (position == 2) {
            btndialogsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        } else {
            btndialogsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }
    }

}
