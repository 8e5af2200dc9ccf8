/*
 * Drives a two-step seller form that collects a product's category, name, description, benefits,
 * up to six photos and payment flags, then one or more priced variants, and posts them all as one
 * multipart request. onCreateView binds every widget, installs the listeners and starts
 * GetCategories to fill the category spinner. The next button validates the first step before
 * showing the price step, and the add button turns the price inputs into a Pojo_Addproduct
 * appended to addproducts. Photo slots are filled through requestPermission, selectImage and
 * onActivityResult, with PRODUCT_CODE carrying which slot a returned image belongs to. Submitting
 * runs UploadTaskImage, which reads the shared string fields, the variant list and the six stored
 * file paths, and on success asks MainActivity to refresh.
 */
package com.talvedor.naturelife_seller.Fragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvedor.naturelife_seller.Activity.MainActivity;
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
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the variant adapter's onItemClick so rows in the variant list can report deletions
 * back through onClickedItem; the fragment passes itself as that callback each time it rebuilds
 * the adapter.
 */
public class Fragment_Product_Create extends Fragment implements Adapter_Addproduct_with_varience.onItemClick {

    Context context;
    GlobalValues globalValues;
    /**
     * Created afresh inside UploadTaskImage for each submission and filled part by part on the
     * background thread before being set on the POST.
     */
    MultipartEntity entity;
    TextView textcategory, textname, textdescription, textbenifits, textphoto, textpayment, textcertified, textquantity, textamount, textdiscount, textpercentage, textdiscount1;
    RecyclerView productrecyclerview;
    Adapter_Addproduct_with_varience adapter_addproduct_with_varience;
    EditText editname, editdescription, editbenifits, editquantity, editamount, editpercentage, editdiscountprice;
    Spinner spinnercategory, spinnerquantity;
    LinearLayout layoutmain, layoutprice, layoutproduct, layoutdiscountparent, layoutpercentagechild, layoutdiscountpricechild;
    CheckBox checkboxcash, checkboxonline, checkboxcertified, checkboxdiscount;
    RadioGroup radiogroup;
    RadioButton radiopercentage, radioprice;
    Button btnsubmit, btnnext, btnback, btnadd;
    NestedScrollView nested_scrollview;
    /**
     * Used by GetCategories to fetch the category list over HTTP.
     */
    JSONParser jsonParser = new JSONParser();
    ImageView imgproductfront, imgproductback, imgproducttop, imgproductbottom, imgproductleft, imgproductright, imgclosefront, imgcloseback, imgclosetop, imgclosebottom, imgcloseleft, imgcloseright;
    /**
     * Set to this fragment in onCreateView and handed to every new adapter so row clicks reach
     * onClickedItem.
     */
    Adapter_Addproduct_with_varience.onItemClick mCallback;
    /**
     * Currency symbol read from string resources once in onCreateView and placed in front of the
     * live discounted-price previews.
     */
    String strrs;
    /**
     * Same value as Activity.RESULT_OK; onActivityResult compares resultCode against it for
     * gallery results.
     */
    public static final int RESULT_OK = -1;
    /**
     * Values sent as form fields. The payment and certified flags are "1" or "0" strings flipped
     * by the checkbox listeners; strcategoryid stays "" until the spinner reports a real category,
     * which is how the next button tells that none has been chosen.
     */
    String strcategoryid = "", strname = "", stramount = "", strdescription = "", strbenifits = "", strsize = "", strpaymentcash = "1", strpaymentonline = "1", strcertified = "0";
    /**
     * True while the discount checkbox is ticked; btnadd uses it to decide whether the offer value
     * and both dates must be validated.
     */
    boolean blndiscount = false;
    /**
     * stroffertype is "1" for a percentage offer and "0" for a fixed discount amount, and becomes
     * "" when the discount box is cleared or a variant is added without a discount.
     */
    String stroffertype = "1", strpercentage = "", strdiscountprice = "";
    // register value
    String strregisterid, strregistername, strregistermobile, strregisteremail;
    /**
     * Path of the most recently returned image, before it is copied into the slot field chosen by
     * PRODUCT_CODE.
     */
    private String filepathimage = "";
    private Bitmap bitmap;
    /**
     * yyyy-MM-dd strings set by the date pickers and copied into each discounted variant.
     */
    String strfinalfromdate = "", strfinaltodate = "";
    /**
     * REQUEST_CAMERA1 and SELECT_FILE are the request codes passed to startActivityForResult;
     * PRODUCT_CODE names the photo slot (1 front, 2 back, 3 top, 4 bottom, 5 left, 6 right) that
     * the next returned image fills.
     */
    int REQUEST_CAMERA1 = 0, SELECT_FILE = 1, PRODUCT_CODE = 0;
    /**
     * One file path per photo slot; an empty string means the slot has no image, which both the
     * three-photo check in the next button and the image parts of the upload rely on.
     */
    String strfilepathfront = "", strfilepathback = "", strfilepathtop = "", strfilepathbottom = "", strfilepathleft = "", strfilepathright = "";
    //---- Request Permission For Gallery
    private static final int REQUEST_WRITE_PERMISSION = 786;
    /**
     * Parallel lists filled by GetCategories: index i of arrayListid is the server id for the name
     * at index i of arrayListname, so a spinner position maps straight to an id.
     */
    ArrayList<String> arrayListid = new ArrayList<String>();
    ArrayList<String> arrayListname = new ArrayList<String>();
    TextView texttemppercentageprice, texttempdiscountprice, textfromdate, texttodate;
    /**
     * Today's date, refreshed each time a picker opens and used as that picker's starting value.
     */
    Integer mYear, mMonth, mDay, mWeek;
    /**
     * Scratch strings holding the from and to dates for the order comparison inside the picker
     * callbacks.
     */
    String date11 = "", date22 = "";
    /**
     * Variants added with btnadd, in the order shown in the list; element 0 also supplies the
     * top-level price, size and offer fields of the upload.
     */
    ArrayList<Pojo_Addproduct> addproducts = new ArrayList<Pojo_Addproduct>();
    String locatelanguage;
    /**
     * Units offered in the quantity spinner; strselected_quantity starts as "kg" to match the
     * spinner's initial selection at index 0.
     */
    String[] spinnerquantity_list = {"kg", "gm", "lt", "ml", "piece"};
    String strselected_quantity = "kg";

