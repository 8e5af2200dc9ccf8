/*
 * Loads an existing product by the id saved in the editproductdetails preferences, fills an edit
 * form with it, and sends the edited fields plus any newly picked images back in one multipart
 * POST. Loading is a chain: onCreate starts GetProducts, and its onPostExecute fills the views and
 * then starts GetCategories, which selects the product's category in a disabled spinner. Offer
 * details come from the discount checkbox, the radio group and two date pickers that reject a to
 * date earlier than the from date. Remove_offer deletes a saved offer when the box is cleared. All
 * tasks share state through the activity's string fields, which the submit listener refreshes from
 * the views just before UploadTaskImage reads them.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridedex.multipleimageselect.activities.AlbumSelectActivity;
import com.pridedex.multipleimageselect.models.Image;
import com.talvedor.naturelife_seller.Adapter.Adapter_Selected_Image;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements Adapter_Selected_Image.onItemClick so that the selected-image grid can
 * report removals back through onClickedItem. mCallback holds this same instance and is passed to
 * each new adapter.
 */
public class Activity_Edit_MyProducts extends AppCompatActivity implements Adapter_Selected_Image.onItemClick
{
    Context context;
    GlobalValues globalValues;
    
    ImageView imgback;
    NestedScrollView nested_scrollview;
    Spinner spinnercategory;
    EditText editname,editamount,editdescription,editbenifits;
    TextView textaddphoto;
    RecyclerView recyclerview;
    CheckBox checkboxcash,checkboxonline;
    CheckBox checkboxdiscount;
    LinearLayout layoutdiscountparent;
    RadioGroup radiogroup;
    RadioButton radiopercentage,radioprice;
    LinearLayout layoutpercentagechild,layoutdiscountpricechild;
    EditText editpercentage,editdiscountprice;
    TextView texttemppercentageprice,texttempdiscountprice;
    TextView textfromdate,texttodate;
    Button btnsubmit;
    
    JSONParser jsonParser = new JSONParser();

    /**
     * strofferid is empty when the product has no saved offer. GetProducts sets it and
     * Remove_offer clears it, and it decides whether unchecking the discount box asks to remove an
     * offer.
     */
    String strofferid = "",strcategoryid = "",strname = "",stramount = "",strdescription = "",strbenifits = "";
    /**
     * The payment flags are the strings 1 or 0 and are sent unchanged. The checkbox listeners keep
     * them in step with the boxes, and submit needs at least one of them to be 1.
     */
    String strpaymentcash = "0",strpaymentonline = "0";
    /**
     * This mirrors the discount checkbox. Submit validates the offer inputs only while it is true,
     * and otherwise blanks every offer field before uploading.
     */
    boolean blndiscount = false;
    /**
     * Offer type 1 means a percentage and 0 means a fixed discount amount, matching the two radio
     * buttons. It is set to an empty string when the product is saved with no discount.
     */
    String stroffertype = "1";
    String strpercentage = "",strdiscountprice = "";
    /**
     * These hold today's date, refreshed each time a picker opens, and serve as the picker's
     * initial selection.
     */
    Integer mYear,mMonth,mDay,mWeek;
    /**
     * Both dates are kept as yyyy-MM-dd with a zero-padded month and day, as written by the
     * pickers or as received in the product detail reply.
     */
    String strfinalfromdate = "",strfinaltodate = "";
    /**
     * This is the currency symbol placed in the live discounted-price previews.
     */
    String strrs;

    String strregisterid,strregistername,strregistermobile,strregisteremail;
    /**
     * This is the id of the product being edited. It is read once in onCreate and sent both when
     * loading the product and when updating it.
     */
    String strproductid = "";

    String locatelanguage;

    /**
     * This has the same value as Activity.RESULT_OK, which is -1. onActivityResult compares
     * against this field.
     */
    public static final int RESULT_OK = -1;
    /**
     * A new entity is built on each upload run in UploadTaskImage.
     */
    MultipartEntity entity;
    /**
     * This holds the paths from the latest picker result only and is cleared each time the picker
     * returns.
     */
    ArrayList<String> IPath = new ArrayList<>();
    /**
     * This holds every image path chosen for upload across all picker results, in upload order.
     * The grid adapter shows this list, and onClickedItem removes entries from it.
     */
    public ArrayList<String> map = new ArrayList<>();
    String listString = "";
    /**
     * These are the encoded image bytes, in the same order as map. They are rebuilt from scratch
     * at the start of each upload.
     */
    ArrayList<byte[]> listOfByte = new ArrayList<>();

    Adapter_Selected_Image.onItemClick mCallback;

    /**
     * Category ids and names are kept at matching indexes and filled by GetCategories.
     */
    ArrayList<String> arrayListid = new ArrayList<>();
    ArrayList<String> arrayListname = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // An empty stored value, the literal text null, and en all become an empty language code.
        // Any other code is kept exactly as read.
        SharedPreferences pref_lang = getSharedPreferences("language", 0);
        locatelanguage = pref_lang.getString("language", "");
        if ((locatelanguage.trim().length() == 0) || (locatelanguage.equals("null"))) {
            locatelanguage = "";
        } else if (locatelanguage.equals("en")) {
            locatelanguage = "";
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_myproducts111);

