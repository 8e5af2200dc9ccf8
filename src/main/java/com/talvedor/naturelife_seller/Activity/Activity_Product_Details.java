/*
 * Shows one product's detail screen. onCreate reads the language, theme and registered-user
 * preferences and the stored product id, wires the buttons, then starts GetProducts. GetProducts
 * fills the many str* fields and lists from the product-detail response in the background, and its
 * onPostExecute pushes them into the views. The wishlist, cart and profile requests are separate
 * AsyncTasks that read those same shared fields, so they send whatever GetProducts or a later size
 * tap last wrote. Chat runs through Firebase: after each load the seller's email is signed in only
 * to capture its uid into strreceiverId and is then signed out; pressing Message signs the buyer
 * in, or registers an email first, and opens chat_dialog, which reads Chats and sends push
 * notifications looked up under Tokens.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.talvedor.naturelife_seller.Adapter.Adapter_Chat;
import com.talvedor.naturelife_seller.Adapter.Adapter_Quantity;
import com.talvedor.naturelife_seller.Adapter.Adapter_Slider_Image;
import com.talvedor.naturelife_seller.Adapter.Adapter_product_home;
import com.talvedor.naturelife_seller.Notifications.APIService;
import com.talvedor.naturelife_seller.Notifications.Client;
import com.talvedor.naturelife_seller.Notifications.Data;
import com.talvedor.naturelife_seller.Notifications.MyResponse;
import com.talvedor.naturelife_seller.Notifications.Sender;
import com.talvedor.naturelife_seller.Notifications.Token;
import com.talvedor.naturelife_seller.Pojo.Pojo_Chat;
import com.talvedor.naturelife_seller.Pojo.Pojo_Contact_List;
import com.talvedor.naturelife_seller.Pojo.Pojo_Quantity;
import com.talvedor.naturelife_seller.Pojo.Pojo_product_home;
import com.talvedor.naturelife_seller.Pojo.SliderItem;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.Distance_Calculator;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.TranslatorClass;
import com.smarteist.autoimageslider.SliderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both adapter callbacks are named onClickedItem, so the two overloads are told apart only by
 * parameter types. The (String, String, int) one handles wishlist taps by item id, and the (int,
 * String, int) one reads pojo_quantities by index. onCreate stores this in mCallback and
 * mCallback1, and onPostExecute of GetProducts hands mCallback1 to Adapter_Quantity.
 */
public class Activity_Product_Details extends AppCompatActivity implements Adapter_product_home.onItemClick, Adapter_Quantity.onItemClick {

    Context context;
    ImageView imgback, imgshare, imglove, imgminus, imgadd, imghome;
    /**
     * True means the product is not in the wishlist and the heart is grey, so the next tap adds
     * it. False means the heart is red and the next tap removes it. GetProducts sets it from the
     * response's wishlist field, and the heart listener flips it.
     */
    boolean blnlove = false;
    TextView textname, textfinalprice, textoffprice, textoffer, textsize, textcount, textsellername, textsellerphone, textdescription, textmore, textbenifits;
    Button btnbooknow;
    LinearLayout layoutabout, layoutbenefits, layoutsellerlocation, layoutsellerdescription, layoutproduct, layoutquantity;
    TextView textsellerlocation, textsellerdescription, textitemtype;
    SliderView imageSlider;
    RelativeLayout layoutmain1;
    /**
     * The registered-user values come from the registeruser preferences in onCreate; an empty or
     * "null" strregisteremail sends the Message button to email_dialog. strproduct_id starts as
     * the id stored in userproducts, is replaced by the product_id entries GetProducts parses and
     * again by each size tap, and is the id the cart and wishlist requests send.
     */
    String strregisterid = "", strregistername = "", strregistermobile = "", strregisteremail = "", strproduct_id = "";
    /**
     * Empty means no translation. onCreate maps a missing value, the text "null" and "en" all to
     * empty; any other code makes GetProducts pass names, descriptions and benefits through
     * TranslatorClass.
     */
    String locatelanguage = "";
    GlobalValues globalValues;
    /**
     * Whole-number pattern for the discount percentage of a flat offer: 250 off 1000 gives 25.0,
     * which is shown as 25.
     */
    DecimalFormat df = new DecimalFormat("0");
    DecimalFormat df1 = new DecimalFormat("0.0");
    JSONParser jsonParser = new JSONParser();
    /**
     * Quantity counter shown in textcount and sent as quantity by Add_Cart. The minus button keeps
     * it at 1 or more; the plus button has no upper bound.
     */
    int intradius = 1;
    /**
     * Rebuilt from the response's other_products array on each GetProducts run. It is cleared
     * first, so a reload does not duplicate entries.
     */
    ArrayList<Pojo_product_home> pojo_product_homes = new ArrayList<>();
    RecyclerView recyclerview_quantity;
    LinearLayoutManager layoutManager;
    Adapter_Quantity.onItemClick mCallback1;
    Adapter_Quantity adapter_quantity;
    /**
     * Holds one entry per element of the response's sizes array, in that order. Adapter_Quantity
     * shows them, and the quantity overload of onClickedItem reads an entry by the index it is
     * given.
     */
    ArrayList<Pojo_Quantity> pojo_quantities = new ArrayList<>();