    /**
     * Inflates the form, binds all views, installs every listener and starts the category download
     * when a connection is present. The stored language is applied before inflation so the
     * layout's strings come from the chosen locale.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // get locatelanguage from SharedPrefrence
        SharedPreferences sharedPreferencelanguage = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = sharedPreferencelanguage.getString("language", "");
        // A stored "en", an empty string or the literal "null" all collapse to "", giving an empty
        // Locale so the default resources are used; any other stored code selects that locale.
        if (locatelanguage.trim().length() != 0 && !locatelanguage.equals("null")) {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        } else {
            locatelanguage = "";
        }

        // change language
        Locale locale = new Locale(locatelanguage);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updating the resources' configuration here, ahead of inflate, is what makes the inflated
        // views pick up the localized strings.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // ----- end
        View v = inflater.inflate(R.layout.fragment_product_create, container, false);
        globalValues = new GlobalValues(getContext());
        context = getContext();
        mCallback = this;
        // Only the speed flag is acted on: whenever a connectivity change is reported as not fast,
        // a long toast warns the user; no other reaction to connectivity happens here.
        Tovuti.from(context).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (!isFast) {
                    Toast.makeText(context, "Slow internet connection, please try again after some time", Toast.LENGTH_LONG).show();
                }
            }
        });

        strrs = context.getResources().getString(R.string.Rs);

        // get register values from SharedPreferences
        SharedPreferences sharedPreferences = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = sharedPreferences.getString("registerid", "");
        strregistername = sharedPreferences.getString("registername", "");
        strregistermobile = sharedPreferences.getString("registermobile", "");
        strregisteremail = sharedPreferences.getString("registeremail", "");
        nested_scrollview = (NestedScrollView) v.findViewById(R.id.nested_scrollview);
        spinnercategory = (Spinner) v.findViewById(R.id.spinnercategory);
        editname = (EditText) v.findViewById(R.id.editname);
        editamount = (EditText) v.findViewById(R.id.editamount);
        editdescription = (EditText) v.findViewById(R.id.editdescription);
        editbenifits = (EditText) v.findViewById(R.id.editbenifits);
        checkboxcash = (CheckBox) v.findViewById(R.id.checkboxcash);
        checkboxonline = (CheckBox) v.findViewById(R.id.checkboxonline);
        checkboxdiscount = (CheckBox) v.findViewById(R.id.checkboxdiscount);
        layoutdiscountparent = (LinearLayout) v.findViewById(R.id.layoutdiscountparent);
        layoutpercentagechild = (LinearLayout) v.findViewById(R.id.layoutpercentagechild);
        layoutdiscountpricechild = (LinearLayout) v.findViewById(R.id.layoutdiscountpricechild);
        radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup);
        radiopercentage = (RadioButton) v.findViewById(R.id.radiopercentage);
        radioprice = (RadioButton) v.findViewById(R.id.radioprice);
        editpercentage = (EditText) v.findViewById(R.id.editpercentage);
        editdiscountprice = (EditText) v.findViewById(R.id.editdiscountprice);
        texttemppercentageprice = (TextView) v.findViewById(R.id.texttemppercentageprice);
        texttempdiscountprice = (TextView) v.findViewById(R.id.texttempdiscountprice);
        textfromdate = (TextView) v.findViewById(R.id.textfromdate);
        texttodate = (TextView) v.findViewById(R.id.texttodate);
        btnsubmit = (Button) v.findViewById(R.id.btnsubmit);
        imgproductfront = (ImageView) v.findViewById(R.id.imgproductfront);
        imgproductback = (ImageView) v.findViewById(R.id.imgproductback);
        imgproducttop = (ImageView) v.findViewById(R.id.imgproducttop);
        imgproductbottom = (ImageView) v.findViewById(R.id.imgproductbottom);
        imgproductleft = (ImageView) v.findViewById(R.id.imgproductleft);
        imgproductright = (ImageView) v.findViewById(R.id.imgproductright);
        imgclosefront = (ImageView) v.findViewById(R.id.imgclosefront);
        imgcloseback = (ImageView) v.findViewById(R.id.imgcloseback);
        imgclosetop = (ImageView) v.findViewById(R.id.imgclosetop);
        imgclosebottom = (ImageView) v.findViewById(R.id.imgclosebottom);
        imgcloseleft = (ImageView) v.findViewById(R.id.imgcloseleft);
        imgcloseright = (ImageView) v.findViewById(R.id.imgcloseright);
        productrecyclerview = (RecyclerView) v.findViewById(R.id.productrecyclerview);
        btnadd = (Button) v.findViewById(R.id.btnadd);
        btnnext = (Button) v.findViewById(R.id.btnnext);
        btnback = (Button) v.findViewById(R.id.btnback);
        layoutprice = (LinearLayout) v.findViewById(R.id.layoutprice);
        layoutproduct = (LinearLayout) v.findViewById(R.id.layoutproduct);
        checkboxcertified = (CheckBox) v.findViewById(R.id.checkboxcertified);
        editquantity = (EditText) v.findViewById(R.id.editquantity);
        layoutmain = (LinearLayout) v.findViewById(R.id.layoutmain);
        textcategory = (TextView) v.findViewById(R.id.textcategory);
        textname = (TextView) v.findViewById(R.id.textname);
        textdescription = (TextView) v.findViewById(R.id.textdescription);
        textbenifits = (TextView) v.findViewById(R.id.textbenifits);
        textphoto = (TextView) v.findViewById(R.id.textphoto);
        textpayment = (TextView) v.findViewById(R.id.textpayment);
        textcertified = (TextView) v.findViewById(R.id.textcertified);
        textquantity = (TextView) v.findViewById(R.id.textquantity);
        textamount = (TextView) v.findViewById(R.id.textamount);
        textdiscount = (TextView) v.findViewById(R.id.textdiscount);
        textpercentage = (TextView) v.findViewById(R.id.textpercentage);
        textdiscount1 = (TextView) v.findViewById(R.id.textdiscount1);
        spinnerquantity = (Spinner) v.findViewById(R.id.spinnerquantity);

        // spinner adapter quantity
        ArrayAdapter<String> adapterquantity = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinnerquantity_list);
        adapterquantity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerquantity.setAdapter(adapterquantity);
        spinnerquantity.setSelection(0);
        spinnerquantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int itemIndex, long id) {
                strselected_quantity = spinnerquantity_list[itemIndex];
                Log.e("testing", "strselected_quantity is : " + strselected_quantity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // ---- end
        apply_theme();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        productrecyclerview.setLayoutManager(manager);


        // Submit starts grey and disabled and is enabled only once btnadd appends a variant;
        // onClickedItem disables it again when the list empties.
        btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_lightgrey));
        btnsubmit.setEnabled(false);

        // First-step validation. Checks run in a fixed order and only the first failing one is
        // reported: category, name, description, benefits, at least three photos, then at least
        // one payment method; only when all pass does the price step appear.
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed values go into the shared fields that UploadTaskImage later sends, so
                // the uploaded description and benefits are the ones present at the last click on
                // next.
                strname = editname.getText().toString().trim();
                strdescription = editdescription.getText().toString().trim();
                strbenifits = editbenifits.getText().toString().trim();
                // Counts filled photo slots by their non-empty paths; for example front, top and
                // right filled gives 3, which passes, while two filled slots stop the user with a
                // toast.
                int imgcount = 0;
                if (!strfilepathfront.isEmpty()) {
                    imgcount = imgcount + 1;
                }
                if (!strfilepathback.isEmpty()) {
                    imgcount = imgcount + 1;
                }
                if (!strfilepathtop.isEmpty()) {
                    imgcount = imgcount + 1;
                }
                if (!strfilepathbottom.isEmpty()) {
                    imgcount = imgcount + 1;
                }
                if (!strfilepathleft.isEmpty()) {
                    imgcount = imgcount + 1;
                }
                if (!strfilepathright.isEmpty()) {
                    imgcount = imgcount + 1;
                }

                if (strcategoryid.isEmpty()) {
                    Toast.makeText(context, "Please select category", Toast.LENGTH_LONG).show();
                } else if (strname.isEmpty()) {
                    // setError marks the field; the later checks are not reached until this one
                    // passes.
                    editname.setError("Required");
                    editname.setFocusable(true);
                } else if (strdescription.isEmpty()) {
                    editdescription.setError("Required");
                    editdescription.setFocusable(true);
                } else if (strbenifits.isEmpty()) {
                    editbenifits.setError("Required");
                    editbenifits.setFocusable(true);
                } else if (imgcount < 3) {
                    Toast.makeText(context, "Add minimum 3 images", Toast.LENGTH_LONG).show();
                } else if (strpaymentcash.equals("0") && strpaymentonline.equals("0")) {
                    Toast.makeText(context, "Please select payment option", Toast.LENGTH_LONG).show();
                } else {
                    // Switching steps swaps visibility; the scroll to the top is posted 100 ms
                    // later so it runs after the newly visible section has been laid out.
                    layoutproduct.setVisibility(View.GONE);
                    layoutprice.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nested_scrollview.fullScroll(NestedScrollView.FOCUS_UP);
                        }
                    }, 100);
                }
            }
        });
        // Returns to the product step without clearing any entered price, discount or variant
        // data.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutprice.setVisibility(View.GONE);
                layoutproduct.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nested_scrollview.fullScroll(NestedScrollView.FOCUS_UP);
                    }
                }, 100);
            }
        });
        // Builds one variant from the price step. Size and amount are mandatory; when the discount
        // box is ticked, the chosen offer kind also needs its value plus both dates, and each
        // discount branch blanks the other kind's value so only one of them is sent.
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is re-read here so each variant label reflects the current name field,
                // and the shared strname sent at upload follows it.
                strname = editname.getText().toString().trim();
                strsize = editquantity.getText().toString().trim();
                stramount = editamount.getText().toString().trim();
                strpercentage = editpercentage.getText().toString().trim();
                strdiscountprice = editdiscountprice.getText().toString().trim();

                if (strsize.isEmpty()) {
                    editquantity.setError("Required");
                    editquantity.setFocusable(true);
                } else if (stramount.isEmpty()) {
                    editamount.setError("Required");
                    editamount.setFocusable(true);
                } else {
                    // Only the first missing discount field gets an error; no variant is added in
                    // that case and the submit button keeps its state.
                    if (blndiscount) {
                        strfinalfromdate = textfromdate.getText().toString().trim();
                        strfinaltodate = texttodate.getText().toString().trim();

                        Log.e("testing", "discount selected a " + stroffertype);

                        // Percentage offer: offer_price carries the percentage and value_price is
                        // sent empty.
                        if (stroffertype.equals("1")) {
                            strdiscountprice = "";
                            Log.e("testing", "discount selected 1");
                            if (strpercentage.isEmpty()) {
                                editpercentage.setError("Required");
                            } else if (strfinalfromdate.isEmpty()) {
                                textfromdate.setError("Required");
                            } else if (strfinaltodate.isEmpty()) {
                                texttodate.setError("Required");
                            } else {
                                Pojo_Addproduct pojo_addproduct = new Pojo_Addproduct();
                                // The label joins product name, size and unit, e.g. name "Honey",
                                // size "500" and unit "gm" give "Honey - 500 gm", with size label
                                // "500 gm".
                                pojo_addproduct.setName(strname + " - " + strsize + " " + strselected_quantity);
                                pojo_addproduct.setActual_price(stramount);
                                pojo_addproduct.setOffer_type(stroffertype);
                                pojo_addproduct.setOffer_price(strpercentage);
                                pojo_addproduct.setValue_price(strdiscountprice);
                                pojo_addproduct.setSize(strsize + " " + strselected_quantity);
                                pojo_addproduct.setFrom_date(strfinalfromdate);
                                pojo_addproduct.setTo_date(strfinaltodate);
                                addproducts.add(pojo_addproduct);

                                // A new adapter is created over the same list after every add, so
                                // the list redraws including the new row.
                                adapter_addproduct_with_varience = new Adapter_Addproduct_with_varience(context, addproducts, mCallback);
                                productrecyclerview.setAdapter(adapter_addproduct_with_varience);
                                // With at least one variant present the form can be submitted.
                                btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_green));
                                btnsubmit.setEnabled(true);

                            }
                        } else if (stroffertype.equals("0")) {
                            strpercentage = "";
                            Log.e("testing", "discount selected 0");
                            if (strdiscountprice.isEmpty()) {
                                editdiscountprice.setError("Required");
                            } else if (strfinalfromdate.isEmpty()) {
                                textfromdate.setError("Required");
                            } else if (strfinaltodate.isEmpty()) {
                                texttodate.setError("Required");
                            } else {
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
                    } else {
                        Log.e("testing", "no discount selected");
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
            }
        });
        // ---- end
        imgclosefront.setVisibility(View.GONE);
        imgcloseback.setVisibility(View.GONE);
        imgclosetop.setVisibility(View.GONE);
        imgclosebottom.setVisibility(View.GONE);
        imgcloseleft.setVisibility(View.GONE);
        imgcloseright.setVisibility(View.GONE);


        //--- select image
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
        // Clearing a slot resets its path to "", which drops it from the photo count and from the
        // upload, and restores the add icon.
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
        // ---- end
        layoutdiscountparent.setVisibility(View.GONE);
        layoutdiscountpricechild.setVisibility(View.GONE);

        // Live preview of the percentage price, recomputed after every edit of the percentage box.
        // An empty percentage counts as 0, and nothing is shown while the amount box is empty.
        editpercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // These locals shadow the fields of the same names, so typing here does not change
                // strpercentage or stramount; btnadd reads the boxes itself when a variant is
                // added.
                String strpercentage = editpercentage.getText().toString().trim();

                int intpercentage = 0;
                if (!strpercentage.isEmpty()) {
                    intpercentage = Integer.parseInt(strpercentage);

                }
                String stramount = editamount.getText().toString().trim();
                if (!stramount.isEmpty()) {
                    int intamount = Integer.parseInt(stramount);

                    // Multiplying before dividing keeps integer precision: 250 at 10 percent is
                    // 2500 / 100 = 25 off, leaving 225, and 199 at 15 percent is 2985 / 100 = 29
                    // off, leaving 170.
                    int minusamount = (intamount * intpercentage) / 100;

                    int strfinalamount = intamount - minusamount;
                    texttemppercentageprice.setText("(price: " + strrs + " " + strfinalamount + ")");
                }

            }
        });

        // Live preview of the fixed-discount price: amount minus discount, e.g. 250 minus 40 shows
        // 210. An empty discount counts as 0 and the locals again shadow the fields.
        editdiscountprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strdiscountprice = editdiscountprice.getText().toString().trim();

                int intdiscountprice = 0;
                if (!strdiscountprice.isEmpty()) {
                    intdiscountprice = Integer.parseInt(strdiscountprice);

                }
                String stramount = editamount.getText().toString().trim();
                if (!stramount.isEmpty()) {
                    int intamount = Integer.parseInt(stramount);
                    int strfinalamount = intamount - intdiscountprice;
                    texttempdiscountprice.setText("(price: " + strrs + " " + strfinalamount + ")");
                }
            }
        });

        // Maps the checkbox state to the "1" or "0" string sent as cash_on_delivery.
        checkboxcash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    strpaymentcash = "1";
                } else {
                    strpaymentcash = "0";
                }
            }
        });
        // Checked before the listener is attached, so this call fires no callback;
        // strpaymentonline already starts as "1" to match.
        checkboxonline.setChecked(true);
        checkboxonline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    strpaymentonline = "1";
                } else {
                    strpaymentonline = "0";
                }
            }
        });
        // Maps the certified checkbox to the "1" or "0" string sent as certified.
        checkboxcertified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    strcertified = "1";
                } else {
                    strcertified = "0";
                }
            }
        });
        // Ticking the discount box defaults to a percentage offer, checks the percentage radio and
        // reveals the discount block; unticking hides it and clears stroffertype, so btnadd then
        // takes the no-discount path.
        checkboxdiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    stroffertype = "1";
                    radiopercentage.setChecked(true);
                    blndiscount = true;
                    layoutdiscountparent.setVisibility(View.VISIBLE);
                } else {
                    stroffertype = "";
                    blndiscount = false;
                    layoutdiscountparent.setVisibility(View.GONE);
                }
            }
        });

        //--- radiogroup
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radiopercentage:
                        stroffertype = "1";
                        layoutpercentagechild.setVisibility(View.VISIBLE);
                        layoutdiscountpricechild.setVisibility(View.GONE);
                        break;
                    case R.id.radioprice:
                        stroffertype = "0";
                        layoutdiscountpricechild.setVisibility(View.VISIBLE);
                        layoutpercentagechild.setVisibility(View.GONE);
                        break;
                }
            }
        });
        //--- end
        textfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each date field opens its own picker; each picker checks its new date against
                // the other field's current text.
                startdatepicker();
            }
        });
        texttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enddatepicker();
            }
        });
        //--- send to submit
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!addproducts.isEmpty()) {
                    ConnectionDetector cd = new ConnectionDetector(context);
                    if (cd.isConnectingToInternet()) {
                        new UploadTaskImage().execute();
                    } else {
                        Toast.makeText(context, "Internet Connection Not Available Enable Internet And Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        //--- check internet connection
        ConnectionDetector cd = new ConnectionDetector(context);
        if (cd.isConnectingToInternet()) {
            new GetCategories().execute();
        } else {
            Toast.makeText(context, "Internet Connection Not Available Enable Internet And Try Again", Toast.LENGTH_LONG).show();
        }
        // ---- end
        return v;
    }

    /**
     * Only REQUEST_WRITE_PERMISSION is handled; the image chooser opens only when the first
     * requested permission was granted, and a denial ends the flow without a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.e("testing", "image2");
        switch (requestCode) {
            case REQUEST_WRITE_PERMISSION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                }
                break;
        }
    }


    /**
     * On API 23 and above the storage permission is requested on every tile tap and selectImage
     * runs from the result callback; below that, the chooser opens directly.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("testing", "image1");
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        } else {
            selectImage();
        }
    }


    /**
     * Offers camera, gallery or cancel. The choice is matched by its label text, so renaming an
     * entry in items has to be mirrored in these comparisons.
     */
    private void selectImage() {

        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Launched with REQUEST_CAMERA1, whose value 0 routes the result to the camera
                    // branch of onActivityResult.
                    startActivityForResult(intent, REQUEST_CAMERA1);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // Launched with SELECT_FILE, whose value 1 routes the result to the gallery
                    // branch of onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }


    /**
     * Routes a returned image into the slot named by PRODUCT_CODE: stores its path, shows the
     * slot's close icon and loads a preview with Glide. Gallery results are turned into a file
     * path through getPath; camera results are written to a file by onCaptureImageResult1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The literal 1 is SELECT_FILE's value; gallery results are kept only when resultCode
        // equals RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (requestCode == SELECT_FILE) {
                    // getData gives the content Uri of the chosen image, which getPath turns into
                    // a filesystem path.
                    Uri selectedImagePath = data.getData();
                    filepathimage = getPath(selectedImagePath);
                    // getPath returns null when the query yields no cursor; then no slot is
                    // changed and the user is asked to pick again.
                    if (filepathimage == null) {
                        Toast.makeText(context, "please select photo", Toast.LENGTH_LONG).show();
                        return;
                    }
                    BitmapFactory.decodeFile(filepathimage);
                    if (PRODUCT_CODE == 1) {
                        strfilepathfront = filepathimage;
                        imgclosefront.setVisibility(View.VISIBLE);
                        // The add icon doubles as placeholder and error image, so a path Glide
                        // cannot load looks like an empty slot even though the path is stored and
                        // counted.
                        Glide.with(context).load(filepathimage).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.add_icon_png).dontAnimate().placeholder(R.drawable.add_icon_png).into(imgproductfront);
                    } else if (PRODUCT_CODE == 2) {
                        strfilepathback = filepathimage;
                        imgcloseback.setVisibility(View.VISIBLE);
                        Glide.with(context).load(filepathimage).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.add_icon_png).dontAnimate().placeholder(R.drawable.add_icon_png).into(imgproductback);
                    } else if (PRODUCT_CODE == 3) {
                        strfilepathtop = filepathimage;
                        imgclosetop.setVisibility(View.VISIBLE);
                        Glide.with(context).load(filepathimage).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.add_icon_png).dontAnimate().placeholder(R.drawable.add_icon_png).into(imgproducttop);
                    } else if (PRODUCT_CODE == 4) {
                        strfilepathbottom = filepathimage;
                        imgclosebottom.setVisibility(View.VISIBLE);
                        Glide.with(context).load(filepathimage).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.add_icon_png).dontAnimate().placeholder(R.drawable.add_icon_png).into(imgproductbottom);
                    } else if (PRODUCT_CODE == 5) {
                        strfilepathleft = filepathimage;
                        imgcloseleft.setVisibility(View.VISIBLE);
                        Glide.with(context).load(filepathimage).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.add_icon_png).dontAnimate().placeholder(R.drawable.add_icon_png).into(imgproductleft);
                    } else if (PRODUCT_CODE == 6) {
                        strfilepathright = filepathimage;
                        imgcloseright.setVisibility(View.VISIBLE);
                        Glide.with(context).load(filepathimage).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.add_icon_png).dontAnimate().placeholder(R.drawable.add_icon_png).into(imgproductright);
                    }
                    Log.e("testing", "filepathimage = " + filepathimage);
                }
            }
        } else {
            // Camera results are checked only for a non-null intent; a null intent produces the
            // toast and leaves every slot unchanged.
            if (requestCode == REQUEST_CAMERA1) {
                if (data == null) {
                    Toast.makeText(context, "please select photo", Toast.LENGTH_LONG).show();
                } else {

                    // The thumbnail is saved to a file so camera and gallery images both end up as
                    // plain paths for the previews and the upload.
                    filepathimage = onCaptureImageResult1(data);
                    if (filepathimage == null) {
                        Toast.makeText(context, "please select photo", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (PRODUCT_CODE == 1) {
                        strfilepathfront = filepathimage;
                        imgclosefront.setVisibility(View.VISIBLE);
                        Glide.with(context).load(filepathimage).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.add_icon_png).dontAnimate().placeholder(R.drawable.add_icon_png).into(imgproductfront);
                    } else if (PRODUCT_CODE == 2) {
                        strfilepathback = filepathimage;
                        imgcloseback.setVisibility(View.VISIBLE);
                        Glide.with(context).load(filepathimage).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.add_icon_png).dontAnimate().placeholder(R.drawable.add_icon_png).into(imgproductback);
                    } else if (PRODUCT_CODE == 3) {
                        strfilepathtop = filepathimage;
                        imgclosetop.setVisibility(View.VISIBLE);
                        Glide.with(context).load(filepathimage).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.add_icon_png).dontAnimate().placeholder(R.drawable.add_icon_png).into(imgproducttop);
                    } else if (PRODUCT_CODE == 4) {
                        strfilepathbottom = filepathimage;
                        imgclosebottom.setVisibility(View.VISIBLE);
                        Glide.with(context).load(filepathimage).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.add_icon_png).dontAnimate().placeholder(R.drawable.add_icon_png).into(imgproductbottom);
                    } else if (PRODUCT_CODE == 5) {
                        strfilepathleft = filepathimage;
                        imgcloseleft.setVisibility(View.VISIBLE);
                        Glide.with(context).load(filepathimage).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.add_icon_png).dontAnimate().placeholder(R.drawable.add_icon_png).into(imgproductleft);
                    } else if (PRODUCT_CODE == 6) {
                        strfilepathright = filepathimage;
                        imgcloseright.setVisibility(View.VISIBLE);
                        Glide.with(context).load(filepathimage).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.add_icon_png).dontAnimate().placeholder(R.drawable.add_icon_png).into(imgproductright);
                    }

                }
            }
        }
    }


    /**
     * Takes the "data" extra bitmap from the camera intent, JPEG-encodes it at quality 90 and
     * writes it to a new file in the external storage root named after the current time in
     * milliseconds. Returns that path, or null if creating or writing the file throws.
     */
    @SuppressWarnings("deprecation")
    private String onCaptureImageResult1(Intent data) {
        bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // Millisecond timestamp names keep successive captures from overwriting each other.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }


        // The path is stored in filepathimage here as well as returned; the caller assigns the
        // same value again.
        filepathimage = destination.toString();
        Log.e("testing", "destination" + destination);
        Log.e("testing", "filepathimage = " + filepathimage);
        BitmapFactory.decodeFile(filepathimage);
        return filepathimage;
    }


    /**
     * Resolves a content Uri to a filesystem path by querying the DATA column and reading the
     * first row; returns null when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the DATA column is absent
            // from the result.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }


    /**
     * Callback from the variant adapter. Status 1 removes the variant at strposition, parsed as a
     * decimal index, rebuilds the adapter over the shortened list, and greys out submit once the
     * list is empty; other status values are ignored.
     */
    @Override
    public void onClickedItem(String strvalue, String strposition, int stratus) {
        if (stratus == 1) {
            addproducts.remove(Integer.parseInt(strposition));
            adapter_addproduct_with_varience = new Adapter_Addproduct_with_varience(context, addproducts, mCallback);
            productrecyclerview.setAdapter(adapter_addproduct_with_varience);
            if (addproducts.isEmpty()) {
                btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_lightgrey));
                btnsubmit.setEnabled(false);
            }
        }
    }

    /**
     * Re-encodes an image file for upload after downscaling it through decodeFile. The text after
     * the last dot picks the format: png and PNG give PNG; jpg, jpeg, JPG and JPEG give JPEG;
     * anything else, such as "Jpg", gives WEBP, all at quality 100. A null or empty path returns
     * null.
     */
    public byte[] imageconversion(String path1) {

        byte[] bb = null;

        if (path1 != null && path1.length() != 0 && !path1.equals("")) {

            // With no dot in the path, lastIndexOf returns -1, so the whole path becomes ext and
            // the WEBP branch is taken.
            String ext = path1.substring(path1.lastIndexOf(".") + 1);
            if (ext.equals("png")) {
                Bitmap b = decodeFile(path1);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bb = bos.toByteArray();
            } else if (ext.equals("PNG")) {
                Bitmap b = decodeFile(path1);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bb = bos.toByteArray();
            } else if (ext.equals("jpg")) {
                Bitmap b = decodeFile(path1);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bb = bos.toByteArray();
            } else if (ext.equals("jpeg")) {
                Bitmap b = decodeFile(path1);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bb = bos.toByteArray();
            } else if (ext.equals("JPEG")) {
                Bitmap b = decodeFile(path1);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bb = bos.toByteArray();
            } else if (ext.equals("JPG")) {
                Bitmap b = decodeFile(path1);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bb = bos.toByteArray();
            } else {
                Bitmap b = decodeFile(path1);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.WEBP, 100, bos);
                bb = bos.toByteArray();
            }
        }
        return bb;
    }

    /**
     * Decodes an image no larger than needed: it first reads only the bounds, then halves both
     * dimensions until both are under 1024, doubling the sample size each time. For 3000x2000 the
     * loop gives 1500x1000 at scale 2, then 750x500 at scale 4, so the bitmap is decoded with
     * inSampleSize 4.
     */
    public Bitmap decodeFile(String path) {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        // If the bounds cannot be read, outWidth and outHeight are -1, the loop ends at once and
        // the final decode runs with scale 1.
        int scale = 1;
        while (true) {
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, o2);
    }

    /**
     * Opens a date picker at today's date for the offer start. The picked date is compared with
     * the current end-date text and refused when the end comes earlier; otherwise it is written
     * zero-padded to textfromdate and strfinalfromdate.
     */
    private void startdatepicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        mWeek = c.get(Calendar.WEEK_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The unpadded form, e.g. month index 2 and day 5 giving year-3-5, still parses
                // with yyyy-MM-dd, which is enough for the comparison.
                String strfromdate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                Log.e("testing", "strfromdate = " + strfromdate);
                date11 = strfromdate;
                date22 = texttodate.getText().toString().trim();

                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();

                Date fromdate = null, todate = null;
                try {
                    // When the end field holds no parsable date, parsing throws before fromdate is
                    // set, both stay null, and the else branch accepts the start date without a
                    // comparison.
                    todate = myFormat.parse(date22);
                    fromdate = myFormat.parse(date11);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (todate != null && fromdate != null) {
                    long diff = (todate.getTime() - fromdate.getTime());
                    // The millisecond difference divided by 86,400,000 gives whole days truncated
                    // toward zero; only a negative count, meaning the end lies before the start,
                    // is refused, so a same-day range gives 0 and passes.
                    long dayCount = diff / (24 * 60 * 60 * 1000);
                    System.out.println(dayCount);
                    Log.e("testing", "date difference  = " + dayCount);
                    if (dayCount < 0) {
                        Toast.makeText(getActivity(), "Please select correct date", Toast.LENGTH_SHORT).show();
                    } else {
                        // Month and day are zero-padded so the stored string is exactly
                        // yyyy-MM-dd: month index 2 and day 5 become "03" and "05".
                        String amonth = String.valueOf(monthOfYear + 1);
                        int temp = amonth.length();
                        if (temp == 1) {
                            amonth = "0" + amonth;
                        }
                        String aday = String.valueOf(dayOfMonth);
                        int temp1 = aday.length();
                        if (temp1 == 1) {
                            aday = "0" + aday;
                        }
                        strfinalfromdate = year + "-" + amonth + "-" + aday;
                        textfromdate.setText(strfinalfromdate);
                        textfromdate.setTextColor(getResources().getColor(R.color.black));
                        Log.e("testing", "event_date" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        Log.e("testing", "week of day = " + c.get(Calendar.DAY_OF_WEEK));
                    }
                } else {
                    String amonth = String.valueOf(monthOfYear + 1);
                    int temp = amonth.length();
                    if (temp == 1) {
                        amonth = "0" + amonth;
                    }
                    String aday = String.valueOf(dayOfMonth);
                    int temp1 = aday.length();
                    if (temp1 == 1) {
                        aday = "0" + aday;
                    }
                    strfinalfromdate = year + "-" + amonth + "-" + aday;
                    textfromdate.setText(strfinalfromdate);
                    textfromdate.setTextColor(getResources().getColor(R.color.black));
                    Log.e("testing", "event_date" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    Calendar c = Calendar.getInstance();
                    c.set(year, monthOfYear, dayOfMonth);
                    Log.e("testing", "week of day = " + c.get(Calendar.DAY_OF_WEEK));
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Mirror of startdatepicker for the offer end: the new end date is compared with the current
     * start text and refused if it is earlier; with no parsable start date it is accepted
     * unchecked, and the result goes to texttodate and strfinaltodate.
     */
    private void enddatepicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        mWeek = c.get(Calendar.WEEK_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String strtodate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                Log.e("testing", "strtodate = " + strtodate);
                date11 = textfromdate.getText().toString().trim();
                date22 = strtodate;

                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();

                Date fromdate = null, todate = null;
                try {
                    todate = myFormat.parse(date22);
                    fromdate = myFormat.parse(date11);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (todate != null && fromdate != null) {
                    long diff = (todate.getTime() - fromdate.getTime());
                    // Same whole-day comparison as the start picker, with the newly picked date as
                    // todate.
                    long dayCount = diff / (24 * 60 * 60 * 1000);
                    System.out.println(dayCount);
                    Log.e("testing", "date difference  = " + dayCount);
                    if (dayCount < 0) {
                        Toast.makeText(getActivity(), "Please select correct date", Toast.LENGTH_SHORT).show();
                    } else {
                        String amonth = String.valueOf(monthOfYear + 1);
                        int temp = amonth.length();
                        if (temp == 1) {
                            amonth = "0" + amonth;
                        }
                        String aday = String.valueOf(dayOfMonth);
                        int temp1 = aday.length();
                        if (temp1 == 1) {
                            aday = "0" + aday;
                        }
                        strfinaltodate = year + "-" + amonth + "-" + aday;
                        texttodate.setText(strfinaltodate);
                        texttodate.setTextColor(getResources().getColor(R.color.black));
                        Log.e("testing", "event_date" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        Log.e("testing", "week of day = " + c.get(Calendar.DAY_OF_WEEK));
                    }
                } else {
                    String amonth = String.valueOf(monthOfYear + 1);
                    int temp = amonth.length();
                    if (temp == 1) {
                        amonth = "0" + amonth;
                    }
                    String aday = String.valueOf(dayOfMonth);
                    int temp1 = aday.length();
                    if (temp1 == 1) {
                        aday = "0" + aday;
                    }
                    strfinaltodate = year + "-" + amonth + "-" + aday;
                    texttodate.setText(strfinaltodate);
                    texttodate.setTextColor(getResources().getColor(R.color.black));
                    Log.e("testing", "event_date" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    Calendar c = Calendar.getInstance();
                    c.set(year, monthOfYear, dayOfMonth);
                    Log.e("testing", "week of day = " + c.get(Calendar.DAY_OF_WEEK));
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    // get category
    class GetCategories extends AsyncTask<String, String, String> {
        /**
         * GetCategories downloads the category list: onPreExecute shows a non-cancelable progress
         * dialog, doInBackground fills the parallel id and name lists, and onPostExecute installs
         * them in the category spinner and dismisses this dialog.
         */
        ProgressDialog mProgress;
        /**
         * Filled on the background thread and read in onPostExecute; strstatus stays "" when the
         * request returns nothing, which onPostExecute treats as a failure.
         */
        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage("Please Wait...");
            mProgress.show();
            // Non-cancelable so the user cannot dismiss the dialog and use the form while the list
            // loads.
            mProgress.setCancelable(false);

        }

        @Override
        public String doInBackground(String... args) {
            // getting JSON string from URL
            ArrayList userpramas = new ArrayList();
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://api.example/live/api/rest/category/list");
            // A GET to the category endpoint with an empty parameter list; a null result is only
            // logged, leaving both lists untouched.
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/live/api/rest/category/list", "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject jObj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    // getString throws when "status" is absent, which the catch below logs,
                    // leaving strstatus "" and the spinner unfilled.
                    strstatus = jObj.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = jObj.getString("data");
                        JSONArray jsonArray = new JSONArray(strdata);
                        // Lists are cleared only on a success status, so earlier entries survive a
                        // failed response.
                        arrayListname.clear();
                        arrayListid.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject Jsonobject = null;
                            Jsonobject = jsonArray.getJSONObject(i);

                            // optString yields "" for a missing id or name instead of throwing, so
                            // a malformed entry still keeps the two lists aligned.
                            String strid = Jsonobject.optString("id");
                            arrayListid.add(strid);

                            String strname = Jsonobject.optString("name");
                            arrayListname.add(strname);
                        }
                    }

                } catch (JSONException e) {
                    // A JSON error partway through leaves the lists holding the entries parsed
                    // before it.
                    e.printStackTrace();
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once got all details
            super.onPostExecute(file_url);
            // Dismissed before the result is examined, so the dialog closes on both success and
            // failure.
            mProgress.dismiss();

            // A placeholder "Select category" with id "" is appended last, and getCount hides that
            // last entry from the dropdown while setSelection still shows it as the current value.
            // With 3 categories the lists hold 4 items, getCount returns 3 and index 3 is
            // selected, so strcategoryid reads "" until a real category is picked.
            if (strstatus.equals("success")) {
                arrayListname.add("Select category");
                arrayListid.add("");
                final int qualifylistsize = arrayListname.size() - 1;

                // Initializing an ArrayAdapter
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, arrayListname) {
                    @Override
                    public int getCount() {
                        return qualifylistsize; // Truncate the list
                    }
                };
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnercategory.setAdapter(adapter);
                spinnercategory.setSelection(qualifylistsize);
                spinnercategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int itemIndex, long id) {
                        // The spinner index maps straight into arrayListid; the placeholder's
                        // index maps to "", keeping the category check in the next button failing.
                        strcategoryid = arrayListid.get(itemIndex);
                        Log.e("testing", "arrayListid is : " + arrayListid.get(itemIndex));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

            } else {
                // Any non-success status, including the empty one left by a failed request, ends
                // here with the spinner left without an adapter.
                Toast.makeText(context, "Data not available", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //--- end

    class UploadTaskImage extends AsyncTask<String, Void, String> {
        /**
         * UploadTaskImage posts the whole form as one multipart request: onPreExecute shows this
         * progress dialog, doInBackground builds the body from the shared fields, the variant list
         * and the photo slots, and onPostExecute reports the server's status.
         */
        ProgressDialog dialog;
        /**
         * Raw response body; stays null when the request fails before a response is read.
         */
        String sResponse = null;
        /**
         * The "status" value of the response JSON; stays null on any exception, which
         * onPostExecute reports as a server error.
         */
        String strResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(context, "Uploading", "Please wait...", true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String sUrl = "https://api.example/live/api/rest/product/new/store";
                HttpClient httpClient = new DefaultHttpClient();
                BasicHttpContext localContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(sUrl);

                // A fresh entity per run, so a resubmission after a failure starts without parts
                // from the earlier attempt.
                entity = new MultipartEntity();
                entity.addPart("user_id", new StringBody(strregisterid));
                entity.addPart("category_id", new StringBody(strcategoryid));
                entity.addPart("name", new StringBody(strname));
                entity.addPart("description", new StringBody(strdescription));
                entity.addPart("benefits", new StringBody(strbenifits));
                entity.addPart("cash_on_delivery", new StringBody(strpaymentcash));
                entity.addPart("online_payment", new StringBody(strpaymentonline));
                entity.addPart("certified", new StringBody(strcertified));

                // Top-level price, size and offer fields come from the first variant, while every
                // variant, the first included, is also sent under variants[i]. addproducts is
                // non-empty here because the submit click checks that before starting the task.
                Pojo_Addproduct pojo_addproduct = addproducts.get(0);
                entity.addPart("price", new StringBody(pojo_addproduct.getActual_price()));
                entity.addPart("size_label", new StringBody(pojo_addproduct.getSize()));
                entity.addPart("offer_type", new StringBody(pojo_addproduct.getOffer_type()));
                entity.addPart("offer_price", new StringBody(pojo_addproduct.getOffer_price()));
                entity.addPart("value_price", new StringBody(pojo_addproduct.getValue_price()));
                entity.addPart("from_date", new StringBody(pojo_addproduct.getFrom_date()));
                entity.addPart("to_date", new StringBody(pojo_addproduct.getTo_date()));

                Log.e("testing", "strregisterid : " + strregisterid);
                Log.e("testing", "strcategoryid : " + strcategoryid);
                Log.e("testing", "strname : " + strname);
                Log.e("testing", "strdescription : " + strdescription);
                Log.e("testing", "strbenifits : " + strbenifits);
                Log.e("testing", "strpaymentcash : " + strpaymentcash);
                Log.e("testing", "strpaymentonline : " + strpaymentonline);
                Log.e("testing", "strcertified : " + strcertified);

                Log.e("testing", "strprice : " + pojo_addproduct.getActual_price());
                Log.e("testing", "stroffertype : " + pojo_addproduct.getOffer_type());
                Log.e("testing", "strofferprice : " + pojo_addproduct.getOffer_price());
                Log.e("testing", "strvalueprice : " + pojo_addproduct.getValue_price());
                Log.e("testing", "strfromdate : " + pojo_addproduct.getFrom_date());
                Log.e("testing", "strtodate : " + pojo_addproduct.getTo_date());

                // Each variant becomes eight indexed parts, e.g. the second variant's price is
                // sent as variants[1][price] and its size label as variants[1][size_label].
                for (int i = 0; i < addproducts.size(); i++) {
                    Pojo_Addproduct pojo_addproduct1 = addproducts.get(i);
                    entity.addPart("variants[" + i + "][name]", new StringBody(pojo_addproduct1.getName()));
                    entity.addPart("variants[" + i + "][price]", new StringBody(pojo_addproduct1.getActual_price()));
                    entity.addPart("variants[" + i + "][size_label]", new StringBody(pojo_addproduct1.getSize()));
                    entity.addPart("variants[" + i + "][offer_type]", new StringBody(pojo_addproduct1.getOffer_type()));
                    entity.addPart("variants[" + i + "][offer_price]", new StringBody(pojo_addproduct1.getOffer_price()));
                    entity.addPart("variants[" + i + "][value_price]", new StringBody(pojo_addproduct1.getValue_price()));
                    entity.addPart("variants[" + i + "][from_date]", new StringBody(pojo_addproduct1.getFrom_date()));
                    entity.addPart("variants[" + i + "][to_date]", new StringBody(pojo_addproduct1.getTo_date()));

                    Log.e("testing", "variants[" + i + "][name] : " + pojo_addproduct1.getName());
                    Log.e("testing", "variants[" + i + "][price] : " + pojo_addproduct1.getActual_price());
                    Log.e("testing", "variants[" + i + "][size_label] : " + pojo_addproduct1.getSize());
                    Log.e("testing", "variants[" + i + "][offer_type] : " + pojo_addproduct1.getOffer_type());
                    Log.e("testing", "variants[" + i + "][offer_price] : " + pojo_addproduct1.getOffer_price());
                    Log.e("testing", "variants[" + i + "][value_price] : " + pojo_addproduct1.getValue_price());
                    Log.e("testing", "variants[" + i + "][from_date] : " + pojo_addproduct1.getFrom_date());
                    Log.e("testing", "variants[" + i + "][to_date] : " + pojo_addproduct1.getTo_date());
                }
                // Only filled slots are attached, each under images[side_image] with the file path
                // as its filename and the content type given as image/jpeg; imageconversion
                // supplies the downscaled, re-encoded bytes.
                if (!strfilepathfront.isEmpty()) {
                    ByteArrayBody uploadFilePart1 = new ByteArrayBody(imageconversion(strfilepathfront), "image/jpeg", strfilepathfront);
                    entity.addPart("images[front_image]", uploadFilePart1);
                }
                if (!strfilepathback.isEmpty()) {
                    ByteArrayBody uploadFilePart2 = new ByteArrayBody(imageconversion(strfilepathback), "image/jpeg", strfilepathback);
                    entity.addPart("images[back_image]", uploadFilePart2);
                }
                if (!strfilepathtop.isEmpty()) {
                    ByteArrayBody uploadFilePart3 = new ByteArrayBody(imageconversion(strfilepathtop), "image/jpeg", strfilepathtop);
                    entity.addPart("images[top_image]", uploadFilePart3);
                }
                if (!strfilepathbottom.isEmpty()) {
                    ByteArrayBody uploadFilePart4 = new ByteArrayBody(imageconversion(strfilepathbottom), "image/jpeg", strfilepathbottom);
                    entity.addPart("images[bottom_image]", uploadFilePart4);
                }
                if (!strfilepathleft.isEmpty()) {
                    ByteArrayBody uploadFilePart5 = new ByteArrayBody(imageconversion(strfilepathleft), "image/jpeg", strfilepathleft);
                    entity.addPart("images[left_image]", uploadFilePart5);
                }
                if (!strfilepathright.isEmpty()) {
                    ByteArrayBody uploadFilePart6 = new ByteArrayBody(imageconversion(strfilepathright), "image/jpeg", strfilepathright);
                    entity.addPart("images[right_image]", uploadFilePart6);
                }
                Log.e("testing", "strfilepathfront : " + strfilepathfront);
                Log.e("testing", "strfilepathback : " + strfilepathback);
                Log.e("testing", "strfilepathtop : " + strfilepathtop);
                Log.e("testing", "strfilepathbottom : " + strfilepathbottom);
                Log.e("testing", "strfilepathleft : " + strfilepathleft);
                Log.e("testing", "strfilepathright : " + strfilepathright);

                httpPost.setEntity(entity);
                // Blocking call on the background thread; the whole response body is read into a
                // string and then parsed for its "status" field.
                HttpResponse response = httpClient.execute(httpPost, localContext);
                sResponse = EntityUtils.toString(response.getEntity());
                Log.e("testing", "response============" + response);
                Log.e("testing", "sResponse============" + sResponse);

                JSONObject jobj = new JSONObject(sResponse);
                strResult = jobj.getString("status");

                System.out.println("sResponse : " + sResponse);
            } catch (Exception e) {

                // Any failure, whether network, I/O or JSON, lands here; the dialog is closed and
                // strResult stays null.
                if (dialog.isShowing())
                    dialog.dismiss();
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
            // The body string is handed to onPostExecute, which decides only by strResult.
            return sResponse;
        }

        @Override
        protected void onPostExecute(String sResponse) {
            dialog.dismiss();
            // Only an exact "success" status shows the confirmation; that dialog cannot be
            // dismissed without pressing Ok, which asks MainActivity to refresh its sell page.
            if ("success".equals(strResult)) {
                new AlertDialog.Builder(context).setTitle("Success!").setCancelable(false).setMessage("Thanks for being with us. Your product is under verification, we will notify you once your product is live.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity returns null once the fragment is detached, so the refresh
                        // is skipped then; the cast needs the host to be a MainActivity.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).refreshsellpage();
                        }
                    }
                }).show();
            } else {
                Toast.makeText(context, "Server error", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Stops the connectivity monitor started in onCreateView; any exception from stopping is
     * swallowed so super.onStop is still reached.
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
     * Reads the stored theme and applies it: the twelve section labels take the primary "bg"
     * colour, the main layout takes "bg_secondary", and the next button's drawable is chosen by
     * position 0, 1 or 2, with any other value falling back to theme 0. Defaults apply for keys
     * never stored.
     */
    private void apply_theme() {
        SharedPreferences sharedPreferencestheme = getActivity().getSharedPreferences("theme", Context.MODE_PRIVATE);
        int position = sharedPreferencestheme.getInt("position", 0);
        String bg = sharedPreferencestheme.getString("bg", "#007409");
        String bg_secondary = sharedPreferencestheme.getString("bg_secondary", "#d0f8ce");
        String text = sharedPreferencestheme.getString("text", "#000000");
        String text_secondary = sharedPreferencestheme.getString("text_secondary", "#FFFFFF");
        String button = sharedPreferencestheme.getString("button", "#007409");
        String button_secondary = sharedPreferencestheme.getString("button_secondary", "#2a36b1");
        // Color.parseColor throws IllegalArgumentException on a malformed colour string, so the
        // stored values need to be in a form such as "#RRGGBB".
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
        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary));
        if (position == 0) {
            btnnext.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        } else if (position == 1) {
            btnnext.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        } else if (position == 2) {
            btnnext.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        } else {
            btnnext.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }
    }
}
