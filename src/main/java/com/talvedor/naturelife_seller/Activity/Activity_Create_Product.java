/*
 * Runs a two-page form where a seller describes a new product, attaches up to six photos, defines
 * one or more priced size variants, and submits it all as one multipart POST. onCreate wires the
 * views and listeners, then starts GetCategories, which fills the category spinner. Next validates
 * the first page (category, text fields, at least three photos, a payment option) and swaps to the
 * price page. Add turns the price fields into Pojo_Addproduct rows in the RecyclerView and enables
 * Submit, and the adapter's delete callback removes rows again. PRODUCT_CODE, the six path fields
 * and the offer fields are shared by the click handlers, onActivityResult and UploadTaskImage,
 * which reads all of them when it builds the request.
 */
package com.talvedor.naturelife_seller.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvedor.naturelife_seller.Adapter.Adapter_Addproduct_with_varience;
import com.talvedor.naturelife_seller.Pojo.Pojo_Addproduct;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own adapter callback (mCallback is set to this), so row actions in the
 * variant list come back through onClickedItem.
 */
public class Activity_Create_Product extends AppCompatActivity implements Adapter_Addproduct_with_varience.onItemClick{

    Context context;
    /**
     * Shared parser used by GetCategories for the category list request.
     */
    JSONParser jsonParser = new JSONParser();
    GlobalValues globalValues;
    ImageView imgback,imgproductfront,imgproductback,imgproducttop,
            imgproductbottom,imgproductleft,imgproductright,imgclosefront,imgcloseback,imgclosetop,imgclosebottom,imgcloseleft,imgcloseright;
    Spinner spinnercategory,spinnerquantity;
    /**
     * Id of the chosen category. It stays empty while the spinner shows its trailing placeholder
     * entry, and Next refuses to continue while it is empty.
     */
    String strcategoryid = "";
    EditText editname,editamount,editdescription,editbenifits,editpercentage,editdiscountprice,editquantity;
    String strname = "";
    String stramount = "";
    String strdescription = "";
    String strbenifits = "";
    String strsize = "";
    CheckBox checkboxcash,checkboxonline,checkboxdiscount,checkboxcertified;
    /**
     * Payment flags are sent as the strings "1" or "0". The checkbox listeners keep them in step,
     * and these initial values hold until a listener fires.
     */
    String strpaymentcash = "1";
    String strpaymentonline = "1";
    /**
     * Stays "0" until checkboxcertified is ticked. It is uploaded as the certified field.
     */
    String strcertified = "0";
    String strrs = "";
    LinearLayout layoutdiscountparent,layoutprice,layoutproduct;
    /**
     * True while the discount checkbox is ticked. Add then requires an offer value and both dates
     * before it creates a variant.
     */
    boolean blndiscount = false;
    String locatelanguage;
    RadioGroup radiogroup;
    RadioButton radiopercentage,radioprice;
    LinearLayout layoutpercentagechild,layoutdiscountpricechild;
    /**
     * Offer type: "1" means a percentage, "0" means a flat discount price, and "" means no
     * discount. The checkbox and radio listeners set it, and each Add copies it into the new
     * variant.
     */
    String stroffertype = "1";
    String strpercentage = "";
    String strdiscountprice = "";
    /**
     * yyyy-MM-dd strings written by the date pickers. Add overwrites them with the TextView
     * contents before using them.
     */
    String strfinalfromdate = "";
    String strfinaltodate = "";
    TextView textfromdate,texttodate,texttemppercentageprice,texttempdiscountprice;
    String strregisterid;
    String strregistername;
    String strregistermobile;
    String strregisteremail;
    Button btnsubmit,btnadd,btnnext,btnback;
    ArrayList<String> arrayListid = new ArrayList<>();
    ArrayList<String> arrayListname = new ArrayList<>();
    /**
     * Recreated in UploadTaskImage.doInBackground for each submission.
     */
    MultipartEntity entity;

    /**
     * Path of the last picked or captured image, copied into whichever slot PRODUCT_CODE names.
     */
    private String filepathimage = "";
    private Bitmap bitmap;
    /**
     * Request codes for startActivityForResult: 0 for the camera intent, 1 for the gallery
     * chooser.
     */
    int REQUEST_CAMERA1 = 0, SELECT_FILE = 1;
    /**
     * Photo slot that the next image fills: 1 front, 2 back, 3 top, 4 bottom, 5 left, 6 right.
     * Each slot click sets it before the permission request, because the image arrives later in
     * onActivityResult.
     */
    int PRODUCT_CODE = 0;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    /**
     * Same value as Activity.RESULT_OK. Inside this class it hides the inherited constant.
     */
    public static final int RESULT_OK = -1;

    /**
     * Raw from and to strings handed to the day-difference check in the two pickers.
     */
    String date11  = "";
    String date22  = "";

    Integer mYear;
    Integer mMonth;
    Integer mDay;
    Integer mWeek;

    NestedScrollView nested_scrollview;
    RecyclerView productrecyclerview;
    /**
     * Variants added with the Add button. Index 0 also supplies the top-level price and offer
     * fields of the upload.
     */
    ArrayList<Pojo_Addproduct> addproducts = new ArrayList<>();
    Adapter_Addproduct_with_varience adapter_addproduct_with_varience;
    Adapter_Addproduct_with_varience.onItemClick mCallback;
    /**
     * Absolute file paths of the six photo slots; an empty string marks an empty slot. Both the
     * three-photo minimum on Next and the image parts of the upload depend on that.
     */
    String strfilepathfront = "";
    String strfilepathback = "";
    String strfilepathtop = "";
    String strfilepathbottom = "";
    String strfilepathleft = "";
    String strfilepathright = "";

    TextView textcategory,textname,textdescription,textbenifits,textphoto,textpayment;

    TextView textcertified,textquantity,textamount,textdiscount,textpercentage,textdiscount1,pagetitle;
    RelativeLayout layoutmain;
    /**
     * Unit labels for the quantity spinner. The selected label is appended to each variant's size
     * and name.
     */
    String[] spinnerquantity_list = {"kg","gm","lt","ml","piece"};
    /**
     * Matches index 0, which is the spinner's initial selection.
     */
    String strselected_quantity = "kg";