    // chatbox
    DatabaseReference reference;
    Button btnmessage;
    Adapter_Chat adapter;
    ArrayList<Pojo_Chat> pojo_chats = new ArrayList<>();
    /**
     * is_scrolled is true while the last chat row is visible. notify is raised by each send and
     * lowered once the sender's Users record has been read, so one send triggers at most one push
     * request. is_firsttime_open makes only the first message sent after chat_dialog opens carry
     * the product name.
     */
    boolean is_scrolled = true, notify = false, is_firsttime_open = true;
    /**
     * strtempemail holds the address typed in email_dialog until UpdateSeller stores it.
     * strreceiverId is the seller's Firebase uid and stays empty until
     * login_seller_emailInFirebase succeeds; while it is empty, the Message button offers a phone
     * call instead of chat. The city, state and straddress come from reverse-geocoding the
     * seller's coordinates and stay empty when that lookup yields nothing.
     */
    String strtempemail = "", strsenderId = "", strreceiverId = "", strsellercity = "", strsellerstate = "", straddress = "";
    /**
     * Product and seller fields filled by GetProducts on its background thread and read by
     * onPostExecute, the click listeners and the request tasks. strfinalprice is the price after
     * any offer. The quantity overload of onClickedItem overwrites the name, size and price fields
     * for the chosen size.
     */
    String strimage = "", strname = "", stractual_price = "", strfinalprice = "",
            strdescription = "", strbenefits = "", strsize = "",
            strsellername = "", strsellerphone = "", strsellerid = "", strselleremail = "", strsellerimage = "",
            stroffer_type = "", stroffer_price = "", strvalue_price = "", strwishlist = "", strlatitude = "", strlongitude = "";
    String strrs = "", strimages = "", strsellerdescription = "", stritemtype = "";
    /**
     * languagedialog holds the email-entry dialog made by email_dialog and is dismissed once the
     * Firebase user record is written. chat_dialog holds the chat window, which is rebuilt each
     * time it opens.
     */
    Dialog languagedialog, chat_dialog;
    ArrayList<SliderItem> sliderItems = new ArrayList<>();
    FirebaseAuth auth;
    APIService apiService;
    Adapter_product_home.onItemClick mCallback;
    /**
     * Id of the item tapped through the product-home callback. Add_wishlist1 and Remove_wishlist1
     * read it in their background step, so it must be set before they execute.
     */
    String stritemid = "";
    ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences preferences = getSharedPreferences("language", MODE_PRIVATE);
        locatelanguage = preferences.getString("language", "");
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else if (locatelanguage.equals("en")) {
            locatelanguage = "";
        }
        SharedPreferences theme = getSharedPreferences("theme", MODE_PRIVATE);
        int themePOsition = theme.getInt("position", 0);
        // Positions 0, 1 and 2 each pick a style. Any other stored number falls back to theme0,
        // the same as a missing preference.
        if (themePOsition == 0) {
            setTheme(R.style.theme0);
        } else if (themePOsition == 1) {
            setTheme(R.style.theme1);
        } else if (themePOsition == 2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        auth = FirebaseAuth.getInstance();
        globalValues = new GlobalValues(this);
        context = Activity_Product_Details.this;
        mCallback = this;
        mCallback1 = this;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Currency prefix placed before every price shown in the price views.
        strrs = context.getResources().getString(R.string.Rs);
        SharedPreferences getregister = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = getregister.getString("registerid", "");
        strregistername = getregister.getString("registername", "");
        strregistermobile = getregister.getString("registermobile", "");
        strregisteremail = getregister.getString("registeremail", "");
        // The product to show, read from preferences written elsewhere. It is sent as product_id
        // in the detail request.
        SharedPreferences getpro = context.getSharedPreferences("userproducts", Context.MODE_PRIVATE);
        strproduct_id = getpro.getString("product_id", "");
        Log.e("testing", "strproduct_id is : " + strproduct_id);


        /****************************************************************
         * Finding IDS
         ***************************************************************/
        imgback = (ImageView) findViewById(R.id.imgback);
        imgshare = (ImageView) findViewById(R.id.imgshare);
        imglove = (ImageView) findViewById(R.id.imglove);
        imgminus = (ImageView) findViewById(R.id.imgminus);
        imgadd = (ImageView) findViewById(R.id.imgadd);
        textname = (TextView) findViewById(R.id.textname);
        textfinalprice = (TextView) findViewById(R.id.textfinalprice);
        textoffprice = (TextView) findViewById(R.id.textoffprice);
        textoffer = (TextView) findViewById(R.id.textoffer);
        textsize = (TextView) findViewById(R.id.textsize);
        textcount = (TextView) findViewById(R.id.textcount);
        textsellername = (TextView) findViewById(R.id.textsellername);
        textsellerphone = (TextView) findViewById(R.id.textsellerphone);
        textdescription = (TextView) findViewById(R.id.textdescription);
        textmore = (TextView) findViewById(R.id.textmore);
        textbenifits = (TextView) findViewById(R.id.textbenifits);
        btnbooknow = (Button) findViewById(R.id.btnbooknow);
        layoutabout = (LinearLayout) findViewById(R.id.layoutabout);
        layoutbenefits = (LinearLayout) findViewById(R.id.layoutbenefits);
        textsellerlocation = (TextView) findViewById(R.id.textsellerlocation);
        textsellerdescription = (TextView) findViewById(R.id.textsellerdescription);
        imageSlider = (SliderView) findViewById(R.id.imageSlider);
        layoutproduct = (LinearLayout) findViewById(R.id.layoutproduct);
        recyclerview_quantity = (RecyclerView) findViewById(R.id.recyclerview_quantity);
        layoutquantity = (LinearLayout) findViewById(R.id.layoutquantity);
        btnmessage = (Button) findViewById(R.id.btnmessage);
        layoutmain1 = (RelativeLayout) findViewById(R.id.layoutmain1);
        layoutsellerdescription = (LinearLayout) findViewById(R.id.layoutsellerdescription);
        layoutsellerlocation = (LinearLayout) findViewById(R.id.layoutsellerlocation);
        imghome = (ImageView) findViewById(R.id.imghome);
        textitemtype = (TextView) findViewById(R.id.textitemtype);

        // Needs btnbooknow, btnmessage and layoutmain1 bound above, since it colours them
        // directly.
        apply_theme();
        // Both rows start hidden. onPostExecute of GetProducts shows the quantity row only when
        // the response listed sizes.
        layoutproduct.setVisibility(View.GONE);
        layoutquantity.setVisibility(View.GONE);
        // Horizontal layout, so the size options sit in one swipeable row.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerview_quantity.setLayoutManager(manager);

        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK discards every activity in the task, so Back
                // from MainActivity does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        textcount.setText(String.valueOf(intradius));
        // The checks run in this order. With no stored email, email_dialog opens. A buyer whose
        // email equals the seller's is refused. An empty strreceiverId, meaning the seller sign-in
        // has not produced a uid, leads to an offer to dial the seller. Otherwise the buyer signs
        // in and the chat opens. The seller check needs a non-empty, non-"null" seller email, so
        // two blank values never count as a match.
        btnmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (strregisteremail.isEmpty() || strregisteremail.equals("null")) {
                    email_dialog();
                } else if (strregisteremail.equals(strselleremail) && !strselleremail.isEmpty() && !strselleremail.equals("null")) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.alert)
                            .setCancelable(false)
                            .setMessage(R.string.you_are_the_seller_of_the_product_so_message_is_not_allowed)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();
                } else if (strreceiverId.isEmpty()) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.alert)
                            .setCancelable(false)
                            .setMessage(R.string.this_vendor_has_not_enabled_the_chatting_facility)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // ACTION_DIAL only fills in the dialer, so no call permission
                                    // is needed and the user still places the call.
                                    Uri uri = Uri.parse("tel:" + strsellerphone);
                                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
                } else {
                    login_user_emailInFirebase(strregisteremail);
                }
            }
        });
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an image URL the text is shared at once. With one, Bitmapfromurl
                // downloads the image first and shares the same text with the picture attached, so
                // the network check guards only the image path.
                if (strimage.isEmpty() || strimage.equals("null")) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Healthify with NatureLife");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, strname + "\n" + "Rs " + stractual_price + "\n\n" + getString(R.string.hi) + getString(R.string.i_found_this_product_from_naturelife_app) +
                            "\n" + getString(R.string.android) + ": https://links.example/android\n" + getString(R.string.ios) + ": https://links.example/ios");
                    sendIntent.putExtra(Intent.EXTRA_TITLE, "Send message");
                    startActivity(Intent.createChooser(sendIntent, null));
                } else {
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        new Bitmapfromurl().execute();
                    } else {
                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // The icon and blnlove change before the request runs, and the tasks only show a toast on
        // failure. The heart therefore shows the requested state even when the server call fails
        // or no connection exists.
        imglove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blnlove) {
                    imglove.setImageResource(R.drawable.love_icon_red);
                    blnlove = false;
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        new Add_wishlist().execute();
                    } else {
                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                    }
                } else {
                    imglove.setImageResource(R.drawable.love_icon_grey);
                    blnlove = true;
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        new Remove_wishlist().execute();
                    } else {
                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        imgminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard keeps the count at 1 or above, and the minus icon turns grey exactly
                // when the count reaches 1. Example: at 2, a tap gives 1 and a grey icon; a
                // further tap does nothing.
                if (intradius > 1) {
                    intradius = intradius - 1;
                    textcount.setText(String.valueOf(intradius));
                    if (intradius > 1) {
                        imgminus.setColorFilter(ContextCompat.getColor(context, R.color.blue_800), android.graphics.PorterDuff.Mode.SRC_IN);
                    } else {
                        imgminus.setColorFilter(ContextCompat.getColor(context, R.color.grey_600), android.graphics.PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        });
        imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the count at 1 or more before the tap, the increment leaves it at 2 or
                // more, which turns the minus icon blue.
                intradius = intradius + 1;
                textcount.setText(String.valueOf(intradius));
                if (intradius > 1) {
                    imgminus.setColorFilter(ContextCompat.getColor(context, R.color.blue_800), android.graphics.PorterDuff.Mode.SRC_IN);
                } else {
                    imgminus.setColorFilter(ContextCompat.getColor(context, R.color.grey_600), android.graphics.PorterDuff.Mode.SRC_IN);
                }
            }
        });
        textsellerphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("tel:" + strsellerphone);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
        textmore.setOnClickListener(new View.OnClickListener() {
            // Per-listener flag; true means the description is collapsed. The first tap expands it
            // to unlimited lines, and later taps alternate with a 4-line limit.
            boolean blncondition = true;

            @Override
            public void onClick(View view) {
                if (blncondition) {
                    textdescription.setMaxLines(Integer.MAX_VALUE);
                    textmore.setText(R.string.less_details);
                    blncondition = false;
                } else {
                    textdescription.setMaxLines(4);
                    textmore.setText(R.string.more_details);
                    blncondition = true;
                }
            }
        });

        /*******************************
         * Click Event of BookNow button
         *******************************/
        btnbooknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Booking needs both seller coordinates. If either is empty or the text "null", an
                // alert says there is no delivery option and no cart request is made. A seller
                // whose order_delivery is "pickup" needs a self-pickup confirmation first; every
                // other value goes straight to Add_Cart.
                if (strlatitude.equals("null") || strlatitude.equals("") || strlongitude.equals("null") || strlongitude.equals("")) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.sorry_alert)
                            .setCancelable(false)
                            .setMessage(R.string.currently_no_delivery_option_for_this_product)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();
                } else {
                    if (stritemtype.equals("pickup")) {
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.no_delivery_alert)
                                .setCancelable(false)
                                .setMessage(R.string.this_product_only_for_self_pickup)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (new ConnectionDetector(context).isConnectingToInternet()) {
                                            new Add_Cart().execute();
                                        } else {
                                            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
                    } else {
                        if (new ConnectionDetector(context).isConnectingToInternet()) {
                            new Add_Cart().execute();
                        } else {
                            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        // The screen's content depends on this single request, and nothing here retries it. If the
        // device is offline at creation, the views keep their layout defaults.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new GetProducts().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    /*********************************************
     * Clicked Item of Product HOme
     *********************************************/
    @Override
    public void onClickedItem(String serviceid, String itemid, int pos) {
        stritemid = itemid;
        if (pos == 1) {
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                new Add_wishlist1().execute();
            } else {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        } else if (pos == 2) {
            if (new ConnectionDetector(context).isConnectingToInternet()) {
                new Remove_wishlist1().execute();
            } else {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClickedItem(int pos, String id, int position) {
        strproduct_id = id;
        if (position == 1) {
            Pojo_Quantity pojo_quantity = pojo_quantities.get(pos);
            strname = pojo_quantity.getName();
            strsize = pojo_quantity.getSize();
            stroffer_type = pojo_quantity.getOffer_type();
            stractual_price = pojo_quantity.getActual_price();
            strvalue_price = pojo_quantity.getValue_price();
            stroffer_price = pojo_quantity.getOffer_price();
            textname.setText(strname);
            textsize.setText(strsize);
            if (stroffer_type != null && !stroffer_type.equals("") && !stroffer_type.equals("null")) {
                textoffprice.setVisibility(View.VISIBLE);
                textoffer.setVisibility(View.VISIBLE);
                // Offer type 0 is a flat amount off: value_price is subtracted, and its share of
                // the price gives the percentage. Example: actual 1000 and value 250 give a final
                // price of 750.0 and 25.0 percent, shown through df as 25. Both prices must be
                // numeric text, because Double.parseDouble throws NumberFormatException otherwise.
                if (stroffer_type.equals("0")) {
                    double amount = Double.parseDouble(stractual_price) - Double.parseDouble(strvalue_price);
                    double per = (Double.parseDouble(strvalue_price) * 100) / Double.parseDouble(stractual_price);
                    textoffer.setText(df.format(per) + getString(R.string.percentage_offer));
                    textfinalprice.setText(strrs + amount);
                    strfinalprice = amount + "";
                    textoffprice.setPaintFlags(textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    textoffprice.setText(strrs + stractual_price);
                } else if (stroffer_type.equals("1")) {
                    // Offer type 1 is a percentage: offer_price percent of the actual price is
                    // removed. Example: actual 1000 and offer 10 give 100 off and a final price of
                    // 900.0, while the label shows the raw 10. Any other type leaves the price
                    // views and strfinalprice as they were.
                    double amount = (Double.parseDouble(stractual_price) * Double.parseDouble(stroffer_price)) / 100;
                    double amount1 = Double.parseDouble(stractual_price) - amount;
                    textoffer.setText(stroffer_price + getString(R.string.percentage_offer));
                    textfinalprice.setText(strrs + amount1);
                    strfinalprice = amount1 + "";
                    textoffprice.setPaintFlags(textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    textoffprice.setText(strrs + stractual_price);
                }
            } else {
                // With no offer, the struck-through old price and the badge are hidden, and the
                // actual price is both shown and kept as strfinalprice.
                textoffprice.setVisibility(View.GONE);
                textoffer.setVisibility(View.GONE);
                textfinalprice.setText(strrs + stractual_price);
                strfinalprice = stractual_price;
            }
        }
    }

    /************************************************
     * Getting URI from Bitmap Image
     ************************************************/
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**********************************************************
     * Opening Chatting dialog
     **********************************************************/
    private void chat_dialog() {
        is_firsttime_open = true;
        /*****************************************
         * chat_dialog code
         */
        chat_dialog = new Dialog(context);
        chat_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflaterAndroid.inflate(R.layout.dialog_chat, null);
        chat_dialog.setContentView(view);
        chat_dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(chat_dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        chat_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // apiService is assigned only here, so sendNotifications can run only after a chat dialog
        // has been opened. sendMessage is reached only from this dialog's send button.
        apiService = Client.getClient("https://fcm.googleapis.com/").create(APIService.class);
        ImageView imgclose = (ImageView) view.findViewById(R.id.imgclose);
        CircleImageView imgseller = (CircleImageView) view.findViewById(R.id.imgseller);
        TextView textseller = (TextView) view.findViewById(R.id.textseller);
        TextView textsellerlocation = (TextView) view.findViewById(R.id.textsellerlocate);
        ImageView imgsend = (ImageView) view.findViewById(R.id.imgsend);
        RecyclerView recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        EditText editext_country = (EditText) view.findViewById(R.id.editext);
        RelativeLayout layoutmain = (RelativeLayout) view.findViewById(R.id.layoutmain);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        Log.e("testing", "height of the screen is : " + height);
        Log.e("testing", "width of the screen is : " + width);
        // The content height is the screen height in pixels minus a fixed 700. Example: a
        // 2340-pixel screen gives a 1640-pixel chat area.
        int dialog_height = height - 700;
        layoutmain.getLayoutParams().height = dialog_height;
        WindowManager.LayoutParams wmlp = chat_dialog.getWindow().getAttributes();
        wmlp.x = 100;
        wmlp.y = 150;
        chat_dialog.getWindow().setAttributes(wmlp);
        /*******************************
         * Recyclerview chat
         */
        layoutManager = new LinearLayoutManager(context);
        // Stacking from the end fills the list from the bottom, so it opens at the latest message,
        // which is last in pojo_chats.
        layoutManager.setStackFromEnd(true);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new Adapter_Chat(context, pojo_chats);
        recyclerview.setAdapter(adapter);
        textseller.setText(strsellername);
        Glide.with(context).load(strsellerimage).centerCrop().placeholder(R.drawable.chat_user_png).error(R.drawable.chat_user_png).into(imgseller);
        // The location line needs both parts. If either is empty, the line is hidden rather than
        // shown half filled.
        if (strsellercity.isEmpty() || strsellerstate.isEmpty()) {
            textsellerlocation.setVisibility(View.GONE);
        } else {
            textsellerlocation.setVisibility(View.VISIBLE);
            textsellerlocation.setText(strsellercity + ", " + strsellerstate);
        }
        /*******************************
         * Tracking whether the chat list is scrolled to the end
         ********************************/
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleitemcount = layoutManager.getChildCount();
                int totalitemcount = layoutManager.getItemCount();
                int pastvisibleitem = layoutManager.findFirstVisibleItemPosition();
                // True once the last row is on screen. Example: with 20 rows and 5 visible from
                // position 15, 5 + 15 >= 20 is true; from position 10 the sum is 15, which gives
                // false. An empty list reports position -1 and so counts as not at the end.
                if (visibleitemcount + pastvisibleitem >= totalitemcount && pastvisibleitem >= 0) {
                    is_scrolled = true;
                    Log.e("testing", "scrolling : " + is_scrolled);
                } else {
                    is_scrolled = false;
                    Log.e("testing", "scrolling : " + is_scrolled);
                }
            }
        });
        /*********************************************
         * Click Event of Send
         *********************************************/
        imgsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notify is raised before sendMessage so that the Users listener added there sends
                // one notification for this message. A blank message only shows a toast, and the
                // text box is cleared either way.
                notify = true;
                String msg = editext_country.getText().toString().trim();
                Log.e("testing", "Receiver id is : " + strreceiverId);
                if (!msg.isEmpty()) {
                    sendMessage(firebaseUser.getUid(), strreceiverId, msg);
                } else {
                    Toast.makeText(context, R.string.empty_string, Toast.LENGTH_SHORT).show();
                }
                editext_country.setText("");
            }
        });
        // Listens on the seller's Users record. The listener fires at once with the current value
        // and again on each change, and each firing calls readMessage, which attaches its own
        // listener on Chats.
        reference = FirebaseDatabase.getInstance().getReference("Users").child(strreceiverId);
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                readMessage(firebaseUser.getUid(), strreceiverId);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        /*******************************
         * Close Button of Chatbox
         ******************************/
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chat_dialog.dismiss();
            }
        });
        chat_dialog.show();
    }

    /*********************************
     * Sending message
     ******************************/
    private void sendMessage(String strsenderId, String strreceiverId, String message) {
        /***************************************************************
         * Date and Time Format
         ***************************************************************/
        Date date = new Date();
        // The pattern gives the day, the short month name and the year, then 12-hour time with an
        // AM/PM marker, with month and marker text in the default locale. The date is stored as
        // plain text, and readMessage lists records in key order rather than by this field.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy, h:mma");
        String strdate = simpleDateFormat.format(date);
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sender", strsenderId);
        hashMap.put("receiver", strreceiverId);
        hashMap.put("message", message);
        hashMap.put("date", strdate);
        // Only the first message after chat_dialog opens carries strname as its product; later
        // messages send an empty product. The flag is cleared right away, before the write
        // completes.
        if (is_firsttime_open) {
            hashMap.put("product", strname);
        } else {
            hashMap.put("product", "");
        }
        is_firsttime_open = false;
        reference.child("Chats").push().setValue(hashMap);
        final String msg = message;
        reference = FirebaseDatabase.getInstance().getReference("Users").child(strsenderId);
        // addValueEventListener fires at once with the current record, and that is when the
        // notification goes out. The listener stays attached and fires again on later changes to
        // the record, but by then notify is false unless another send has raised it.
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Pojo_Contact_List pojo_contact_list = dataSnapshot.getValue(Pojo_Contact_List.class);
                if (notify) {
                    sendNotifications(strsenderId, strreceiverId, pojo_contact_list.getUsername(), msg);
                }
                notify = false;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Looks up the receiver's device token by ordering Tokens by key and matching the receiver
     * uid, reading once. For each match it builds a notification whose text is the sender's name,
     * a colon and the message, with the title New Message, and enqueues it through the Retrofit
     * service made in chat_dialog. Responses and failures are received but not acted on, and when
     * no token matches, no notification is sent.
     */
    private void sendNotifications(String strsenderId, String strreceiverId, String username, String message) {
        DatabaseReference tokens = FirebaseDatabase.getInstance().getReference("Tokens");
        Query query = tokens.orderByKey().equalTo(strreceiverId);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Token token = snapshot.getValue(Token.class);
                    Data data = new Data(strsenderId, R.mipmap.ic_launcher, username + ": " + message, "New Message",
                            strreceiverId);
                    Sender sender = new Sender(data, token.getToken());
                    apiService.sendNotification(sender)
                            .enqueue(new Callback<MyResponse>() {
                                @Override
                                public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                                    if (response.code() == 200) {
                                        if (response.body().success != 1) {

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<MyResponse> call, Throwable t) {

                                }
                            });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /*******************************
     * Reading message
     *******************************/
    private void readMessage(String myid, String userid) {
        reference = FirebaseDatabase.getInstance().getReference("Chats");
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                pojo_chats.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Pojo_Chat pojo_chat = snapshot.getValue(Pojo_Chat.class);
                    // && binds tighter than ||, so this reads as (to me and from them) or (to them
                    // and from me).
                    if (pojo_chat.getReceiver().equals(myid) && pojo_chat.getSender().equals(userid) ||
                            pojo_chat.getReceiver().equals(userid) && pojo_chat.getSender().equals(myid)) {
                        pojo_chats.add(pojo_chat);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /***********************************************************************
     * Email Id getting dialog
     ***********************************************************************/
    public void email_dialog() {
        languagedialog = new Dialog(context);
        languagedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflaterAndroid.inflate(R.layout.dialog_email_for_chat, null);
        languagedialog.setContentView(view);
        languagedialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(languagedialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        languagedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btncancel = (Button) view.findViewById(R.id.btncancel);
        Button btnsubmit = (Button) view.findViewById(R.id.btnsubmit);
        EditText editemail = (EditText) view.findViewById(R.id.editemail);

        /********************************
         * Click Event of submit button
         ********************************/
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strtempemail = editemail.getText().toString().trim();
                // Checks run in this order: blank input, then equality with the seller's email,
                // then format. Only input that passes all three reaches the network.
                if (strtempemail.isEmpty()) {
                    editemail.setError(getString(R.string.required));
                } else if (strselleremail.equals(strtempemail)) {
                    editemail.setError(getString(R.string.already_exists));
                } else if (strtempemail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+") || strtempemail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+\\.+[a-z]+")) {
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        new UpdateSeller().execute();
                        if (strsellercity.isEmpty() || strsellerstate.isEmpty()) {
                            registeremailInFirebase(strtempemail, "");
                        } else {
                            registeremailInFirebase(strtempemail, strsellercity + ", " + strsellerstate);
                        }
                    } else {
                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                    }
                } else {
                    editemail.setFocusableInTouchMode(true);
                    editemail.requestFocus();
                    editemail.setError(getString(R.string.invalid));
                }
            }
        });

        /**************************************
         * Click Event of Cancel Button
         **************************************/
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languagedialog.dismiss();
            }
        });
        languagedialog.show();
    }

    /********************************************************
     * Register Email into Firebase
     ********************************************************/
    private void registeremailInFirebase(String useremail, final String strlocation) {
        ProgressDialog mProgress = new ProgressDialog(context);
        mProgress.setMessage(getString(R.string.uploading_data));
        mProgress.show();
        mProgress.setCancelable(false);
        auth.createUserWithEmailAndPassword(useremail, "123456").addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    FirebaseUser firebaseUser = auth.getCurrentUser();
                    String userid = firebaseUser.getUid();
                    reference = FirebaseDatabase.getInstance().getReference("Users").child(userid);
                    HashMap<String, String> hashmap = new HashMap<>();
                    hashmap.put("id", userid);
                    hashmap.put("username", useremail);
                    hashmap.put("imageurl", "default");
                    hashmap.put("location", strlocation);
                    reference.setValue(hashmap).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                mProgress.dismiss();
                                languagedialog.dismiss();
                                chat_dialog();
                            }
                        }
                    });
                } else {
                    mProgress.dismiss();
                }
            }
        });
    }

    /*********************************************************
     * Login Seller Email into Firebase
     ********************************************************/
    private void login_seller_emailInFirebase(String useremail) {
        ProgressDialog mProgress = new ProgressDialog(context);
        mProgress.setMessage(getString(R.string.please_wait));
        mProgress.show();
        mProgress.setCancelable(false);
        auth.signInWithEmailAndPassword(useremail, "123456").addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    strreceiverId = firebaseUser.getUid();
                    mProgress.dismiss();
                    Log.e("testing", "User seller id : " + firebaseUser.getUid());
                    FirebaseAuth.getInstance().signOut();
                } else {
                    mProgress.dismiss();
                }
            }
        });
    }

    /********************************************************
     * Login Buyer Email into Firebase
     ********************************************************/
    private void login_user_emailInFirebase(String useremail) {
        ProgressDialog mProgress = new ProgressDialog(context);
        mProgress.setMessage(getString(R.string.please_wait));
        mProgress.show();
        mProgress.setCancelable(false);
        auth.signInWithEmailAndPassword(useremail, "123456").addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Log.e("testing", "User id : " + FirebaseAuth.getInstance().getCurrentUser().getUid());
                    mProgress.dismiss();
                    chat_dialog();
                } else {
                    mProgress.dismiss();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("testing", "Error is : " + e.toString());
            }
        });
    }

    /*****************************************
     * Applying theme
     ****************************************/
    private void apply_theme() {
        SharedPreferences theme = getSharedPreferences("theme", MODE_PRIVATE);
        int themePOsition = theme.getInt("position", 0);
        String bgprimary = theme.getString("bg", "#007409");
        String bgsecondary = theme.getString("bg_secondary", "#d0f8ce");
        String textprimary = theme.getString("text", "#000000");
        String textsecondary = theme.getString("text_secondary", "#FFFFFF");
        String btnprimary = theme.getString("button", "#007409");
        String btnsecondary = theme.getString("button_secondary", "#2a36b1");
        btnbooknow.setBackgroundColor(Color.parseColor(btnprimary));
        btnmessage.setBackgroundColor(Color.parseColor(btnsecondary));
        layoutmain1.setBackgroundColor(Color.parseColor(bgprimary));
    }

    /**********************************************
     * Getting Products
     **********************************************/
    class GetProducts extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "", strmessage = "", strdata = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Product_Details.this.context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("product_id", strproduct_id));
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://shop.example/app_live/api/rest/product/detail";
            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            // A null result is only logged; strstatus then stays empty and onPostExecute shows the
            // no-data toast.
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject object = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = object.getString("status");
                    // Only a success status triggers field parsing. Any other value leaves the
                    // fields and lists from before untouched.
                    if (strstatus.equals("success")) {
                        strdata = object.getString("data");
                        JSONObject object1 = new JSONObject(strdata);
                        if (object1.has("image")) {
                            strimage = object1.getString("image");
                        }
                        stractual_price = object1.getString("actual_price");
                        strwishlist = object1.getString("wishlist");
                        // An English or unset language keeps the server text. Any other code sends
                        // the name through TranslatorClass here, on the background thread.
                        if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                            strname = object1.optString("name");
                        } else {
                            strname = TranslatorClass.translate(Activity_Product_Details.this.context, locatelanguage, object1.optString("name"));
                        }
                        String str_data = object1.getString("product_flat");
                        JSONArray jsonArray = new JSONArray(str_data);
                        // Every entry of product_flat overwrites the same fields, so with several
                        // entries the last one wins, strproduct_id included.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            strproduct_id = obj.getString("product_id");
                            strsize = obj.getString("size_label");
                            String strsellerimagepath = obj.getString("seller_image_path");
                            if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                strdescription = obj.getString("description");
                                strbenefits = obj.getString("benefits");
                            } else {
                                strdescription = TranslatorClass.translate(Activity_Product_Details.this.context, locatelanguage, obj.optString("description"));
                                strbenefits = TranslatorClass.translate(Activity_Product_Details.this.context, locatelanguage, obj.optString("benefits"));
                            }
                            String str_seller = obj.getString("seller");
                            // An empty or "null" seller sets strsellerid to the text "null" and
                            // leaves the other seller fields at their earlier values, which are
                            // empty on the first load. strlatitude then stays empty, and booking
                            // shows the no-delivery alert.
                            if (str_seller.equals("null") || str_seller.equals("")) {
                                strsellerid = "null";
                            } else {
                                JSONObject object2 = new JSONObject(str_seller);
                                strsellername = object2.getString("name");
                                strsellerphone = object2.getString("phone");
                                strsellerid = object2.getString("id");
                                strsellerdescription = object2.getString("about");
                                strselleremail = object2.getString("email");
                                strsellerimage = strsellerimagepath + object2.getString("image");
                                stritemtype = object2.getString("order_delivery");
                                strlatitude = object2.getString("latitude");
                                strlongitude = object2.getString("longitude");
                                // Reverse geocoding runs only when both coordinates are present,
                                // and asks for one address. Geocoder.getFromLocation blocks, which
                                // this background thread allows. Only the locality, the admin area
                                // and the first address line are kept; the StringBuilder text is
                                // assembled but not stored. An IOException leaves the location
                                // fields empty, and onPostExecute then hides the location row.
                                if (strlatitude.equals("null") || strlatitude.equals("") || strlongitude.equals("null") || strlongitude.equals("")) {

                                } else {
                                    double latitude = Double.parseDouble(strlatitude);
                                    double longtude = Double.parseDouble(strlongitude);
                                    Geocoder geocoder = new Geocoder(Activity_Product_Details.this.context, Locale.getDefault());
                                    try {
                                        List<Address> listAddresses = geocoder.getFromLocation(latitude, longtude, 1);
                                        if (null != listAddresses && listAddresses.size() > 0) {
                                            Address address = listAddresses.get(0);
                                            StringBuilder sb = new StringBuilder();
                                            for (int j = 0; j < address.getMaxAddressLineIndex(); j++) {
                                                sb.append(address.getAddressLine(j)).append("\n");
                                            }
                                            sb.append(address.getLocality()).append("\n");
                                            sb.append(address.getPostalCode()).append("\n");
                                            sb.append(address.getCountryName());
                                            strsellercity = address.getLocality();
                                            strsellerstate = address.getAdminArea();
                                            straddress = address.getAddressLine(0);
                                        }
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }
                        // Cleared before filling, so each load replaces the slider pictures. Each
                        // images entry contributes its url.
                        sliderItems.clear();
                        strimages = object1.getString("images");
                        JSONArray jsonArray1 = new JSONArray(strimages);
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject obj = jsonArray1.getJSONObject(i);
                            SliderItem sliderItem = new SliderItem();
                            sliderItem.setImgurl(obj.getString("url"));
                            sliderItems.add(sliderItem);
                        }
                        // With several offers the last one wins. An empty array leaves the offer
                        // fields from before, which are empty on the first load, and that leads
                        // onPostExecute to the no-offer display.
                        String str_offer = object1.getString("offer");
                        JSONArray jsonArray2 = new JSONArray(str_offer);
                        if (jsonArray2.length() != 0) {
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject obj = jsonArray2.getJSONObject(i);
                                String str_producoffer = obj.getString("product_offer");
                                JSONObject object2 = new JSONObject(str_producoffer);
                                stroffer_type = object2.getString("offer_type");
                                stroffer_price = object2.getString("offer_price");
                                strvalue_price = object2.getString("value_price");
                            }
                        }
                        // Each sizes element becomes one Pojo_Quantity. Its offer array and its
                        // product_flat1 array are both walked with every element overwriting the
                        // same setters, so the last element of each wins. An empty offer array
                        // sets every offer field to empty text, so tapping that size shows no
                        // discount.
                        pojo_quantities.clear();
                        String str_sizes = object1.getString("sizes");
                        JSONArray jsonArray3 = new JSONArray(str_sizes);
                        for (int i = 0; i < jsonArray3.length(); i++) {
                            JSONObject obj = jsonArray3.getJSONObject(i);
                            Pojo_Quantity pojo_quantity = new Pojo_Quantity();
                            JSONArray jsonArray4 = obj.getJSONArray("offer");
                            if (jsonArray4.length() != 0) {
                                for (int j = 0; j < jsonArray4.length(); j++) {
                                    JSONObject object2 = jsonArray4.getJSONObject(j);
                                    pojo_quantity.setOffer_id(object2.getString("id"));
                                    pojo_quantity.setOffer_type(object2.getString("offer_type"));
                                    pojo_quantity.setOffer_price(object2.getString("offer_price"));
                                    pojo_quantity.setValue_price(object2.getString("value_price"));
                                    pojo_quantity.setFrom_date(object2.getString("from_date"));
                                    pojo_quantity.setTo_date(object2.getString("to_date"));
                                }
                            } else {
                                pojo_quantity.setOffer_id("");
                                pojo_quantity.setOffer_type("");
                                pojo_quantity.setOffer_price("");
                                pojo_quantity.setValue_price("");
                                pojo_quantity.setFrom_date("");
                                pojo_quantity.setTo_date("");
                            }
                            JSONArray jsonArray5 = obj.getJSONArray("product_flat1");
                            for (int j = 0; j < jsonArray5.length(); j++) {
                                JSONObject object2 = jsonArray5.getJSONObject(j);
                                pojo_quantity.setProduct_id(object2.getString("product_id"));
                                pojo_quantity.setName(object2.getString("name"));
                                pojo_quantity.setActual_price(object2.getString("price"));
                                pojo_quantity.setSize(object2.getString("size_label"));
                            }
                            pojo_quantities.add(pojo_quantity);
                        }
                        // other_products holds the literal false when there is nothing to list;
                        // otherwise each entry becomes a Pojo_product_home.
                        pojo_product_homes.clear();
                        String str_otherproduct = object1.getString("other_products");
                        if (str_otherproduct.equals("false")) {

                        } else {
                            JSONArray jsonArray6 = new JSONArray(str_otherproduct);
                            for (int i = 0; i < jsonArray6.length(); i++) {
                                JSONObject obj = jsonArray6.getJSONObject(i);
                                Pojo_product_home pojo_product_home = new Pojo_product_home();
                                pojo_product_home.setProduct_id(obj.optString("product_id"));
                                pojo_product_home.setActual_price(obj.optString("price"));
                                pojo_product_home.setRating_count(obj.optString("rating_count"));
                                pojo_product_home.setRating(obj.optString("rating"));
                                pojo_product_home.setWishlist(obj.getString("wishlist"));
                                // The distance is filled only when the saved current location and
                                // the product's user coordinates are all present, none of them
                                // empty or "null". Distance_Calculator's result is formatted with
                                // one decimal, so 3.46 becomes 3.5. Without a user object, or with
                                // any coordinate missing, the distance stays unset.
                                SharedPreferences current_location = context.getSharedPreferences("currentlocation", Context.MODE_PRIVATE);
                                String strlatitude1 = current_location.getString("currentlatitude", "");
                                String strlongitude1 = current_location.getString("currentlongitude", "");
                                DecimalFormat df = new DecimalFormat("0.0");
                                if (obj.has("user")) {
                                    JSONObject object2 = obj.getJSONObject("user");
                                    String strlat = object2.getString("latitude");
                                    String strlong = object2.getString("longitude");
                                    if (strlatitude1.isEmpty() || strlatitude1.equals("") || strlatitude1.equals("null") || strlongitude1.isEmpty() || strlongitude1.equals("") || strlongitude1.equals("null") || strlat.isEmpty() || strlat.equals("") || strlat.equals("null") || strlong.isEmpty() || strlong.equals("") || strlong.equals("null")) {

                                    } else {
                                        String strKm = df.format(Distance_Calculator.distance(strlatitude1, strlongitude1, strlat, strlong));
                                        pojo_product_home.setDistance(strKm);
                                    }
                                }
                                // image_one is either the text "null" or a JSON object whose url
                                // becomes the card image.
                                String image = obj.optString("image_one");
                                if (!image.equals("null")) {
                                    JSONObject imgobj = new JSONObject(image);
                                    pojo_product_home.setImage(imgobj.optString("url"));
                                }
                                // As for the main product, the last product_offers entry wins.
                                String str_offer1 = obj.getString("offer");
                                JSONArray jsonArray7 = new JSONArray(str_offer1);
                                if (jsonArray7.length() != 0) {
                                    for (int j = 0; j < jsonArray7.length(); j++) {
                                        JSONObject obj1 = jsonArray7.getJSONObject(j);
                                        String str_producoffer = obj1.getString("product_offers");
                                        JSONObject object2 = new JSONObject(str_producoffer);
                                        pojo_product_home.setOffer_type(object2.getString("offer_type"));
                                        pojo_product_home.setOffer_price(object2.getString("offer_price"));
                                        pojo_product_home.setValue_price(object2.getString("value_price"));
                                    }
                                }
                                if (locatelanguage.equals("") || locatelanguage.equals("en")) {
                                    pojo_product_home.setName(obj.optString("name"));
                                } else {
                                    pojo_product_home.setName(TranslatorClass.translate(Activity_Product_Details.this.context, locatelanguage, obj.optString("name")));
                                }
                                pojo_product_homes.add(pojo_product_home);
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgress.dismiss();
            // Runs on the main thread after parsing. Every view update here depends on a success
            // status; otherwise only a no-data toast appears and the views keep their defaults.
            if (strstatus.equals("success")) {
                // A missing wishlist value means the product is not wishlisted: the heart is grey
                // and blnlove is true, so the next tap adds it.
                if (strwishlist == null || strwishlist.equals("null")) {
                    imglove.setImageResource(R.drawable.love_icon_grey);
                    blnlove = true;
                } else {
                    imglove.setImageResource(R.drawable.love_icon_red);
                    blnlove = false;
                }
                // Stores the raw images JSON text in GlobalValues under detailspage_images. The
                // slider here is fed from the parsed sliderItems.
                globalValues.put("detailspage_images", strimages);
                Log.e("testing", "image size : " + sliderItems.size());
                Adapter_Slider_Image adapter_slider_image = new Adapter_Slider_Image(Activity_Product_Details.this.context, sliderItems);
                imageSlider.setSliderAdapter(adapter_slider_image);
                textname.setText(strname);
                // "null", "delivery" and an empty value all show delivery as available, and
                // "pickup" shows self-pickup only. Any other value leaves the label's text
                // unchanged.
                if (stritemtype.equals("null") || stritemtype.equals("delivery") || stritemtype.isEmpty()) {
                    textitemtype.setText(context.getResources().getString(R.string.delivery_available));
                } else if (stritemtype.equals("pickup")) {
                    textitemtype.setText(context.getResources().getString(R.string.self_pickup_only));
                }
                // A size label that is the text "null" is shown as blank.
                if (!strsize.equals("null")) {
                    textsize.setText(strsize);
                } else {
                    textsize.setText("");
                }
                // Applies the same price rules as the size-tap overload, using the offer parsed
                // from the product's own offer array.
                if (stroffer_type != null && !stroffer_type.equals("") && !stroffer_type.equals("null")) {
                    if (stroffer_type.equals("0")) {
                        double amount = Double.parseDouble(stractual_price) - Double.parseDouble(strvalue_price);
                        double per = (Double.parseDouble(strvalue_price) * 100) / Double.parseDouble(stractual_price);
                        textoffer.setText(df.format(per) + getString(R.string.percentage_offer));
                        textfinalprice.setText(strrs + amount);
                        strfinalprice = amount + "";
                        textoffprice.setPaintFlags(textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        textoffprice.setText(strrs + stractual_price);
                    } else if (stroffer_type.equals("1")) {
                        double amount = (Double.parseDouble(stractual_price) * Double.parseDouble(stroffer_price)) / 100;
                        double amount1 = Double.parseDouble(stractual_price) - amount;
                        textoffer.setText(stroffer_price + getString(R.string.percentage_offer));
                        textfinalprice.setText(strrs + amount1);
                        strfinalprice = amount1 + "";
                        textoffprice.setPaintFlags(textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        textoffprice.setText(strrs + stractual_price);
                    }
                } else {
                    textoffprice.setVisibility(View.GONE);
                    textoffer.setVisibility(View.GONE);
                    textfinalprice.setText(strrs + stractual_price);
                    strfinalprice = stractual_price;
                }
                // A blank or "null" seller name falls back to a fixed name.
                if (!strsellername.equals("") && !strsellername.equals("null")) {
                    textsellername.setText(strsellername);
                } else {
                    textsellername.setText("NatureLife");
                }
                // Starts the seller sign-in that fills strreceiverId. Until it completes, tapping
                // Message offers a call instead of chat.
                login_seller_emailInFirebase(strselleremail);
                if (!strsellerphone.equals("") && !strsellerphone.equals("null")) {
                    textsellerphone.setText(strsellerphone);
                } else {
                    textsellerphone.setVisibility(View.GONE);
                }
                if (!straddress.equals("") && !straddress.equals("null")) {
                    textsellerlocation.setText(straddress);
                } else {
                    layoutsellerlocation.setVisibility(View.GONE);
                }
                if (!strsellerdescription.equals("") && !strsellerdescription.equals("null")) {
                    textsellerdescription.setText(strsellerdescription);
                } else {
                    layoutsellerdescription.setVisibility(View.GONE);
                }
                if (strdescription.isEmpty() || strdescription.equals("null")) {
                    layoutabout.setVisibility(View.GONE);
                } else {
                    layoutabout.setVisibility(View.VISIBLE);
                    // Html.fromHtml strips the markup, then each period-separated piece becomes a
                    // line starting with "- ". Example: "Fresh. Organic." gives "- Fresh" and "-
                    // Organic". String.split drops the empty piece after the final period, and the
                    // space after each period is kept.
                    String strings1 = Html.fromHtml(strdescription).toString().trim();
                    String[] strings = strings1.split("\\.");
                    String str = "";
                    for (String each : strings) {
                        str = str + "- " + each + "\n";
                    }
                    textdescription.setText(str);
                    // The line count is known only after layout, so the check is posted to run
                    // once the text has been measured. The more/less toggle appears only when the
                    // bulleted text needs more than 4 lines.
                    textdescription.post(new Runnable() {
                        @Override
                        public void run() {

                            int lineCount = textdescription.getLineCount();
                            if (lineCount <= 4) {
                                textmore.setVisibility(View.GONE);
                            } else {
                                textmore.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                }
                if (strbenefits.isEmpty() || strbenefits.equals("null")) {
                    layoutbenefits.setVisibility(View.GONE);
                } else {
                    layoutbenefits.setVisibility(View.VISIBLE);
                    // Benefits are split the same way but without HTML stripping, so any markup in
                    // the text is shown as typed.
                    String[] strings = strbenefits.split("\\.");
                    String str = "";
                    for (String each : strings) {
                        str = str + "- " + each + "\n";
                    }
                    textbenifits.setText(str);
                }
                Log.e("testing", "quantity size : " + pojo_quantities.size());
                // The sizes row appears only when the response listed sizes. A new adapter is made
                // on each load, and mCallback1 routes taps to the quantity overload of
                // onClickedItem.
                if (pojo_quantities.size() == 0) {
                    layoutquantity.setVisibility(View.GONE);
                } else {
                    layoutquantity.setVisibility(View.VISIBLE);
                    adapter_quantity = new Adapter_Quantity(Activity_Product_Details.this.context, pojo_quantities, mCallback1);
                    recyclerview_quantity.setAdapter(adapter_quantity);
                }
            } else {
                Toast.makeText(Activity_Product_Details.this.context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*************************************************
     * getting Bitmap From URL
     *************************************************/
    class Bitmapfromurl extends AsyncTask<String, String, String> {
        Bitmap myBitmap;
        ProgressDialog mProgress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Product_Details.this.context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {

            try {
                URL url = new URL(strimage);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Healthify with NatureLife");
            sendIntent.putExtra(Intent.EXTRA_TEXT, strname + "\n" + "Rs " + stractual_price + "\n\n" + getString(R.string.hi) + getString(R.string.i_found_this_product_from_naturelife_app) +
                    "\n" + getString(R.string.android) + ": https://links.example/android\n" + getString(R.string.ios) + ": https://links.example/ios");
            sendIntent.putExtra(Intent.EXTRA_TITLE, "Send message");
            if (myBitmap != null) {
                // getLocalBitmapUri returns null when writing the file fails, so the stream extra
                // can be null even with a decoded bitmap.
                sendIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(myBitmap));
            }

            mProgress.dismiss();
            startActivity(Intent.createChooser(sendIntent, null));
        }
    }


    /*************************************
     * Add product to Wishlist
     *************************************/
    class Add_wishlist extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "", strmessage = "", strdata = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Product_Details.this.context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("product_id", strproduct_id));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://shop.example/app_live/api/rest/wishlist/store";
            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject object = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = object.getString("status");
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
            if (strstatus.equals("success")) {

            } else {
                Toast.makeText(Activity_Product_Details.this.context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*************************************
     * Remove product from Wishlist
     *************************************/
    class Remove_wishlist extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "", strmessage = "", strdata = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Product_Details.this.context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("product_id", strproduct_id));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://shop.example/app_live/api/rest/wishlist/remove";
            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject object = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = object.getString("status");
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
            if (strstatus.equals("success")) {

            } else {
                Toast.makeText(Activity_Product_Details.this.context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*************************************
     * Add product to Wishlist
     *************************************/
    class Add_wishlist1 extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "", strmessage = "", strdata = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Product_Details.this.context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("product_id", stritemid));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://shop.example/app_live/api/rest/wishlist/store";
            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject object = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = object.getString("status");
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
            if (strstatus.equals("success")) {

            } else {
                Toast.makeText(Activity_Product_Details.this.context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*************************************
     * Remove product from Wishlist
     *************************************/
    class Remove_wishlist1 extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "", strmessage = "", strdata = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Product_Details.this.context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("product_id", stritemid));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://shop.example/app_live/api/rest/wishlist/remove";
            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject object = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = object.getString("status");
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
            if (strstatus.equals("success")) {
            } else {
                Toast.makeText(Activity_Product_Details.this.context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves the email typed in email_dialog to the user's server profile. On success the email
     * becomes strregisteremail and is written to the registeruser and seller_or_not preferences
     * with commit, which writes synchronously, so the next Message tap skips email_dialog. It runs
     * alongside registeremailInFirebase, and either may finish first.
     */
    class UpdateSeller extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "", strmessage = "", strresponse = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Product_Details.this.context);
            mProgress.setMessage(getString(R.string.uploading_data));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<>();
            userpramas.add(new BasicNameValuePair("email", strtempemail));
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://shop.example/app_live/api/user/authentication/signin/profile";
            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject object = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = object.getString("status");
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
            if (strstatus.equals("success")) {
                strregisteremail = strtempemail;
                /********************************************
                 * sharedpreference register user details for the app
                 ********************************************/
                SharedPreferences registeruser = getSharedPreferences("registeruser", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = registeruser.edit();
                editor2.putString("registeremail", strtempemail);
                editor2.commit();

                /*******************************************************************
                 * sharedpreference sellersdata if user successfully register userid
                 ********************************************************************/
                SharedPreferences sellersdata = context.getSharedPreferences("seller_or_not", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sellersdata.edit();
                editor.putString("email", strtempemail);
                editor.commit();
            } else {
                Toast.makeText(Activity_Product_Details.this.context, R.string.failed_to_create_seller_account, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the current product to the server cart. On success it flags the cart count as changed,
     * records in cart_seller_details that a cart exists and which seller it belongs to, and opens
     * Activity_Cart.
     */
    class Add_Cart extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "", strmessage = "", strdata = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(Activity_Product_Details.this.context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... strings) {
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            // Uses whichever product id was last set, either from the detail response or from a
            // size tap.
            userpramas.add(new BasicNameValuePair("product_id", strproduct_id));
            userpramas.add(new BasicNameValuePair("size", ""));
            userpramas.add(new BasicNameValuePair("quantity", "" + intradius));
            // quantity is the intradius counter, and amount carries stractual_price. size and id
            // are sent as empty text.
            userpramas.add(new BasicNameValuePair("amount", stractual_price));
            userpramas.add(new BasicNameValuePair("id", ""));
            Log.e("testing", "userpramas = " + userpramas);
            String url = "https://shop.example/app_live/api/rest/cart/store";
            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject object = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = object.getString("status");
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
            if (strstatus.equals("success")) {
                globalValues.put("is_cartcount_changed", true);
                SharedPreferences sellerdata = context.getSharedPreferences("cart_seller_details", MODE_PRIVATE);
                SharedPreferences.Editor editor = sellerdata.edit();
                editor.putString("cart", "1");
                // strsellerid is the text "null" when the response had no seller object.
                editor.putString("seller", strsellerid);
                editor.commit();
                startActivity(new Intent(Activity_Product_Details.this.context, Activity_Cart.class));
            } else {
                Toast.makeText(Activity_Product_Details.this.context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