        globalValues = new GlobalValues(this);
        context = this;
        mCallback = this;

        // The symbol is read once here and reused by both price-preview watchers.
        strrs = context.getResources().getString(R.string.Rs);

        SharedPreferences registerpref = context.getSharedPreferences("registeruser", 0);
        strregisterid = registerpref.getString("registerid", "");
        strregistername = registerpref.getString("registername", "");
        strregistermobile = registerpref.getString("registermobile", "");
        strregisteremail = registerpref.getString("registeremail", "");

        // The product to edit arrives through shared preferences rather than the intent. An empty
        // id is still sent to the detail request.
        SharedPreferences productpref = context.getSharedPreferences("editproductdetails", 0);
        strproductid = productpref.getString("product_id", "");
        Log.e("testing","strproductid is : "+strproductid);
        
        imgback = findViewById(R.id.imgback);
        nested_scrollview = findViewById(R.id.nested_scrollview);
        spinnercategory = findViewById(R.id.spinnercategory);
        editname = findViewById(R.id.editname);
        editamount = findViewById(R.id.editamount);
        editdescription = findViewById(R.id.editdescription);
        editbenifits = findViewById(R.id.editbenifits);
        textaddphoto = findViewById(R.id.textaddphoto);
        recyclerview = findViewById(R.id.recyclerview);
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
        
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Selected images are shown three per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        recyclerview.setLayoutManager(mLayoutManager);

        // The whole discount block starts hidden. Inside it only the percentage row is visible,
        // which matches the default offer type 1.
        layoutdiscountparent.setVisibility(View.GONE);
        layoutdiscountpricechild.setVisibility(View.GONE);
        
        textaddphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AlbumSelectActivity.class);
                //set limit on number of images that can be selected
                i.putExtra("limit", 50);
                startActivityForResult(i, 2000);
            }
        });

        // Recomputes the preview price on every edit as price minus that percentage of the price.
        // For example, price 200 with 15 gives 200 - (15 * 200) / 100 = 170.0. An empty percentage
        // counts as 0, non-numeric text leaves the preview as it was, and so does an empty price.
        // The preview updates only when this field changes, not when the price does.
        editpercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) 
            {
                String strpercentage1 = editpercentage.getText().toString().trim();
                double disamount1 = 0;
                if(!strpercentage1.isEmpty())
                {
                    try {
                        disamount1 = Double.parseDouble(strpercentage1);
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                double result1 = 0;
                String totalamount1 = editamount.getText().toString().trim();
                if(!totalamount1.isEmpty())
                {
                    double amount1 = Double.parseDouble(totalamount1);
                    result1 = amount1 - ((disamount1 * amount1) / 100);
                    texttemppercentageprice.setText("(price: "+strrs+" "+result1+")");
                }
            }
        });

        // Computes the same preview for a fixed discount as price minus the entered amount, so 200
        // - 30 gives 170.0. The result goes below zero when the discount is larger than the price.
        // An empty discount counts as 0, and non-numeric text leaves the preview unchanged.
        editdiscountprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s)
            {
                String strdiscountprice1 = editdiscountprice.getText().toString().trim();
                double disprice = 0;
                if(!strdiscountprice1.isEmpty())
                {
                    try {
                        disprice = Double.parseDouble(strdiscountprice1);
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                double result1 = 0;
                String totalamount1 = editamount.getText().toString().trim();
                if(!totalamount1.isEmpty())
                {
                    double amount1 = Double.parseDouble(totalamount1);
                    result1 = amount1 - disprice;
                    texttempdiscountprice.setText("(price: "+strrs+" "+result1+")");
                }
            }
        });
        
        // These listeners also run when GetProducts checks the boxes from code, so the flags
        // always match the visible state.
        checkboxcash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    strpaymentcash = "1";
                }
                else
                {
                    strpaymentcash = "0";
                }
            }
        });

        checkboxonline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    strpaymentonline = "1";
                }
                else
                {
                    strpaymentonline = "0";
                }
            }
        });

        // Checking the box shows the offer block and scrolls to the bottom after 100 ms. The delay
        // lets the newly visible block be laid out before the scroll measures the content.
        checkboxdiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    blndiscount = true;
                    layoutdiscountparent.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nested_scrollview.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 100);

                }
                else
                {
                    blndiscount = false;
                    layoutdiscountparent.setVisibility(View.GONE);

                    // Unchecking only hides the block when no offer is saved. With a saved offer
                    // it asks for confirmation: Yes deletes the offer through Remove_offer, and
                    // Cancel checks the box again. Choosing Yes without a connection only shows a
                    // toast, so the box stays unchecked while strofferid keeps its value.
                    if(!strofferid.isEmpty())
                    {
                        new AlertDialog.Builder(context)
                                .setTitle(("Remove offer?"))
                                .setCancelable(false)
                                .setMessage(("Are you sure you want to remove this offer?") )
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int whichButton) {

                                        ConnectionDetector cd = new ConnectionDetector(context);
                                        boolean isInternetPresent = cd.isConnectingToInternet();
                                        if (isInternetPresent) {
                                            new Remove_offer().execute();
                                        } else {
                                            Toast.makeText(context, "Internet Connection Not Available Enable Internet And Try Again", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Re-checking fires this listener again with isChecked
                                        // true, so the block becomes visible and scrolls into view
                                        // again.
                                        checkboxdiscount.setChecked(true);
                                    }
                                })
                                .show();
                    }
                }
            }
        });
        
        // The radio choice sets the offer type string and shows only the matching input row.
        // Values already typed in the hidden row are kept but blanked at submit.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) 
            {
                switch(checkedId)
                {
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
        
        // All fields are read from the views first, so values loaded by GetProducts are sent only
        // if they are still in the form. The checks stop at the first failure in this order:
        // category, name, price, description, benefits, at least one payment option, and then the
        // offer fields when the discount box is checked.
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                strname = editname.getText().toString().trim();
                stramount = editamount.getText().toString().trim();
                strdescription = editdescription.getText().toString().trim();
                strbenifits = editbenifits.getText().toString().trim();
                strpercentage = editpercentage.getText().toString().trim();
                strdiscountprice = editdiscountprice.getText().toString().trim();

                // strcategoryid is set only from the loaded product or by the spinner listener, so
                // it stays empty until GetProducts has parsed a category.
                if(strcategoryid.isEmpty())
                {
                    Toast.makeText(context, "Please select category", Toast.LENGTH_LONG).show();
                }
                else if(strname.isEmpty())
                {
                    editname.setError("Required");
                    // setFocusable only makes the field focusable and does not move focus to it.
                    // The visible cue is the error set just above.
                    editname.setFocusable(true);
                }
                else if(stramount.isEmpty())
                {
                    editamount.setError("Required");
                    editamount.setFocusable(true);
                }
                else if(strdescription.isEmpty())
                {
                    editdescription.setError("Required");
                    editdescription.setFocusable(true);
                }
                else if(strbenifits.isEmpty())
                {
                    editbenifits.setError("Required");
                    editbenifits.setFocusable(true);
                }
                else if((strpaymentcash.equals("0")) && (strpaymentonline.equals("0")))
                {
                    Toast.makeText(context, "Please select payment option", Toast.LENGTH_LONG).show();
                }
                else if(blndiscount)
                {
                    // The dates are read from the text views, which the pickers, GetProducts and
                    // Remove_offer write.
                    strfinalfromdate = textfromdate.getText().toString().trim();
                    strfinaltodate = texttodate.getText().toString().trim();

                    // For a percentage offer the fixed amount is blanked, so only offer_price
                    // carries a value. The fixed-amount branch below blanks the percentage in the
                    // same way.
                    if(stroffertype.equals("1"))
                    {
                        strdiscountprice = "";
                        if(strpercentage.isEmpty())
                        {
                            editpercentage.setError("Required");
                        }
                        else if(strfinalfromdate.isEmpty())
                        {
                            // setError on a TextView shows the error marker on the date field,
                            // since it is not an editable input.
                            textfromdate.setError("Required");
                        }
                        else if(strfinaltodate.isEmpty())
                        {
                            texttodate.setError("Required");
                        }
                        else
                        {
                            ConnectionDetector cd = new ConnectionDetector(context);
                            boolean isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                new UploadTaskImage().execute();
                            } else {
                                Toast.makeText(context, "Internet Connection Not Available Enable Internet And Try Again", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    else if(stroffertype.equals("0"))
                    {
                        strpercentage = "";
                        if(strdiscountprice.isEmpty())
                        {
                            editdiscountprice.setError("Required");
                        }
                        else if(strfinalfromdate.isEmpty())
                        {
                            textfromdate.setError("Required");
                        }
                        else if(strfinaltodate.isEmpty())
                        {
                            texttodate.setError("Required");
                        }
                        else
                        {
                            ConnectionDetector cd = new ConnectionDetector(context);
                            boolean isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                new UploadTaskImage().execute();
                            } else {
                                Toast.makeText(context, "Internet Connection Not Available Enable Internet And Try Again", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                else
                {
                    // Without a discount every offer field is sent empty, including offer_type.
                    // offer_id still goes out as stored, which is empty unless a loaded offer is
                    // still kept.
                    Log.e("testing","no discount selected");
                    stroffertype = "";
                    strpercentage = "";
                    strdiscountprice = "";
                    strfinalfromdate = "";
                    strfinaltodate = "";

                    ConnectionDetector cd = new ConnectionDetector(context);
                    boolean isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        new UploadTaskImage().execute();
                    } else {
                        Toast.makeText(context, "Internet Connection Not Available Enable Internet And Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // The product load starts only after all listeners are attached, so the setChecked calls
        // it makes go through those listeners.
        ConnectionDetector cd = new ConnectionDetector(context);
        boolean isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent)
        {
            new GetProducts().execute();
        }
        else
        {
            Toast.makeText(context, "Internet Connection Not Available Enable Internet And Try Again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decodes a smaller bitmap in two passes: first only the bounds, then the pixels with
     * inSampleSize set to a power of two. For example, 4000x3000 halves to 2000x1500 and then to
     * 1000x750, so scale is 4. Images already under 1024 on both sides load at full size, and
     * BitmapFactory returns null for a file it cannot decode.
     */
    public Bitmap decodeFile(String path) {
        // decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        int scale = 1;
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int width = o.outWidth;
        int height = o.outHeight;
        // halve the size until both sides are below 1024 px
        while (width >= 1024 || height >= 1024) {
            width /= 2;
            height /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, o2);
    }
    
    /**
     * Opens a picker starting at today. A pick is stored as the from date only if it is not after
     * the to date currently shown. When either text fails to parse as yyyy-MM-dd, for example an
     * empty to date, the pick is accepted without a comparison.
     */
    private void startdatepicker() {

        // calender class's instance and get current date , month and year from calender
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        mWeek = c.get(Calendar.WEEK_OF_MONTH); // week of month
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The month and day are unpadded here. SimpleDateFormat still parses
                        // one-digit fields against yyyy-MM-dd, so this string serves only for the
                        // comparison below.
                        String strfromdate = year + "-" + (monthOfYear + 1) + "-"
                                + dayOfMonth;

                        Log.e("testing","strfromdate = "+strfromdate);
                        
                        // date11 and date22 are shared with the other picker. Here date11 is the
                        // new from date and date22 is the to date on screen.
                        date11=strfromdate;
                        date22=texttodate.getText().toString().trim();

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c = Calendar.getInstance(); 
                        Date date1 = null;
                        Date date2 = null;
                        try {
                            date2 = simpleDateFormat.parse(date22);
                            date1 = simpleDateFormat.parse(date11);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if(date2 != null && date1 != null){
                            // The millisecond difference, to minus from, is divided by one day and
                            // truncated to int. 0 means the same day and a negative value means
                            // the to date is earlier. For example, from day 10 and to day 8 give
                            // -2, so the pick is rejected with a toast and nothing is stored.
                            int daysDiffrence = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
                            System.out.println(daysDiffrence);
                            Log.e("testing","date difference  = "+daysDiffrence);
                            if(daysDiffrence < 0)
                            {
                                Toast.makeText(context, "Please select correct date", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // The month and day are padded to two digits so the stored and
                                // shown date matches yyyy-MM-dd exactly. monthOfYear is
                                // zero-based, hence the +1.
                                String strmonth = String.valueOf(monthOfYear+1);
                                if (strmonth.length() == 1) {
                                    strmonth = "0" + strmonth;
                                }

                                String strdayofmonth = String.valueOf(dayOfMonth);
                                if (strdayofmonth.length() == 1) {
                                    strdayofmonth = "0" + strdayofmonth;
                                }

                                strfinalfromdate = year + "-" + (strmonth) + "-"
                                        + strdayofmonth;

                                textfromdate.setText(strfinalfromdate);
                                textfromdate.setTextColor(getResources().getColor(R.color.black));

                                Log.e("testing", "event_date" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                // This calendar is built only to log the weekday of the pick.
                                Calendar edited = Calendar.getInstance();
                                edited.set(year, monthOfYear, dayOfMonth);

                                Log.e("testing", "week of day = " + edited.get(Calendar.DAY_OF_WEEK));
                            }
                        }
                        else {
                            // When no comparison was possible, the pick is formatted and stored
                            // exactly as in the accepted branch above.
                            String strmonth = String.valueOf(monthOfYear+1);
                            if (strmonth.length() == 1) {
                                strmonth = "0" + strmonth;
                            }

                            String strdayofmonth = String.valueOf(dayOfMonth);
                            if (strdayofmonth.length() == 1) {
                                strdayofmonth = "0" + strdayofmonth;
                            }

                            strfinalfromdate = year + "-" + (strmonth) + "-"
                                    + strdayofmonth;

                            textfromdate.setText(strfinalfromdate);
                            textfromdate.setTextColor(getResources().getColor(R.color.black));

                            Log.e("testing", "event_date" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                            Calendar edited = Calendar.getInstance();
                            edited.set(year, monthOfYear, dayOfMonth);

                            Log.e("testing", "week of day = " + edited.get(Calendar.DAY_OF_WEEK));
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * These are scratch strings for the date comparisons, written and read only inside the two
     * onDateSet callbacks.
     */
    String date11 = "",date22 = "";
    //     Date picker for ending date
    private void enddatepicker() {

        // calender class's instance and get current date , month and year from calender
        final Calendar c = Calendar.getInstance();
        // The to-date picker mirrors startdatepicker with the roles swapped. The new pick is
        // date22, the from date on screen is date11, and a to date before the from date is
        // rejected with a toast.
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        mWeek = c.get(Calendar.WEEK_OF_MONTH); // week of month
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String strtodate = year + "-" + (monthOfYear + 1) + "-"
                                + dayOfMonth;


                        Log.e("testing","strtodate = "+strtodate);

                        date11 = textfromdate.getText().toString().trim();
                        date22 = strtodate;

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c = Calendar.getInstance();
                        Date date1 = null;
                        Date date2 = null;
                        try {
                            date2 = simpleDateFormat.parse(date22);
                            date1 = simpleDateFormat.parse(date11);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if(date2 != null && date1 != null){
                            int daysDiffrence = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
                            System.out.println(daysDiffrence);
                            Log.e("testing","date difference  = "+daysDiffrence);
                            if(daysDiffrence < 0)
                            {
                                Toast.makeText(context, "Please select correct date", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                String strmonth = String.valueOf(monthOfYear+1);
                                if (strmonth.length() == 1) {
                                    strmonth = "0" + strmonth;
                                }

                                String strdayofmonth = String.valueOf(dayOfMonth);
                                if (strdayofmonth.length() == 1) {
                                    strdayofmonth = "0" + strdayofmonth;
                                }

                                // The to date is stored padded like the from date, so a later
                                // from-date pick can parse and compare against it.
                                strfinaltodate = year + "-" + (strmonth) + "-"
                                        + strdayofmonth;

                                texttodate.setText(strfinaltodate);
                                texttodate.setTextColor(getResources().getColor(R.color.black));

                                Log.e("testing", "event_date" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                Calendar edited = Calendar.getInstance();
                                edited.set(year, monthOfYear, dayOfMonth);

                                Log.e("testing", "week of day = " + edited.get(Calendar.DAY_OF_WEEK));
                            }
                        }
                        else {
                            String strmonth = String.valueOf(monthOfYear+1);
                            if (strmonth.length() == 1) {
                                strmonth = "0" + strmonth;
                            }

                            String strdayofmonth = String.valueOf(dayOfMonth);
                            if (strdayofmonth.length() == 1) {
                                strdayofmonth = "0" + strdayofmonth;
                            }

                            strfinaltodate = year + "-" + (strmonth) + "-"
                                    + strdayofmonth;

                            texttodate.setText(strfinaltodate);
                            texttodate.setTextColor(getResources().getColor(R.color.black));

                            Log.e("testing", "event_date" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                            Calendar edited = Calendar.getInstance();
                            edited.set(year, monthOfYear, dayOfMonth);

                            Log.e("testing", "week of day = " + edited.get(Calendar.DAY_OF_WEEK));
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Fetches all categories and shows the product's category in the spinner. The spinner is
     * disabled so the category cannot be changed here. It is started only from
     * GetProducts.onPostExecute, so strcategoryid is already set when the index is searched.
     */
    class GetCategories extends AsyncTask<String, String, String> 
    {
        ProgressDialog mProgress;
        String strstatus = "",strdata = "",strmessage = "";

        public GetCategories() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage("Fetching data...");
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) 
        {
            List<NameValuePair> pairs = new ArrayList<>();

            Log.e("testing", "userpramas = " + pairs);

            String url = "https://market.example/naturelife_live/api/rest/category/list";

            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", pairs, "");
            Log.e("testing", "json = " + json);

            if (json == null) {

                Log.e("testing", "json null");

            } else {

                Log.e("testing", "json not null");
                try {

                    // The reply is re-parsed from its text into a fresh object, and status must be
                    // success before data is read.
                    JSONObject jsonObjectRootObject = new JSONObject(json.toString());

                    Log.e("testing", "result is : " + json);

                    strstatus = jsonObjectRootObject.getString("status");
                    if(strstatus.equals("success"))
                    {
                        strdata = jsonObjectRootObject.getString("data");

                        JSONArray jsonArray1 = new JSONArray(strdata);

                        // Both lists are cleared first so a repeated load does not append
                        // duplicates. Ids and names are then added at the same index, and
                        // optString gives an empty string for a missing key.
                        arrayListname.clear();
                        arrayListid.clear();

                        for (int i = 0; i < jsonArray1.length(); i++) {

                            JSONObject jsonObjectCHILD = jsonArray1.getJSONObject(i);

                            arrayListid.add(jsonObjectCHILD.optString("id"));
                            arrayListname.add(jsonObjectCHILD.optString("name"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);

            mProgress.dismiss();

            if(strstatus.equals("success")) 
            {
                // A linear search finds the product's category. The last matching index wins, and
                // 0 is used when nothing matches. For example, ids [3, 7, 9] with category 7 give
                // index 1.
                int selerindex = 0;
                for(int i=0; i<arrayListid.size(); i++)
                {
                    if(strcategoryid.equals(arrayListid.get(i)))
                    {
                        selerindex = i;
                    }
                }
                
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    context, android.R.layout.simple_spinner_item, arrayListname) {

                @Override
                public int getCount() {
                    //Returns total count of items in the list
                    return arrayListname.size();
                }
                };
                // Drop down layout style - list view with radio button
                adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // attaching data adapter to spinner
                spinnercategory.setEnabled(false);
                spinnercategory.setAdapter(adapter);
                spinnercategory.setSelection(selerindex);

                // The listener keeps strcategoryid equal to the id at the selected index. It uses
                // arrayListid, which lines up with the names the adapter shows.
                spinnercategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) 
                    {
                        strcategoryid = arrayListid.get(i);
                        Log.e("testing","arrayListid is : "+arrayListid.get(i));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } 
            else
            {
                Toast.makeText(context, "Data not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the form as one multipart POST to the product update request, with each picked image
     * as an images[] part. Only the status field of the JSON reply decides success or failure.
     */
    class UploadTaskImage extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String strResult;
        String sResponse = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(context,
                    "Uploading",
                    "Please wait...", true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();

                String urlstring = "https://market.example/naturelife_live/api/rest/product/update";

                HttpPost httpPost = new HttpPost(urlstring);
                // A new entity is created on each run so that parts from an earlier attempt are
                // not sent again.
                entity = new MultipartEntity();

                // Every text part is sent even when empty. The offer parts hold whatever the
                // submit listener left in them, which is empty for the offer kind not chosen and
                // for all of them when there is no discount.
                entity.addPart("id", new StringBody(strproductid));
                entity.addPart("offer_id", new StringBody(strofferid));
                entity.addPart("name", new StringBody(strname));
                entity.addPart("price", new StringBody(stramount));
                entity.addPart("description", new StringBody(strdescription));
                entity.addPart("benefits", new StringBody(strbenifits));
                entity.addPart("cash_on_delivery", new StringBody(strpaymentcash));
                entity.addPart("online_payment", new StringBody(strpaymentonline));
                entity.addPart("offer_type", new StringBody(stroffertype));
                entity.addPart("offer_price", new StringBody(strpercentage));
                entity.addPart("value_price", new StringBody(strdiscountprice));
                entity.addPart("from_date", new StringBody(strfinalfromdate));
                entity.addPart("to_date", new StringBody(strfinaltodate));

                Log.e("testing","strproductid : "+strproductid);
                Log.e("testing","strcategoryid : "+strcategoryid);
                Log.e("testing","strname : "+strname);
                Log.e("testing","stramount : "+stramount);
                Log.e("testing","strdescription : "+strdescription);
                Log.e("testing","strbenifits : "+strbenifits);
                Log.e("testing","strpaymentcash : "+strpaymentcash);
                Log.e("testing","strpaymentonline : "+strpaymentonline);
                Log.e("testing","stroffertype : "+stroffertype);
                Log.e("testing","strpercentage : "+strpercentage);
                Log.e("testing","strdiscountprice : "+strdiscountprice);
                Log.e("testing","strfinalfromdate : "+strfinalfromdate);
                Log.e("testing","strfinaltodate : "+strfinaltodate);

                // The bytes are rebuilt from map each time, so the k-th byte array always belongs
                // to map.get(k).
                listOfByte.clear();
                Bitmap[] abitmap = new Bitmap[map.size()];

                if (map != null && map.size() != 0 && !map.equals("")) {

                    for (int j = 0; j < map.size(); j++) {
                        // The lower-cased file extension picks the format. png is re-encoded as
                        // PNG, while jpeg and any other extension become JPEG at quality 100,
                        // taken from the downscaled bitmap from decodeFile. For example, photo.JPG
                        // gives jpg and takes the last branch. Each path adds exactly one entry. A
                        // file that cannot be decoded makes compress throw, which ends in the
                        // catch below.
                        String type = map.get(j).substring(map.get(j).lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
                        if (type.equals("png")) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            abitmap[j] = decodeFile(map.get(j));
                            abitmap[j].compress(Bitmap.CompressFormat.PNG, 100, bos);
                            byte[] data1 = bos.toByteArray();
                            Log.e(("map.get(j)"), " map.get(j) = " + map.get(j));
                            Log.e(("data1"), " map.get(j) = " + data1);
                            listOfByte.add(data1);
                        }
                        if (type.equals("jpeg")) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            abitmap[j] = decodeFile(map.get(j));
                            abitmap[j].compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            byte[] data1 = bos.toByteArray();
                            Log.e(("map.get(j)"), " map.get(j) = " + map.get(j));
                            Log.e(("data1"), " map.get(j) = " + data1);
                            listOfByte.add(data1);
                        }
                        if (!type.equals("png") && !type.equals("jpeg")) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            abitmap[j] = decodeFile(map.get(j));
                            abitmap[j].compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            byte[] data1 = bos.toByteArray();
                            Log.e(("map.get(j)"), " map.get(j) = " + map.get(j));
                            Log.e(("data1"), " map.get(j) = " + data1);
                            listOfByte.add(data1);
                        }
                    }
                    // All parts share the name images[] and are labelled image/jpeg, including PNG
                    // bytes. Each uses its local path as the file name.
                    for (int k = 0; k < map.size(); k++) {
                        entity.addPart("images[]", new ByteArrayBody(listOfByte.get(k), "image/jpeg", map.get(k)));
                        Log.e(("filepath"), "listOfByte.get(k) = " + String.valueOf(listOfByte.get(k)));
                        Log.e(("filepath"), "map.get(k)) = " + map.get(k));
                    }
                }

                httpPost.setEntity(entity);
                HttpResponse response = httpClient.execute(httpPost, localContext);
                sResponse = EntityUtils.toString(response.getEntity());
                Log.e("testing", "response============" + response);

                Log.e("testing", "sResponse============" + sResponse);

                // Any exception, including a reply that is not JSON, is caught below and leaves
                // strResult null, and onPostExecute treats that as a server error.
                JSONObject jsonObject = new JSONObject(sResponse);
                strResult = jsonObject.getString("status");
                System.out.println("sResponse : " + sResponse);
            } catch (Exception e) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
            // The raw reply text is returned, or null if the request never completed.
            // onPostExecute decides only from strResult.
            return sResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();

            // On success the from_seller_edit_product flag is stored before finish, so it is
            // already set when this screen closes.
            if ("success".equals(strResult)) {
                Toast.makeText(context, "Uploaded successfully", Toast.LENGTH_SHORT).show();

                globalValues.put("from_seller_edit_product",true);
                finish();

            } else {
                Toast.makeText(context, "Server error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appends the picked paths to map, so repeated picks add up rather than replace earlier ones.
     * It then rebuilds the grid adapter over the full list. IPath holds only this pick, and i
     * counts it for the toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2000 && resultCode == RESULT_OK && intent != null) {
            ArrayList<Image> images = intent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();

            int i = 0;
            String path = "";
            IPath.clear();
            for (Image image : images) {
                i++;
                path = image.path;
                IPath.add(path);
            }
            if (i == 0)
            {
                Toast.makeText(context, "Please select at least one image", Toast.LENGTH_LONG).show();
            }
            else
                {
                    Toast.makeText(context, "You've selected Total " + i + " image(s).", Toast.LENGTH_LONG).show();
                    Log.d("SelectedImages", path);
                }
            if (IPath != null) {
                Log.e("IPath", "IPath==" + IPath);
                // Each path of this pick is added once to map, after anything picked before.
                for (int j = 0; j < IPath.size(); j++) {
                    map.add(IPath.get(j).toString());
                    for (String a : IPath) {
                        listString += a + "\t";
                    }
                }
            }

            // A new adapter is created over map, with this activity as the click callback, instead
            // of updating the old one.
            Adapter_Selected_Image adapter_selected_image = new Adapter_Selected_Image(context, map, mCallback);
            recyclerview.setAdapter(adapter_selected_image);
        }

    }

    /**
     * Case 1 removes the first entry in map equal to the path s2 and rebinds the grid, and other
     * cases are ignored. Because UploadTaskImage reads map, the removed image is also left out of
     * the next upload.
     */
    @Override
    public void onClickedItem(String s, String s2, int aCase) {
        if(aCase == 1) 
        {
            map.remove(s2);
            
            Adapter_Selected_Image adapter_selected_image = new Adapter_Selected_Image(context, map, mCallback);
            recyclerview.setAdapter(adapter_selected_image);
        }
    }

    /**
     * Loads the product by product_id and user_id. It copies the fields into the activity's
     * strings on the worker thread and into the views in onPostExecute, then starts GetCategories.
     */
    class GetProducts extends AsyncTask<String, String, String>
    {
        ProgressDialog mProgress;
        String strstatus = "",strdata = "",strmessage = "";

        public GetProducts() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage("Fetching data...");
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args)
        {
            List<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("product_id", strproductid));
            pairs.add(new BasicNameValuePair("user_id", strregisterid));

            Log.e("testing", "userpramas = " + pairs);

            String url = "https://market.example/naturelife_live/api/rest/product/detail";

            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", pairs, "");
            Log.e("testing", "json = " + json);

            if (json == null) {

                Log.e("testing", "json null");

            } else {

                Log.e("testing", "json not null");
                try {

                    JSONObject jsonObjectRootObject = new JSONObject(json.toString());

                    Log.e("testing", "result is : " + json);

                    strstatus = jsonObjectRootObject.getString("status");
                    if(strstatus.equals("success"))
                    {
                        strdata = jsonObjectRootObject.getString("data");

                        JSONObject jsonObjectproduct = new JSONObject(strdata);

                        strname = jsonObjectproduct.getString("name");
                        stramount = jsonObjectproduct.getString("actual_price");

                        String strproduct_flat = jsonObjectproduct.getString("product_flat");
                        JSONArray jsonArray1 = new JSONArray(strproduct_flat);

                        // When product_flat has several entries the last one wins, since each pass
                        // overwrites the same fields. An empty array leaves the earlier values in
                        // place.
                        for (int i = 0; i < jsonArray1.length(); i++) {

                            JSONObject jsonObjectCHILD = jsonArray1.getJSONObject(i);

                            strdescription = jsonObjectCHILD.getString("description");
                            strbenifits = jsonObjectCHILD.getString("benefits");
                            strpaymentcash = jsonObjectCHILD.getString("cash_on_delivery");
                            strpaymentonline = jsonObjectCHILD.getString("online_payment");
                        }

                        String strcategory = jsonObjectproduct.getString("category");
                        JSONArray jsonArray2 = new JSONArray(strcategory);

                        for (int i = 0; i < jsonArray2.length(); i++) {

                            JSONObject jsonObjectCHILD = jsonArray2.getJSONObject(i);

                            // Only the id of the last category in the array is kept.
                            strcategoryid = jsonObjectCHILD.getString("id");
                            
                        }

                        String stroffer = jsonObjectproduct.getString("offer");
                        JSONArray jsonArray3 = new JSONArray(stroffer);
                        // A non-empty offer array marks the product as discounted and takes the
                        // offer id, type, amounts and dates from its last entry. An empty array
                        // clears strofferid, so unchecking the box later will not offer a removal.
                        if(jsonArray3.length() != 0)
                        {
                            blndiscount = true;
                            for (int i = 0; i < jsonArray3.length(); i++) {

                                JSONObject jsonObjectCHILD = jsonArray3.getJSONObject(i);

                                strofferid = jsonObjectCHILD.getString("offer_id");
                                String strproduct_offer = jsonObjectCHILD.getString("product_offer");
                                // product_offer is nested as its own object and is re-parsed from
                                // its string form.
                                JSONObject jsonObjectCHILD1 = new JSONObject(strproduct_offer);

                                stroffertype = jsonObjectCHILD1.getString("offer_type");
                                strpercentage = jsonObjectCHILD1.getString("offer_price");
                                strdiscountprice = jsonObjectCHILD1.getString("value_price");
                                strfinalfromdate = jsonObjectCHILD1.getString("from_date");
                                strfinaltodate = jsonObjectCHILD1.getString("to_date");
                            }
                        }
                        else
                        {
                            blndiscount = false;
                            strofferid = "";
                        }
                    }
                } catch (JSONException e) {
                    // A missing key throws and stops parsing. strstatus may already be success by
                    // then, so onPostExecute can fill the form from a partly parsed product.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);

            mProgress.dismiss();

            if(strstatus.equals("success"))
            {
                editname.setText(strname);
                editamount.setText(stramount);
                editdescription.setText(strdescription);
                editbenifits.setText(strbenifits);

                // The offer inputs and dates are filled even when there is no offer, in which case
                // they hold whatever these fields contained before.
                editpercentage.setText(strpercentage);
                editdiscountprice.setText(strdiscountprice);
                textfromdate.setText(strfinalfromdate);
                texttodate.setText(strfinaltodate);

                // Checking a box fires its listener, which writes the same 1 back into the flag. A
                // value other than 1 leaves that box as it was.
                if(strpaymentcash.equals("1"))
                {
                    checkboxcash.setChecked(true);
                }
                if(strpaymentonline.equals("1"))
                {
                    checkboxonline.setChecked(true);
                }if(blndiscount)
                {
                    // Checking the discount box runs its listener, which also shows the block and
                    // scrolls down after 100 ms.
                    checkboxdiscount.setChecked(true);
                    layoutdiscountparent.setVisibility(View.VISIBLE);
                }
                else
                {
                    // No removal dialog can appear here, because strofferid is empty whenever
                    // blndiscount is false after loading.
                    checkboxdiscount.setChecked(false);
                    layoutdiscountparent.setVisibility(View.GONE);
                }

                // The offer type from the server selects the matching radio button and row. A
                // value other than 1 or 0 leaves the radio group and rows as they were.
                if(stroffertype.equals("1"))
                {
                    radiopercentage.setChecked(true);
                    layoutpercentagechild.setVisibility(View.VISIBLE);
                    layoutdiscountpricechild.setVisibility(View.GONE);
                }
                else if(stroffertype.equals("0"))
                {
                    radioprice.setChecked(true);
                    layoutdiscountpricechild.setVisibility(View.VISIBLE);
                    layoutpercentagechild.setVisibility(View.GONE);
                }

                ConnectionDetector cd = new ConnectionDetector(context);
                boolean isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent)
                {
                    // Categories load only after the product, so the spinner index can be found
                    // from strcategoryid.
                    new GetCategories().execute();
                }
                else
                {
                    Toast.makeText(context, "Internet Connection Not Available Enable Internet And Try Again", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(context, "No data available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the saved offer id to the remove request. On success it clears the offer strings and
     * their inputs so the next save carries no offer data.
     */
    class Remove_offer extends AsyncTask<String, String, String>
    {
        ProgressDialog mProgress;
        String strstatus = "",strdata = "",strmessage = "";

        public Remove_offer() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage("Fetching data...");
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args)
        {
            List<NameValuePair> pairs = new ArrayList<>();

            pairs.add(new BasicNameValuePair("id", strofferid));

            Log.e("testing", "userpramas = " + pairs);

            String url = "https://market.example/naturelife_live/api/rest/offer/remove";

            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", pairs, "");
            Log.e("testing", "json = " + json);

            if (json == null) {

                Log.e("testing", "json null");

            } else {

                Log.e("testing", "json not null");
                try {

                    JSONObject jsonObjectRootObject = new JSONObject(json.toString());

                    Log.e("testing", "result is : " + json);

                    // Only status is read. A null or non-JSON reply leaves strstatus empty, which
                    // leads to the no-data toast.
                    strstatus = jsonObjectRootObject.getString("status");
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
        protected void onPostExecute(String args) {
            super.onPostExecute(args);

            mProgress.dismiss();

            if(strstatus.equals("success"))
            {
                // Clearing strofferid means a later uncheck will not ask to remove an offer again,
                // and the next upload sends an empty offer_id.
                strofferid = "";
                strpercentage = "";
                strdiscountprice = "";
                strfinalfromdate = "";
                strfinaltodate = "";

                editpercentage.setText(strpercentage);
                editdiscountprice.setText(strdiscountprice);
                textfromdate.setText(strfinalfromdate);
                texttodate.setText(strfinaltodate);
            }
            else
            {
                Toast.makeText(context, "No data available", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