    /**
     * Reads the language and theme preferences first. setTheme only affects views inflated after
     * it, so it must run before super.onCreate and setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences pref1 = getSharedPreferences("language",
                Context.MODE_PRIVATE);
        locatelanguage = pref1.getString("language", "");

        // A missing, blank or literal "null" language value normalises to the empty string, and so
        // does "en".
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        SharedPreferences prefstype1 = getSharedPreferences("theme", 0);
        int mPosition = prefstype1.getInt("position", 0);

        // Stored theme positions 0 to 2 map to their styles; any other value falls back to theme0.
        if (mPosition==0){
            setTheme(R.style.theme0);
        }else if (mPosition==1){
            setTheme(R.style.theme1);
        }else if (mPosition==2){
            setTheme(R.style.theme2);
        }else {
            setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_product);

        globalValues = new GlobalValues(this);
        context = this;
        // Kept in a field so that anonymous listeners further down can pass the activity to the
        // adapter as its click callback.
        mCallback = this;

        // Shows a long toast each time the monitor reports a slow connection. The monitor is
        // stopped again in onStop.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {

                if (!isFast) {
                    Toast.makeText(context,R.string.slow_internet,Toast.LENGTH_LONG).show();
                }
            }
        });

        // Currency prefix used by the live price previews under the two discount inputs.
        strrs = context.getResources().getString(R.string.Rs);

        // Seller identity saved earlier in the registeruser preferences. Only registerid leaves
        // this screen, as user_id in the upload.
        SharedPreferences pref = context.getSharedPreferences("registeruser", 0);
        strregisterid = pref.getString("registerid", "");
        strregistername = pref.getString("registername", "");
        strregistermobile = pref.getString("registermobile", "");
        strregisteremail = pref.getString("registeremail", "");


        nested_scrollview = findViewById(R.id.nested_scrollview);
        spinnercategory = findViewById(R.id.spinnercategory);
        editname = findViewById(R.id.editname);
        editamount = findViewById(R.id.editamount);
        editdescription = findViewById(R.id.editdescription);
        editbenifits = findViewById(R.id.editbenifits);
        checkboxcash = findViewById(R.id.checkboxcash);
        checkboxonline = findViewById(R.id.checkboxonline);
        checkboxdiscount = findViewById(R.id.checkboxdiscount);
        layoutdiscountparent = findViewById(R.id.layoutdiscountparent);
        layoutpercentagechild = findViewById(R.id.layoutpercentagechild);
        layoutdiscountpricechild = findViewById(R.id.layoutdiscountpricechild);
        radiogroup = findViewById(R.id.radiogroup);
        radiopercentage = findViewById(R.id.radiopercentage);
        radioprice = findViewById(R.id.radioprice);
        editpercentage = findViewById(R.id.editpercentage);
        editdiscountprice = findViewById(R.id.editdiscountprice);
        texttemppercentageprice = findViewById(R.id.texttemppercentageprice);
        texttempdiscountprice = findViewById(R.id.texttempdiscountprice);
        textfromdate = findViewById(R.id.textfromdate);
        texttodate = findViewById(R.id.texttodate);
        btnsubmit = findViewById(R.id.btnsubmit);
        imgproductfront = findViewById(R.id.imgproductfront);
        imgproductback = findViewById(R.id.imgproductback);
        imgproducttop = findViewById(R.id.imgproducttop);
        imgproductbottom = findViewById(R.id.imgproductbottom);
        imgproductleft = findViewById(R.id.imgproductleft);
        imgproductright = findViewById(R.id.imgproductright);
        imgclosefront = findViewById(R.id.imgclosefront);
        imgcloseback = findViewById(R.id.imgcloseback);
        imgclosetop = findViewById(R.id.imgclosetop);
        imgclosebottom = findViewById(R.id.imgclosebottom);
        imgcloseleft = findViewById(R.id.imgcloseleft);
        imgcloseright = findViewById(R.id.imgcloseright);
        productrecyclerview = findViewById(R.id.productrecyclerview);
        btnadd = findViewById(R.id.btnadd);
        btnnext = findViewById(R.id.btnnext);
        btnback = findViewById(R.id.btnback);
        layoutprice = findViewById(R.id.layoutprice);
        layoutproduct = findViewById(R.id.layoutproduct);
        checkboxcertified = findViewById(R.id.checkboxcertified);
        editquantity = findViewById(R.id.editquantity);
        layoutmain = findViewById(R.id.layoutmain);
        textcategory = findViewById(R.id.textcategory);
        textname = findViewById(R.id.textname);
        textdescription = findViewById(R.id.textdescription);
        textbenifits = findViewById(R.id.textbenifits);
        textphoto = findViewById(R.id.textphoto);
        textpayment = findViewById(R.id.textpayment);
        textcertified = findViewById(R.id.textcertified);
        textquantity = findViewById(R.id.textquantity);
        textamount = findViewById(R.id.textamount);
        textdiscount = findViewById(R.id.textdiscount);
        textpercentage = findViewById(R.id.textpercentage);
        textdiscount1 = findViewById(R.id.textdiscount1);
        spinnerquantity = findViewById(R.id.spinnerquantity);
        imgback = findViewById(R.id.imgback);
        pagetitle = findViewById(R.id.pagetitle);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Fixed unit list for the quantity spinner, with the stock one-line item layouts.
        ArrayAdapter adapter01 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, spinnerquantity_list);
        adapter01.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spinnerquantity.setAdapter(adapter01);
        spinnerquantity.setSelection(0);
        spinnerquantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes spinnerquantity_list directly, so the adapter and the array
                // must keep the same order and length.
                strselected_quantity = spinnerquantity_list[position];
                Log.e("testing","strselected_quantity is : "+strselected_quantity);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Must run after every view lookup above, because apply_theme colours those views
        // directly.
        apply_theme();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        productrecyclerview.setLayoutManager(layoutManager);

        // Submit stays grey and disabled until at least one variant has been added.
        btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_lightgrey));
        btnsubmit.setEnabled(false);

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read fresh on each tap, so later edits to these fields are picked up
                // by the upload only if Next or Add runs again.
                strname = editname.getText().toString().trim();
                strdescription = editdescription.getText().toString().trim();
                strbenifits = editbenifits.getText().toString().trim();

                // Counts the filled photo slots. For example, front, top and left filled give 3,
                // which just passes the minimum.
                int count = 0;

                if (!strfilepathfront.isEmpty()){
                    count = count + 1;
                }

                if (!strfilepathback.isEmpty()){
                    count = count + 1;
                }

                if (!strfilepathtop.isEmpty()){
                    count = count + 1;
                }

                if (!strfilepathbottom.isEmpty()){
                    count = count + 1;
                }

                if (!strfilepathleft.isEmpty()){
                    count = count + 1;
                }

                if (!strfilepathright.isEmpty()){
                    count = count + 1;
                }

                // The checks run in order and stop at the first failure, so one tap shows only one
                // error.
                if (strcategoryid.isEmpty()){
                    Toast.makeText(context,R.string.please_select_category,Toast.LENGTH_LONG).show();
                }else if (strname.isEmpty()){
                    editname.setError(getString(R.string.required));
                    // setFocusable only makes the field able to take focus; it does not move focus
                    // there.
                    editname.setFocusable(true);
                }else if (strdescription.isEmpty()){
                    editdescription.setError(getString(R.string.required));
                    editdescription.setFocusable(true);
                }else if (strbenifits.isEmpty()){
                    editbenifits.setError(getString(R.string.required));
                    editbenifits.setFocusable(true);
                }else if (count < 3){
                    Toast.makeText(context,R.string.add_minimum_3_images,Toast.LENGTH_LONG).show();
                }else if (strpaymentcash.equals("0") && strpaymentonline.equals("0")){
                    Toast.makeText(context,R.string.please_select_payment_option,Toast.LENGTH_LONG).show();
                }else {
                    // Both pages live in the same activity, so every field value survives the
                    // switch in either direction.
                    layoutproduct.setVisibility(View.GONE);
                    layoutprice.setVisibility(View.VISIBLE);

                    // The scroll to the top is posted 100 ms later so that it runs after the
                    // visibility change has been laid out.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nested_scrollview.fullScroll(View.FOCUS_UP);
                        }
                    },100);
                }
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns to the product page and keeps the variants already added.
                layoutprice.setVisibility(View.GONE);
                layoutproduct.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nested_scrollview.fullScroll(View.FOCUS_UP);
                    }
                },100);
            }
        });

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is read again because each variant name combines it with the size. For
                // example, name Honey, size 500 and unit gm give "Honey - 500 gm".
                strname = editname.getText().toString().trim();
                strsize = editquantity.getText().toString().trim();
                stramount = editamount.getText().toString().trim();
                strpercentage = editpercentage.getText().toString().trim();
                strdiscountprice = editdiscountprice.getText().toString().trim();

                // Size and amount are required for every variant. What else is needed then depends
                // on blndiscount and stroffertype.
                if (strsize.isEmpty()){
                    editquantity.setError(getString(R.string.required));
                    editquantity.setFocusable(true);
                }else if (stramount.isEmpty()){
                    editamount.setError(getString(R.string.required));
                    editamount.setFocusable(true);
                }else if (blndiscount) {

                    // The dates come from the TextViews, which the pickers fill only after their
                    // ordering check passes.
                    strfinalfromdate = textfromdate.getText().toString().trim();
                    strfinaltodate = texttodate.getText().toString().trim();

                    Log.e("testing","discount selected a "+stroffertype);

                    // Percentage offer: the flat discount value is blanked, so only offer_price
                    // carries a number.
                    if (stroffertype.equals("1")) {
                        strdiscountprice = "";
                        Log.e("testing","discount selected 1");
                        if (strpercentage.isEmpty()) {
                            editpercentage.setError(getString(R.string.required));
                        } else if (strfinalfromdate.isEmpty()) {
                            textfromdate.setError(getString(R.string.required));
                        } else if (strfinaltodate.isEmpty()) {
                            texttodate.setError(getString(R.string.required));
                        }else {
                            // Each Add appends a new row, even when a row with the same size is
                            // already in the list.
                            Pojo_Addproduct pojo_addproduct = new Pojo_Addproduct();
                            pojo_addproduct.setName(strname + " - " + strsize + " " + strselected_quantity);
                            pojo_addproduct.setActual_price(stramount);
                            pojo_addproduct.setOffer_type(stroffertype);
                            pojo_addproduct.setOffer_price(strpercentage);
                            pojo_addproduct.setValue_price(strdiscountprice);
                            // Size is stored with its unit, for example "500 gm", and is later
                            // uploaded as size_label.
                            pojo_addproduct.setSize(strsize + " " + strselected_quantity);
                            pojo_addproduct.setFrom_date(strfinalfromdate);
                            pojo_addproduct.setTo_date(strfinaltodate);
                            addproducts.add(pojo_addproduct);

                            // The adapter is rebuilt and reattached on every change instead of
                            // being notified, so the list always shows addproducts as it is now.
                            adapter_addproduct_with_varience = new Adapter_Addproduct_with_varience(context, addproducts, mCallback);
                            productrecyclerview.setAdapter(adapter_addproduct_with_varience);
                            btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_green));
                            btnsubmit.setEnabled(true);
                        }
                    }else if (stroffertype.equals("0")) {
                        strpercentage = "";
                        Log.e("testing","discount selected 0");
                        if (strdiscountprice.isEmpty()) {
                            editdiscountprice.setError(getString(R.string.required));
                        } else if (strfinalfromdate.isEmpty()) {
                            textfromdate.setError(getString(R.string.required));
                        } else if (strfinaltodate.isEmpty()) {
                            texttodate.setError(getString(R.string.required));
                        }else {
                            Pojo_Addproduct pojo_addproduct = new Pojo_Addproduct();
                            pojo_addproduct.setName(strname + " - " + strsize + " " + strselected_quantity);
                            pojo_addproduct.setActual_price(stramount);
                            pojo_addproduct.setOffer_type(stroffertype);
                            pojo_addproduct.setOffer_price(strpercentage);
                            pojo_addproduct.setValue_price(strdiscountprice);
                            pojo_addproduct.setSize(strsize + " " + strselected_quantity);
                            pojo_addproduct.setFrom_date(strfinalfromdate);
                            pojo_addproduct.setTo_date(strfinaltodate);
                            addproducts.add(pojo_addproduct);

                            adapter_addproduct_with_varience = new Adapter_Addproduct_with_varience(context, addproducts, mCallback);
                            productrecyclerview.setAdapter(adapter_addproduct_with_varience);
                            btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_green));
                            btnsubmit.setEnabled(true);
                        }
                    }
                }else {
                    // Without a discount, the shared offer fields, stroffertype included, are
                    // blanked. The variant is then sent with empty offer_type, offer_price,
                    // value_price and dates.
                    Log.e("testing","no discount selected");
                    stroffertype = "";
                    strpercentage = "";
                    strdiscountprice = "";
                    strfinalfromdate = "";
                    strfinaltodate = "";
                    Pojo_Addproduct pojo_addproduct = new Pojo_Addproduct();
                    pojo_addproduct.setName(strname + " - " + strsize + " " + strselected_quantity);
                    pojo_addproduct.setActual_price(stramount);
                    pojo_addproduct.setOffer_type(stroffertype);
                    pojo_addproduct.setOffer_price(strpercentage);
                    pojo_addproduct.setValue_price(strdiscountprice);
                    pojo_addproduct.setSize(strsize + " " + strselected_quantity);
                    pojo_addproduct.setFrom_date(strfinalfromdate);
                    pojo_addproduct.setTo_date(strfinaltodate);
                    addproducts.add(pojo_addproduct);

                    adapter_addproduct_with_varience = new Adapter_Addproduct_with_varience(context, addproducts, mCallback);
                    productrecyclerview.setAdapter(adapter_addproduct_with_varience);
                    btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_green));
                    btnsubmit.setEnabled(true);
                }
            }
        });

        // Close icons start hidden. Each one appears only after its slot holds an image.
        imgclosefront.setVisibility(View.GONE);
        imgcloseback.setVisibility(View.GONE);
        imgclosetop.setVisibility(View.GONE);
        imgclosebottom.setVisibility(View.GONE);
        imgcloseleft.setVisibility(View.GONE);
        imgcloseright.setVisibility(View.GONE);

        // The slot number is recorded before the permission request, because the chosen image
        // comes back later in onActivityResult and must know where it belongs.
        imgproductfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PRODUCT_CODE = 1;
                requestPermission();
            }
        });

        imgproductback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PRODUCT_CODE = 2;
                requestPermission();
            }
        });

        imgproducttop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PRODUCT_CODE = 3;
                requestPermission();
            }
        });

        imgproductbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PRODUCT_CODE = 4;
                requestPermission();
            }
        });

        imgproductleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PRODUCT_CODE = 5;
                requestPermission();
            }
        });

        imgproductright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PRODUCT_CODE = 6;
                requestPermission();
            }
        });

        // Clearing a slot empties its path. The slot then stops counting towards the three-photo
        // minimum and is left out of the upload.
        imgclosefront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strfilepathfront = "";
                imgproductfront.setImageResource(R.drawable.add_icon_png);
                imgclosefront.setVisibility(View.GONE);
            }
        });

        imgcloseback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strfilepathback = "";
                imgproductback.setImageResource(R.drawable.add_icon_png);
                imgcloseback.setVisibility(View.GONE);
            }
        });

        imgclosetop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strfilepathtop = "";
                imgproducttop.setImageResource(R.drawable.add_icon_png);
                imgclosetop.setVisibility(View.GONE);
            }
        });

        imgclosebottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strfilepathbottom = "";
                imgproductbottom.setImageResource(R.drawable.add_icon_png);
                imgclosebottom.setVisibility(View.GONE);
            }
        });

        imgcloseleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strfilepathleft = "";
                imgproductleft.setImageResource(R.drawable.add_icon_png);
                imgcloseleft.setVisibility(View.GONE);
            }
        });

        imgcloseright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strfilepathright = "";
                imgproductright.setImageResource(R.drawable.add_icon_png);
                imgcloseright.setVisibility(View.GONE);
            }
        });

        // The discount section starts collapsed, and within it the flat-price input is hidden
        // because percentage is the default offer type.
        layoutdiscountparent.setVisibility(View.GONE);
        layoutdiscountpricechild.setVisibility(View.GONE);

        // Previews the price after a percentage discount using integer arithmetic. Amount 250 at
        // 10 percent gives 2500/100 = 25 off and shows 225. Amount 199 at 15 percent gives
        // 2985/100 = 29 off, with the fraction dropped, and shows 170.
        editpercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int pamount = 0;
                int samount = 0;

                String str = editpercentage.getText().toString().trim();
                if (!str.isEmpty()){
                    // Integer.parseInt throws NumberFormatException for any text that is not a
                    // whole int, such as "12.5".
                    pamount = Integer.parseInt(str);
                }

                // The preview is refreshed only when this percentage field changes, and only while
                // the amount field is non-empty.
                String str1 = editamount.getText().toString().trim();
                if (!str1.isEmpty()){
                    samount = Integer.parseInt(str1);

                    // The product is formed before dividing, so a large amount times the
                    // percentage can exceed the int range.
                    int ppamount = (samount * pamount)/100;

                    int finalamount = samount-ppamount;

                    texttemppercentageprice.setText("(price: "+strrs+" "+finalamount+")");

                }
            }
        });

        // Previews the price after a flat discount. Amount 250 minus 40 shows 210. A discount
        // larger than the amount shows a negative price, because the result is not clamped.
        editdiscountprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int pamount = 0;
                int samount = 0;

                String str = editdiscountprice.getText().toString().trim();
                if (!str.isEmpty()){
                    pamount = Integer.parseInt(str);
                }

                String str1 = editamount.getText().toString().trim();
                if (!str1.isEmpty()){
                    samount = Integer.parseInt(str1);

                    int finalamount = samount-pamount;

                    texttempdiscountprice.setText("(price: "+strrs+" "+finalamount+")");

                }
            }
        });

        checkboxcash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The boolean from the checkbox is stored as "1" or "0", the form the server
                // receives.
                if (b){
                    strpaymentcash = "1";
                }else {
                    strpaymentcash = "0";
                }
            }
        });

        // Online payment starts ticked, matching its initial "1". Because it is checked before its
        // listener is attached, that listener does not fire for this call.
        checkboxonline.setChecked(true);
        checkboxonline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b){
                    strpaymentonline = "1";
                }else {
                    strpaymentonline = "0";
                }
            }
        });

        checkboxcertified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b){
                    strcertified = "1";
                }else {
                    strcertified = "0";
                }
            }
        });

        // Ticking the discount box forces the percentage radio on and sets offer type "1".
        // Unticking sets the offer type to "" and hides the whole section.
        checkboxdiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b){
                    stroffertype = "1";
                    radiopercentage.setChecked(true);
                    blndiscount = true;
                    layoutdiscountparent.setVisibility(View.VISIBLE);
                }else {
                    stroffertype = "";
                    blndiscount = false;
                    layoutdiscountparent.setVisibility(View.GONE);
                }
            }
        });

        // The radio choice switches the offer type and shows only the input that belongs to it.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rGroup, int checkedId) {

                switch (checkedId) {

                    // Percentage: offer type "1", so Add validates editpercentage.
                    case R.id.radiopercentage:
                        stroffertype = "1";
                        layoutpercentagechild.setVisibility(View.VISIBLE);
                        layoutdiscountpricechild.setVisibility(View.GONE);
                        break;

                    // Flat price: offer type "0", so Add validates editdiscountprice.
                    case R.id.radioprice:
                        stroffertype = "0";
                        layoutdiscountpricechild.setVisibility(View.VISIBLE);
                        layoutpercentagechild.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Each date field opens its own picker, and the picker checks the new date against the
        // other field's current text.
        textfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdatepicker();
            }
        });

        texttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enddatepicker();
            }
        });

        // Does nothing while the variant list is empty. Otherwise it needs a connection before it
        // starts UploadTaskImage.
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!addproducts.isEmpty()) {
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        new UploadTaskImage().execute();
                    } else {
                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Categories are requested once, when the screen opens. Without a connection the spinner
        // stays empty and Next keeps rejecting the missing category.
        if (new ConnectionDetector(context).isConnectingToInternet()){
            new GetCategories().execute();
        }else {
            Toast.makeText(context,R.string.no_internet,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only a granted first result opens the photo dialog. A denial leaves the screen unchanged,
     * and the slot number in PRODUCT_CODE is replaced by the next slot tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        Log.e("testing", "image2");
        if (requestCode == REQUEST_WRITE_PERMISSION) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                selectImage();
            }
        }
    }

    /**
     * From API 23 on, WRITE_EXTERNAL_STORAGE is requested at run time and selectImage runs from
     * the permission callback. On older versions the dialog opens directly.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Log.e("testing", "image1");

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_PERMISSION);

        } else {
            selectImage();
        }
    }

    /**
     * Items are matched by their label text, so renaming a label means changing its comparison in
     * the listener as well.
     */
    private void selectImage() {

        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Add Photo!");

        builder.setItems(items, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("Take Photo")) {

                            // An IMAGE_CAPTURE intent with no output file returns only a small
                            // thumbnail bitmap in the result extras. onCaptureImageResult1 saves
                            // that bitmap to a file.
                            Intent intent = new Intent(
                                    "android.media.action.IMAGE_CAPTURE");
                            startActivityForResult(intent, REQUEST_CAMERA1);

                        } else if (items[item].equals("Choose from Library")) {
                            // Gallery pick restricted to images and wrapped in a chooser. Its
                            // result arrives with request code SELECT_FILE.
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            pickPhoto.setType("image/*");
                            startActivityForResult(Intent.createChooser(pickPhoto, "Select File"), SELECT_FILE);

                        } else if (items[item].equals("Cancel")) {

                            dialog.dismiss();
                        }
                    }
                });

        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is SELECT_FILE, so the first branch handles gallery picks and the inner
        // test on SELECT_FILE matches it as well. Code 0, REQUEST_CAMERA1, goes to the camera
        // branch.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            // A gallery result is processed only when the user confirmed the pick.
            if (resultCode == RESULT_OK) {

                if (requestCode == SELECT_FILE) {
                    Uri selectedImageUri = data.getData();
                    // getPath returns null when the resolver gives no cursor. The pick is then
                    // rejected with a toast, and the slot keeps its previous image.
                    filepathimage = getPath(selectedImageUri);
                    if (filepathimage == null) {
                        filepathimage = "";
                        Toast.makeText(context, R.string.please_select_photo, Toast.LENGTH_LONG).show();
                        return;
                    }

                    Bitmap mybitmap = BitmapFactory.decodeFile(filepathimage);

                    // PRODUCT_CODE selects which slot path and preview receive the image. Glide
                    // shows the add icon while loading and when loading fails. Any code outside 1
                    // to 6 leaves every slot unchanged.
                    if (PRODUCT_CODE==1){
                        strfilepathfront = filepathimage;
                        imgclosefront.setVisibility(View.VISIBLE);

                        Glide.with(context).load(filepathimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.add_icon_png)
                                .dontAnimate()
                                .placeholder(R.drawable.add_icon_png)
                                .into(imgproductfront);
                    }else if (PRODUCT_CODE==2){
                        strfilepathback = filepathimage;
                        imgcloseback.setVisibility(View.VISIBLE);

                        Glide.with(context).load(filepathimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.add_icon_png)
                                .dontAnimate()
                                .placeholder(R.drawable.add_icon_png)
                                .into(imgproductback);
                    }else if (PRODUCT_CODE==3){
                        strfilepathtop = filepathimage;
                        imgclosetop.setVisibility(View.VISIBLE);

                        Glide.with(context).load(filepathimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.add_icon_png)
                                .dontAnimate()
                                .placeholder(R.drawable.add_icon_png)
                                .into(imgproducttop);
                    }else if (PRODUCT_CODE==4){
                        strfilepathbottom = filepathimage;
                        imgclosebottom.setVisibility(View.VISIBLE);

                        Glide.with(context).load(filepathimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.add_icon_png)
                                .dontAnimate()
                                .placeholder(R.drawable.add_icon_png)
                                .into(imgproductbottom);
                    }else if (PRODUCT_CODE==5){

                        strfilepathleft = filepathimage;
                        imgcloseleft.setVisibility(View.VISIBLE);

                        Glide.with(context).load(filepathimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.add_icon_png)
                                .dontAnimate()
                                .placeholder(R.drawable.add_icon_png)
                                .into(imgproductleft);
                    }else if (PRODUCT_CODE==6){
                        strfilepathright = filepathimage;
                        imgcloseright.setVisibility(View.VISIBLE);

                        Glide.with(context).load(filepathimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.add_icon_png)
                                .dontAnimate()
                                .placeholder(R.drawable.add_icon_png)
                                .into(imgproductright);
                    }

                    Log.e("testing", "filepathimage = " + filepathimage);
                }
            }
        } else if (requestCode == REQUEST_CAMERA1) {
            // The camera branch does not inspect resultCode. It relies on data being null to show
            // the toast.
            if (data == null) {
                Toast.makeText(context, R.string.please_select_photo, Toast.LENGTH_LONG).show();
            } else {
                // Camera image result
                filepathimage = onCaptureImageResult1(data);
                // An empty path means saving the thumbnail to a file failed.
                if (filepathimage.isEmpty()) {
                    Toast.makeText(context, R.string.please_select_photo, Toast.LENGTH_LONG).show();
                    return;
                }

                Bitmap mybitmap = BitmapFactory.decodeFile(filepathimage);

                // Same slot dispatch as the gallery branch, applied to the saved camera file.
                if (PRODUCT_CODE==1){
                    strfilepathfront = filepathimage;
                    imgclosefront.setVisibility(View.VISIBLE);

                    Glide.with(context).load(filepathimage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.add_icon_png)
                            .dontAnimate()
                            .placeholder(R.drawable.add_icon_png)
                            .into(imgproductfront);
                }else if (PRODUCT_CODE==2){
                    strfilepathback = filepathimage;
                    imgcloseback.setVisibility(View.VISIBLE);

                    Glide.with(context).load(filepathimage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.add_icon_png)
                            .dontAnimate()
                            .placeholder(R.drawable.add_icon_png)
                            .into(imgproductback);
                }else if (PRODUCT_CODE==3){
                    strfilepathtop = filepathimage;
                    imgclosetop.setVisibility(View.VISIBLE);

                    Glide.with(context).load(filepathimage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.add_icon_png)
                            .dontAnimate()
                            .placeholder(R.drawable.add_icon_png)
                            .into(imgproducttop);
                }else if (PRODUCT_CODE==4){
                    strfilepathbottom = filepathimage;
                    imgclosebottom.setVisibility(View.VISIBLE);

                    Glide.with(context).load(filepathimage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.add_icon_png)
                            .dontAnimate()
                            .placeholder(R.drawable.add_icon_png)
                            .into(imgproductbottom);
                }else if (PRODUCT_CODE==5){

                    strfilepathleft = filepathimage;
                    imgcloseleft.setVisibility(View.VISIBLE);

                    Glide.with(context).load(filepathimage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.add_icon_png)
                            .dontAnimate()
                            .placeholder(R.drawable.add_icon_png)
                            .into(imgproductleft);
                }else if (PRODUCT_CODE==6){
                    strfilepathright = filepathimage;
                    imgcloseright.setVisibility(View.VISIBLE);

                    Glide.with(context).load(filepathimage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.add_icon_png)
                            .dontAnimate()
                            .placeholder(R.drawable.add_icon_png)
                            .into(imgproductright);
                }
            }
        }
    }

    /**
     * Saves the camera thumbnail from the "data" extra as a JPEG at quality 90 in the external
     * storage root, named by the current time in milliseconds. It returns the path, or "" if
     * creating or writing the file throws. As side effects it also stores the path in
     * filepathimage and the bitmap in the bitmap field.
     */
    private String onCaptureImageResult1(Intent data) {

        bitmap = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // A millisecond timestamp name keeps repeated captures from overwriting each other, unless
        // two land in the same millisecond.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        filepathimage = destination.toString();
        Log.e("testing", "destination" + destination);
        Log.e("testing", "filepathimage = " + filepathimage);

        Bitmap mybitmap = BitmapFactory.decodeFile(filepathimage);

        return filepathimage;
    }

    public String getPath(Uri uri) {

        String[] projection = {MediaStore.Images.Media.DATA};
        // Resolves a content Uri to a file path through its MediaStore DATA column. managedQuery
        // leaves the cursor's lifecycle to the activity.
        Cursor cursor = managedQuery(uri, projection, null, null, null);

        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Reads only the first row, which for a single picked image is the image itself.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }

    /**
     * Adapter callback. Value 1 removes the row at pos, which arrives as a string index; for
     * example "2" removes the third variant. Other values are ignored here.
     */
    @Override
    public void onClickedItem(String response, String pos, int value) {

        if (value==1){
            addproducts.remove(Integer.parseInt(pos));
            adapter_addproduct_with_varience = new Adapter_Addproduct_with_varience(context, addproducts, mCallback);
            productrecyclerview.setAdapter(adapter_addproduct_with_varience);

            // Removing the last variant disables Submit again, matching its initial state.
            if (addproducts.isEmpty()){
                btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_lightgrey));
                btnsubmit.setEnabled(false);
            }
        }
    }

    /**
     * Re-encodes an image for upload after downscaling it with decodeFile, choosing the codec from
     * the text after the last dot. png and PNG become PNG; jpg, jpeg, JPG and JPEG become JPEG;
     * anything else, for example "Png" or "webp", becomes WEBP, all at quality 100. A null or
     * empty path returns null.
     */
    public byte[] imageconversion(String imagePath) {

        if (imagePath == null || imagePath.length() == 0 || imagePath.equals("")) {
            return null;
        }

        // For "photo.jpeg" the suffix is "jpeg". A path with no dot gives lastIndexOf -1, so the
        // whole path becomes the suffix and the WEBP branch is taken.
        String str = imagePath.substring(imagePath.lastIndexOf(".") + 1);

        if (str.equals("png")) {
            Bitmap bitmap4 = decodeFile(imagePath);
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bitmap4.compress(Bitmap.CompressFormat.PNG, 100, stream1);
            byte[] array1 = stream1.toByteArray();

            return array1;

        } else if (str.equals("PNG")) {
            Bitmap bitmap4 = decodeFile(imagePath);
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bitmap4.compress(Bitmap.CompressFormat.PNG, 100, stream1);
            byte[] array1 = stream1.toByteArray();

            return array1;

        } else if (str.equals("jpg")) {
            Bitmap bitmap4 = decodeFile(imagePath);
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byte[] array1 = stream1.toByteArray();

            return array1;

        } else if (str.equals("jpeg")) {
            Bitmap bitmap4 = decodeFile(imagePath);
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byte[] array1 = stream1.toByteArray();

            return array1;

        } else if (str.equals("JPEG")) {
            Bitmap bitmap4 = decodeFile(imagePath);
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byte[] array1 = stream1.toByteArray();

            return array1;

        } else if (str.equals("JPG")) {
            Bitmap bitmap4 = decodeFile(imagePath);
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byte[] array1 = stream1.toByteArray();

            return array1;

        } else {
            Bitmap bitmap4 = decodeFile(imagePath);
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bitmap4.compress(Bitmap.CompressFormat.WEBP, 100, stream1);
            byte[] array1 = stream1.toByteArray();

            return array1;

        }
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with a
     * power-of-two inSampleSize that brings both sides under 1024. For 3000 by 2000 the loop
     * halves to 1500 by 1000 at scale 2, then to 750 by 500 at scale 4, and stops. An image
     * already under 1024 on both sides keeps scale 1.
     */
    public Bitmap decodeFile(String filePath) {

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills outWidth and outHeight without allocating
        // pixels.
        BitmapFactory.decodeFile(filePath, o);

        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            // The loop ends only when both sides are below 1024, so one long side alone keeps it
            // halving.
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // BitmapFactory treats inSampleSize as a power of two, which the doubling loop always
        // produces.
        o2.inSampleSize = scale;
        return BitmapFactory.decodeFile(filePath, o2);
    }

    /**
     * Opens a picker preset to today. The chosen day becomes the from-date only if it is not after
     * the current to-date text. While the to-date text does not parse as yyyy-MM-dd, for example
     * before any to-date is chosen, the day is accepted without a comparison.
     */
    private void startdatepicker(){

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mWeek = c.get(Calendar.WEEK_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Unpadded form, for example year-3-7. SimpleDateFormat's default lenient
                        // parsing still reads a single-digit month and day.
                        String strfromdate2 =   year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        Log.e("testing","strfromdate = "+strfromdate2);

                        date11 = strfromdate2;
                        date22 = texttodate.getText().toString().trim();

                        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar rightNow = Calendar.getInstance();
                        Date dateBefore = null;
                        Date dateAfter = null;

                        // A ParseException leaves the corresponding Date null, which sends the
                        // code to the unchecked branch further down.
                        try {
                            dateAfter = myFormat.parse(date22);
                            dateBefore = myFormat.parse(date11);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (dateAfter!=null && dateBefore!=null) {

                            long difference = dateAfter.getTime() - dateBefore.getTime();
                            // A day is 86,400,000 milliseconds, which fits in an int. The division
                            // truncates toward zero, so the same day gives 0 and is accepted,
                            // while a to-date a full day earlier gives -1 and is rejected.
                            int daysBetween = (int) (difference / (1000 * 60 * 60 * 24));
                            System.out.println(daysBetween);

                            Log.e("testing", "date difference  = " + daysBetween);

                            // A rejected date leaves the previous from-date text and
                            // strfinalfromdate unchanged.
                            if (daysBetween < 0) {

                                Toast.makeText(context,R.string.please_select_correct_date,Toast.LENGTH_SHORT).show();

                            }else {

                                // The picker's month is zero-based, so monthOfYear 2 becomes "3"
                                // and is padded to "03". Day 7 becomes "07". This keeps the stored
                                // text in yyyy-MM-dd form for the other picker to parse.
                                String m = String.valueOf(monthOfYear + 1);
                                if (m.length() == 1) {
                                    m = "0" + m;
                                }

                                String d = String.valueOf(dayOfMonth);
                                if (d.length() == 1) {
                                    d = "0" + d;
                                }

                                strfinalfromdate = year + "-" + m + "-" + d;

                                textfromdate.setText(strfinalfromdate);
                                textfromdate.setTextColor(getResources().getColor(R.color.black));

                                Log.e("testing", "event_date" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, monthOfYear, dayOfMonth);
                                Log.e("testing", "week of day = " + calendar.get(Calendar.DAY_OF_WEEK));
                            }

                        }else {

                            // No comparable to-date: the from-date is stored and shown exactly as
                            // in the accepted branch.
                            String m = String.valueOf(monthOfYear + 1);
                            if (m.length() == 1) {
                                m = "0" + m;
                            }

                            String d = String.valueOf(dayOfMonth);
                            if (d.length() == 1) {
                                d = "0" + d;
                            }

                            strfinalfromdate = year + "-" + m + "-" + d;

                            textfromdate.setText(strfinalfromdate);
                            textfromdate.setTextColor(getResources().getColor(R.color.black));

                            Log.e("testing", "event_date" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, monthOfYear, dayOfMonth);
                            Log.e("testing", "week of day = " + calendar.get(Calendar.DAY_OF_WEEK));
                        }

                    }

                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Mirror of startdatepicker with the roles swapped. The chosen day becomes the to-date only if
     * it is not before the from-date text, and it is accepted unchecked while the from-date text
     * does not parse.
     */
    private void enddatepicker(){

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mWeek = c.get(Calendar.WEEK_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String strtodate2 =   year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        Log.e("testing","strtodate = "+strtodate2);

                        // The other side of the comparison is read from the from-date TextView,
                        // not from strfinalfromdate.
                        date11 =  textfromdate.getText().toString().trim();
                        date22 = strtodate2;

                        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar rightNow = Calendar.getInstance();
                        Date dateBefore = null;
                        Date dateAfter = null;

                        try {
                            dateAfter = myFormat.parse(date22);
                            dateBefore = myFormat.parse(date11);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (dateAfter!=null && dateBefore!=null) {

                            long difference = dateAfter.getTime() - dateBefore.getTime();
                            int daysBetween = (int) (difference / (1000 * 60 * 60 * 24));
                            System.out.println(daysBetween);

                            Log.e("testing", "date difference  = " + daysBetween);

                            // A negative count means the new to-date falls before the from-date.
                            // The toast is shown and the old to-date is kept.
                            if (daysBetween < 0) {

                                Toast.makeText(context,R.string.please_select_correct_date,Toast.LENGTH_SHORT).show();

                            }else {

                                String m = String.valueOf(monthOfYear + 1);
                                if (m.length() == 1) {
                                    m = "0" + m;
                                }

                                String d = String.valueOf(dayOfMonth);
                                if (d.length() == 1) {
                                    d = "0" + d;
                                }

                                strfinaltodate = year + "-" + m + "-" + d;

                                texttodate.setText(strfinaltodate);
                                texttodate.setTextColor(getResources().getColor(R.color.black));

                                Log.e("testing", "event_date" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, monthOfYear, dayOfMonth);
                                Log.e("testing", "week of day = " + calendar.get(Calendar.DAY_OF_WEEK));

                            }

                        }else {

                            String m = String.valueOf(monthOfYear + 1);
                            if (m.length() == 1) {
                                m = "0" + m;
                            }

                            String d = String.valueOf(dayOfMonth);
                            if (d.length() == 1) {
                                d = "0" + d;
                            }

                            strfinaltodate = year + "-" + m + "-" + d;

                            texttodate.setText(strfinaltodate);
                            texttodate.setTextColor(getResources().getColor(R.color.black));

                            Log.e("testing", "event_date" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, monthOfYear, dayOfMonth);
                            Log.e("testing", "week of day = " + calendar.get(Calendar.DAY_OF_WEEK));

                        }

                    }

                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Builds and posts the multipart product request off the main thread, reading the activity's
     * fields directly. Success is reported only when the JSON reply has status "success".
     */
    class UploadTaskImage extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        String strResult;
        String sResponse = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // ProgressDialog.show already displays the dialog, and it stays up until onPostExecute
            // or the exception handler dismisses it.
            dialog = ProgressDialog.show(context, getString(R.string.uploading), getString(R.string.please_wait), true);
            dialog.show();

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost("https://shop.example/api/rest/product/new/store");
                entity = new MultipartEntity();


                // Top-level fields come from the first page's state. Price, size and offer fields
                // repeat variant 0, so the list must not be empty, which the Submit handler checks
                // before starting this task.
                entity.addPart("user_id", new StringBody(strregisterid));
                entity.addPart("category_id", new StringBody(strcategoryid));
                entity.addPart("name", new StringBody(strname));
                entity.addPart("description", new StringBody(strdescription));
                entity.addPart("benefits", new StringBody(strbenifits));
                entity.addPart("cash_on_delivery", new StringBody(strpaymentcash));
                entity.addPart("online_payment", new StringBody(strpaymentonline));
                entity.addPart("certified", new StringBody(strcertified));
                Pojo_Addproduct pojo_addproduct = addproducts.get(0);
                entity.addPart("price", new StringBody(pojo_addproduct.getActual_price()));
                entity.addPart("size_label", new StringBody(pojo_addproduct.getSize()));
                entity.addPart("offer_type", new StringBody(pojo_addproduct.getOffer_type()));
                entity.addPart("offer_price", new StringBody(pojo_addproduct.getOffer_price()));
                entity.addPart("value_price", new StringBody(pojo_addproduct.getValue_price()));
                entity.addPart("from_date", new StringBody(pojo_addproduct.getFrom_date()));
                entity.addPart("to_date", new StringBody(pojo_addproduct.getTo_date()));
                Log.e("testing", "strregisterid : "+strregisterid);
                Log.e("testing", "strcategoryid : "+strcategoryid);
                Log.e("testing", "strname : "+strname);
                Log.e("testing", "strdescription : "+strdescription);
                Log.e("testing", "strbenifits : "+strbenifits);
                Log.e("testing", "strpaymentcash : "+strpaymentcash);
                Log.e("testing", "strpaymentonline : "+strpaymentonline);
                Log.e("testing", "strcertified : "+strcertified);
                Log.e("testing", "strprice : "+pojo_addproduct.getActual_price());
                Log.e("testing", "stroffertype : "+pojo_addproduct.getOffer_type());
                Log.e("testing", "strofferprice : "+pojo_addproduct.getOffer_price());
                Log.e("testing", "strvalueprice : "+pojo_addproduct.getValue_price());
                Log.e("testing", "strfromdate : "+pojo_addproduct.getFrom_date());
                Log.e("testing", "strtodate : "+pojo_addproduct.getTo_date());

                // Every variant, the first one included, is also sent under an indexed key. For
                // example, the second row's price goes out as variants[1][price].
                for (int i=0;i<addproducts.size();i++){

                    Pojo_Addproduct pojo_addproduct1 = addproducts.get(i);
                    entity.addPart("variants["+i+"][name]", new StringBody(pojo_addproduct1.getName()));
                    entity.addPart("variants["+i+"][price]", new StringBody(pojo_addproduct1.getActual_price()));
                    entity.addPart("variants["+i+"][size_label]", new StringBody(pojo_addproduct1.getSize()));
                    entity.addPart("variants["+i+"][offer_type]", new StringBody(pojo_addproduct1.getOffer_type()));
                    entity.addPart("variants["+i+"][offer_price]", new StringBody(pojo_addproduct1.getOffer_price()));
                    entity.addPart("variants["+i+"][value_price]", new StringBody(pojo_addproduct1.getValue_price()));
                    entity.addPart("variants["+i+"][from_date]", new StringBody(pojo_addproduct1.getFrom_date()));
                    entity.addPart("variants["+i+"][to_date]", new StringBody(pojo_addproduct1.getTo_date()));

                    Log.e("testing", "variants["+ i +"][name] : "+pojo_addproduct1.getName());
                    Log.e("testing", "variants["+ i +"][price] : "+pojo_addproduct1.getActual_price());
                    Log.e("testing", "variants["+ i +"][size_label] : "+pojo_addproduct1.getSize());
                    Log.e("testing", "variants["+ i +"][offer_type] : "+pojo_addproduct1.getOffer_type());
                    Log.e("testing", "variants["+ i +"][offer_price] : "+pojo_addproduct1.getOffer_price());
                    Log.e("testing", "variants["+ i +"][value_price] : "+pojo_addproduct1.getValue_price());
                    Log.e("testing", "variants["+ i +"][from_date] : "+pojo_addproduct1.getFrom_date());
                    Log.e("testing", "variants["+ i +"][to_date] : "+pojo_addproduct1.getTo_date());
                }

                // Only filled slots are attached. Each image is re-encoded by imageconversion,
                // labelled image/jpeg, and named by its full path.
                if (!strfilepathfront.isEmpty()) {
                    entity.addPart("images[front_image]", new ByteArrayBody(imageconversion(strfilepathfront), "image/jpeg", String.valueOf(strfilepathfront)));
                }

                if (!strfilepathback.isEmpty()) {
                    entity.addPart("images[back_image]", new ByteArrayBody(imageconversion(strfilepathback), "image/jpeg", String.valueOf(strfilepathback)));
                }

                if (!strfilepathtop.isEmpty()) {
                    entity.addPart("images[top_image]", new ByteArrayBody(imageconversion(strfilepathtop), "image/jpeg", String.valueOf(strfilepathtop)));
                }

                if (!strfilepathbottom.isEmpty()) {
                    entity.addPart("images[bottom_image]", new ByteArrayBody(imageconversion(strfilepathbottom), "image/jpeg", String.valueOf(strfilepathbottom)));
                }

                if (!strfilepathleft.isEmpty()) {
                    entity.addPart("images[left_image]", new ByteArrayBody(imageconversion(strfilepathleft), "image/jpeg", String.valueOf(strfilepathleft)));
                }

                if (!strfilepathright.isEmpty()) {
                    entity.addPart("images[right_image]", new ByteArrayBody(imageconversion(strfilepathright), "image/jpeg", String.valueOf(strfilepathright)));
                }

                Log.e("testing", "strfilepathfront : "+strfilepathfront);
                Log.e("testing", "strfilepathback : "+strfilepathback);
                Log.e("testing", "strfilepathtop : "+strfilepathtop);
                Log.e("testing", "strfilepathbottom : "+strfilepathbottom);
                Log.e("testing", "strfilepathleft : "+strfilepathleft);
                Log.e("testing", "strfilepathright : "+strfilepathright);

                httpPost.setEntity(entity);
                // Blocks this background thread until the server replies.
                HttpResponse response = httpClient.execute(httpPost, localContext);
                sResponse = EntityUtils.toString(response.getEntity());
                Log.e("testing", "response============"+response);
                Log.e("testing", "sResponse============"+sResponse);

                // A reply that is not JSON, or that has no status key, throws here and leaves
                // strResult null.
                JSONObject jsonObject = new JSONObject(sResponse);
                strResult = jsonObject.getString("status");

                System.out.println("sResponse : " + sResponse);

            } catch (Exception e) {
                if (dialog.isShowing())
                    dialog.dismiss();
                Log.e(e.getClass().getName(), e.getMessage(), e);

            }
            return sResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();

            // Success shows a non-cancellable dialog whose OK button closes the screen. Any other
            // outcome shows a toast and keeps the form filled for another try.
            if ("success".equals(strResult)){

                new AlertDialog.Builder(context)
                        .setTitle(R.string.success_alert)
                        .setCancelable(false)
                        .setMessage(R.string.we_will_notify_once_approved)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();

            }else {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fetches the category list with a GET through JSONParser. When the status is "success", it
     * fills arrayListid and arrayListname in parallel, one entry per category, using "" for a
     * missing id or name. onPostExecute then binds the names to the spinner.
     */
    class GetCategories extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus = "";
        String strdata = "";
        String strmessage = "";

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

            ArrayList<NameValuePair> userpramas = new ArrayList<>();
            Log.e("testing", "userpramas = " + userpramas);

            Log.e("testing", "url = " + "https://shop.example/api/rest/category/list");

            // Sent with an empty parameter list. A null result means the request produced no JSON.
            JSONObject json = jsonParser.makeHttpRequest("https://shop.example/api/rest/category/list", "GET", userpramas, "");
            Log.e("testing", "json = " + json);

            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");

                try {
                    JSONObject mainJsonObject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = mainJsonObject.getString("status");
                    if (strstatus.equals("success")){

                        strdata = mainJsonObject.getString("data");

                        JSONArray jsonArray = new JSONArray(strdata);
                        // Both lists are cleared together so their indices stay aligned with
                        // spinner positions.
                        arrayListname.clear();
                        arrayListid.clear();

                        for (int i=0;i<jsonArray.length();i++){

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            arrayListid.add(jsonObject.optString("id"));
                            arrayListname.add(jsonObject.optString("name"));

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
            mProgress.dismiss();

            // A failed request or any status other than "success" shows a toast and leaves the
            // spinner without an adapter.
            if (strstatus.equals("success")) {

                // Placeholder appended last with an empty id, so while it is selected
                // strcategoryid stays empty.
                arrayListname.add("Select category");
                arrayListid.add("");

                // With 4 categories the lists hold 5 entries and getCount reports 4. Selection
                // index 4 is the placeholder: the closed spinner shows it, but the dropdown leaves
                // it out.
                final int qualifylistsize = (arrayListname.size() - 1);

                // The trailing "Select category" entry is shown as the initial selection but hidden from the list
                ArrayAdapter dataAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, arrayListname) {
                    @Override
                    public int getCount() {
                        return qualifylistsize;
                    }
                };

                dataAdapter.setDropDownViewResource
                        (android.R.layout.simple_spinner_dropdown_item);

                spinnercategory.setAdapter(dataAdapter);
                spinnercategory.setSelection(qualifylistsize);

                spinnercategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // The position indexes arrayListid, whose order matches the adapter's list of
                    // names.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Storing the selected item's id
                        strcategoryid = arrayListid.get(position);
                        Log.e("testing","arrayListid is : "+arrayListid.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }else {
                Toast.makeText(context,R.string.no_data_available,Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Stops the connectivity monitor started in onCreate. Any exception from stopping is swallowed
     * so that super.onStop still runs.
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
     * Colours the labels and the title from the theme preferences, using built-in hex defaults
     * when a key is missing. Color.parseColor throws IllegalArgumentException if a stored string
     * is not a valid colour.
     */
    private void apply_theme() { 
        SharedPreferences pref = context.getSharedPreferences("theme", 0);
        int mPosition = pref.getInt("position", 0); 
        String bg = pref.getString("bg","#007409");
        String bg_secondary = pref.getString("bg_secondary","#d0f8ce");
        String text = pref.getString("text","#000000");
        String text_secondary = pref.getString("text_secondary","#FFFFFF");
        String buttton = pref.getString("button","#007409");
        String button_secondary = pref.getString("button_secondary","#2a36b1");

        textcategory.setTextColor(Color.parseColor(bg)); 
        textname.setTextColor(Color.parseColor(bg)); 
        textdescription.setTextColor(Color.parseColor(bg)); 
        textbenifits.setTextColor(Color.parseColor(bg)); 
        textphoto.setTextColor(Color.parseColor(bg)); 
        textpayment.setTextColor(Color.parseColor(bg)); 
        textcertified.setTextColor(Color.parseColor(bg)); 
        textquantity.setTextColor(Color.parseColor(bg)); 
        textamount.setTextColor(Color.parseColor(bg)); 
        textdiscount.setTextColor(Color.parseColor(bg)); 
        textpercentage.setTextColor(Color.parseColor(bg)); 
        textdiscount1.setTextColor(Color.parseColor(bg));

        // The page background uses the secondary colour, while the labels and the title use the
        // primary one.
        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary));
        pagetitle.setTextColor(Color.parseColor(bg));

        // The Next button background follows the same position mapping as the theme in onCreate,
        // falling back to theme0 outside 0 to 2.
        if (mPosition==0){
            btnnext.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }else if (mPosition==1){
            btnnext.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        }else if (mPosition==2){
            btnnext.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        }else {
            btnnext.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }

    }
}
