/*
 * Runs the seller app's main screen. onCreate applies the saved language and theme, then inflates
 * the layout. It loads the registered user and the cached seller state from shared preferences,
 * shows either the home or the sell-products fragment, asks for location and starts a background
 * profile fetch. The navigation drawer and the bottom bar both route through
 * onNavigationItemSelected, which swaps fragments, opens other screens or shows the language,
 * theme, logout and seller-registration dialogs. The seller dialog sends its fields through
 * UpdateSeller and may register the email with Firebase. The map screen hands a chosen location
 * back through GlobalValues, which onResume reads.
 */
package com.talvedor.naturelife_seller.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.talvedor.naturelife_seller.Adapter.Adapter_Language;
import com.talvedor.naturelife_seller.Adapter.Adapter_Theme;
import com.talvedor.naturelife_seller.Fragment.Fragment_Categories;
import com.talvedor.naturelife_seller.Fragment.Fragment_Home;
import com.talvedor.naturelife_seller.Fragment.Fragment_NearbyStore;
import com.talvedor.naturelife_seller.Fragment.Fragment_SellProducts;
import com.talvedor.naturelife_seller.Pojo.Pojo_Language;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.DbHelper;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.GpsTracker;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.Utilities.Theme_colors;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.dkaratzas.android.inapp.update.Constants;
import eu.dkaratzas.android.inapp.update.InAppUpdateManager;
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both NavigationView and BottomNavigationView declare onNavigationItemSelected(MenuItem) with the
 * same signature, so the one override below serves the drawer and the bottom bar. The two adapter
 * callback interfaces are met by the two onClickedItem overloads, which differ by parameter types.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener, Adapter_Language.onItemClick, Adapter_Theme.onItemClick, InAppUpdateManager.InAppUpdateHandler {
    private static final String TAG = "Sample";
    /**
     * Passed as the request code to the InAppUpdateManager builder in autoUpdate.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private static final int RC_APP_UPDATE = 11;
    Context context;
    /**
     * Both callbacks point at this activity; they are assigned in onCreate and handed to the theme
     * and language adapters, so a tapped row lands in the matching onClickedItem overload.
     */
    Adapter_Theme.onItemClick mCallback1;
    Adapter_Language.onItemClick mCallback;
    FirebaseAuth auth;
    DatabaseReference reference;
    GlobalValues globalValues;
    /**
     * One parser instance is shared by UpdateSeller and GetProfile, and each calls it from its
     * doInBackground.
     */
    JSONParser jsonParser = new JSONParser();
    /**
     * Opened writable in onCreate before GetProfile starts. GetProfile rewrites the profile table
     * on its background thread, and profiledetails reads that table afterwards on the main thread.
     */
    private SQLiteDatabase db;
    /**
     * Set by the first back press and cleared again by a delayed Runnable 2000 ms later;
     * onBackPressed exits only while it is true.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Read from the "registeruser" preferences in onCreate; strregisterid is sent as user_id by
     * both UpdateSeller and GetProfile, so an empty value sends an empty user_id.
     */
    String strregisterid, strregistername, strregistermobile, strregisteremail;
    RelativeLayout cartcountview_layout, notification_layout, notificationcountview_layout;
    LinearLayout profile_layout;
    CircleImageView imageView;
    /**
     * Text forms of the last GPS fix, filled by getCurrentlatlong; they stay empty when the
     * tracker cannot get a location.
     */
    String strlatitude = "", strlongitude = "";
    /**
     * uploaddialog is the logout confirmation. dialog is the seller-registration dialog, kept as a
     * field so UpdateSeller.onPostExecute can dismiss it after a successful save.
     */
    Dialog uploaddialog, dialog;
    /**
     * Seller fields start from the "seller_or_not" preferences and are overwritten by the dialog's
     * submit handler. UpdateSeller then reads them on its background thread. onResume replaces
     * latitude and longitude after the map screen returns.
     */
    String strsellername = "", strsellerradius = "", strsellerlatitude = "", strsellerlongitude = "", strsellerdescription = "";
    /**
     * strdelivery stays empty until a radio button is picked, then holds "delivery" or "pickup";
     * submit refuses to continue while it is empty, and it is sent as order_delivery.
     */
    String strselleremail = "", strdelivery = "";
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Kept as a field because onResume writes the geocoded address into it after the map screen
     * returns; it is assigned only inside seller_dialog.
     */
    TextView textlocation;
    private AppUpdateManager mAppUpdateManager;
    private InAppUpdateManager inAppUpdateManager;
    InstallStateUpdatedListener installStateUpdatedListener;

    //Language
    Dialog languagedialog;
    /**
     * Parallel arrays matched by index: entry i of languagename is shown and entry i of
     * languagekey is its code, e.g. index 3 pairs "Hindi" with "hi". Both must keep the same
     * length and order.
     */
    String[] languagename = {"Bengali", "English", "Gujarati", "Hindi", "Kannada", "Malayalam", "Marathi", "Tamil", "Telugu"};
    String[] languagekey = {"bn", "en", "gu", "hi", "kn", "ml", "mr", "ta", "te"};
    ArrayList<Pojo_Language> pojo_languages = new ArrayList<>();
    /**
     * An empty value stands for the default resources; onCreate turns an unset value, the text
     * "null" and "en" all into empty.
     */
    String locatelanguage;

    //Theme
    Dialog themedialog;
    /**
     * Saved theme index: 0, 1 and 2 pick theme0, theme1 and theme2. Any other value falls back to
     * theme0.
     */
    int themeposition;
    /**
     * Theme names shown by theme_dialog; cleared and refilled each time the dialog opens so
     * entries do not pile up.
     */
    ArrayList<String> arrayList = new ArrayList<>();

    /**
     * City and state from the geocoder in seller_dialog; when both are present they are joined
     * into the location stored with the Firebase user record.
     */
    String strsellercity = "", strsellerstate = "";
    String strsellertempemail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is set before super.onCreate and setContentView so the layout inflates with
        // strings in the chosen language.
        SharedPreferences preferences = getSharedPreferences("language", MODE_PRIVATE);
        locatelanguage = preferences.getString("language", "");
        // Three cases leave locatelanguage empty: an unset value, the literal "null" and "en".
        // English therefore takes the same path as having made no choice.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }
        Log.e("testing123", "language : " + locatelanguage);
        // Both the activity resources and the application resources get the locale, so strings
        // read through the application context follow the choice too.
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Locale locale = new Locale(locatelanguage);
        conf.setLocale(locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        Resources ress = getApplicationContext().getResources();
        Configuration conff = ress.getConfiguration();
        conff.setLocale(locale);
        ress.updateConfiguration(conff, ress.getDisplayMetrics());


        // setTheme has to run before super.onCreate and setContentView, or the inflated views
        // would not pick up the chosen style.
        SharedPreferences preferences2 = getSharedPreferences("theme", MODE_PRIVATE);
        themeposition = preferences2.getInt("position", 0);
        if (themeposition == 0) {
            setTheme(R.style.theme0);
        } else if (themeposition == 1) {
            setTheme(R.style.theme1);
        } else if (themeposition == 2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Mode 0 is MODE_PRIVATE; these keys are written at logout (cleared) and by UpdateSeller
        // on success.
        SharedPreferences preferences13 = getSharedPreferences("registeruser", 0);
        strregisterid = preferences13.getString("registerid", "");
        strregistername = preferences13.getString("registername", "");
        strregistermobile = preferences13.getString("registermobile", "");
        strregisteremail = preferences13.getString("registeremail", "");

        auth = FirebaseAuth.getInstance();

        globalValues = new GlobalValues(MainActivity.this);

        context = MainActivity.this;
        mCallback = this;
        mCallback1 = this;
        // The database is opened here, before GetProfile is started at the end of onCreate,
        // because GetProfile's background work writes into it.
        DbHelper dbHelper = new DbHelper(context);
        db = dbHelper.getWritableDatabase();
        profile_layout = (LinearLayout) findViewById(R.id.profile_layout);
        notification_layout = (RelativeLayout) findViewById(R.id.notification_layout);
        imageView = (CircleImageView) findViewById(R.id.imageView);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        ((BottomNavigationView) findViewById(R.id.bottom_navigation)).setOnNavigationItemSelectedListener(this);
        // apply_theme reads the stored colours and autoUpdate starts the in-app update check,
        // whose results arrive in onInAppUpdateStatus.
        apply_theme();
        autoUpdate();

        profile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Activity_Myaccount.class);
                startActivity(intent);
            }
        });
        notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Activity_Chat_List.class);
                startActivity(intent);
            }
        });

        // The cached seller state comes from the last GetProfile or UpdateSeller run, or from
        // logout, which empties it.
        SharedPreferences preferences1 = context.getSharedPreferences("seller_or_not", Context.MODE_PRIVATE);
        strsellername = preferences1.getString("name", "");
        strselleremail = preferences1.getString("email", "");
        strsellerlatitude = preferences1.getString("latitude", "");
        strsellerlongitude = preferences1.getString("longitude", "");
        String strisseller = preferences1.getString("is_seller", "");
        // Trace by is_seller: "0" opens the registration dialog and the next block still puts the
        // home fragment behind it; "1" shows only the sell page; an empty value, as after logout
        // or before any profile fetch, shows only home.
        if (strisseller.equals("0")) {
            seller_dialog();
        } else if (strisseller.equals("1")) {
            Fragment_SellProducts fragment_sellProducts = new Fragment_SellProducts();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, fragment_sellProducts);
            ft.commit();
        }
        // Any value other than "1", including "0" and empty, gets the home fragment, so the
        // container is never left without a fragment.
        if (!strisseller.equals("1")) {
            Fragment_Home fragment_home = new Fragment_Home();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, fragment_home);
            ft.commit();
        }

        // The permission request returns at once without waiting for an answer, so the location
        // read on the next line uses whatever access is granted at this moment.
        checkLocationPermission();
        getCurrentlatlong();

        // The profile is fetched only while connected; offline, a toast is shown and the cached
        // preferences and profile table keep their old values.
        ConnectionDetector cd = new ConnectionDetector(context);
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new GetProfile().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new Fragment_SellProducts and swaps it into the container, the same replacement
     * done after a successful seller save.
     */
    public void refreshsellpage() {
        Fragment_SellProducts fragment_sellProducts = new Fragment_SellProducts();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment_sellProducts);
        ft.commit();
    }

    /**
     * Reads a fix from GpsTracker only when it reports that a location is available. It keeps the
     * coordinates as strings in strlatitude and strlongitude and writes them to the
     * "currentlocation" preferences under currentlatitude and currentlongitude. When no location
     * is available, the fields and preferences are left unchanged.
     */
    private void getCurrentlatlong() {
        GpsTracker gpsTracker = new GpsTracker(MainActivity.this);
        if (gpsTracker.canGetLocation()) {
            gpsTracker.getLatitude();
            gpsTracker.getLongitude();

            new Geocoder(MainActivity.this, Locale.getDefault());

            double latt = gpsTracker.getLatitude();
            double loni = gpsTracker.getLongitude();
            // A latitude of exactly 0 is taken as no fix yet and both values are read once more;
            // the second read may still give 0.
            if (latt == 0) {
                latt = gpsTracker.getLatitude();
                loni = gpsTracker.getLongitude();
            }

            Log.e("latitude", "latitude--" + latt);
            Log.e("longitude", "longitude--" + loni);
            strlatitude = String.valueOf(latt);
            strlongitude = String.valueOf(loni);

            SharedPreferences preferences = getSharedPreferences("currentlocation", 0);
            SharedPreferences.Editor editor = preferences.edit();
            // Concatenating with "" turns the double into text, e.g. 12.5 becomes "12.5"; commit
            // writes synchronously before the method returns.
            editor.putString("currentlatitude", "" + latt);
            editor.putString("currentlongitude", "" + loni);
            editor.commit();
        }
    }

    /**
     * Does nothing when fine location is already granted. Otherwise it shows an explanation dialog
     * first when the system asks for one, then requests ACCESS_FINE_LOCATION under
     * MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (context != null) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.location_permission_needed)
                            .setMessage(R.string.accept_location_functionality)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //Prompt the user once explanation has been shown
                                    ActivityCompat.requestPermissions(Objects.requireNonNull(MainActivity.this),
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            MY_PERMISSIONS_REQUEST_LOCATION);
                                }
                            })
                            .create()
                            .show();


                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                }
            }
        }
    }


    public void seller_dialog() {
        // A one-element array so the anonymous checkbox listener can change the value while the
        // local stays effectively final; "1" means the delivery terms are ticked and "0" that they
        // are not.
        final String[] strcheck = {"0"};

        // Stored in the dialog field so UpdateSeller can close it; outside touches do not cancel
        // it, only the cancel icon or a successful save.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater2.inflate(R.layout.dialog_seller_radius, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // A transparent window background lets the layout's own background show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView img_cancel = (ImageView) v.findViewById(R.id.imgcancel);
        // edittextrebateofamount is bound to the name field (R.id.editname) and carries the seller
        // name.
        final EditText edittextrebateofamount = (EditText) v.findViewById(R.id.editname);
        final EditText editradius = (EditText) v.findViewById(R.id.editradius);
        textlocation = (TextView) v.findViewById(R.id.textlocation);
        final EditText editdescription = (EditText) v.findViewById(R.id.editdescription);
        Button btnsubmittransfer = (Button) v.findViewById(R.id.btnsubmittransfer);
        LinearLayout layoutemail = (LinearLayout) v.findViewById(R.id.layoutemail);
        final EditText editemail = (EditText) v.findViewById(R.id.editemail);
        final CheckBox ckeckterms = (CheckBox) v.findViewById(R.id.ckeckterms);

        final RadioGroup radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup);
        RadioButton radiodelivery = (RadioButton) v.findViewById(R.id.radiodelivery);
        RadioButton radioself = (RadioButton) v.findViewById(R.id.radioself);
        LinearLayout layoutradio = (LinearLayout) v.findViewById(R.id.layoutradio);

        final LinearLayout layoutcheckbox = (LinearLayout) v.findViewById(R.id.layoutcheckbox);
        final LinearLayout layoutradius = (LinearLayout) v.findViewById(R.id.layoutradius);
        // Radius and terms rows start hidden and appear only after "delivery" is picked, since
        // pickup needs neither.
        layoutradius.setVisibility(View.GONE);
        layoutcheckbox.setVisibility(View.GONE);

        radiogroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Picking delivery sets strdelivery to "delivery" and shows radius and
                        // terms; picking self pickup sets "pickup" and hides them again.
                        // strdelivery is a field, so a choice from an earlier opening of the
                        // dialog is still set when it reopens.
                        switch (checkedId) {
                            case R.id.radiodelivery:
                                strdelivery = "delivery";
                                layoutradius.setVisibility(View.VISIBLE);
                                layoutcheckbox.setVisibility(View.VISIBLE);
                                break;
                            case R.id.radioself:
                                strdelivery = "pickup";
                                layoutradius.setVisibility(View.GONE);
                                layoutcheckbox.setVisibility(View.GONE);
                                break;
                        }
                    }
                });

        ckeckterms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Kept as the strings "1" and "0", which the delivery branch of submit
                    // compares against.
                    strcheck[0] = "1";
                } else {
                    strcheck[0] = "0";
                }
            }
        });

        // The email row stays hidden when an email is already stored and is shown only when none
        // is, so the user can type one.
        layoutemail.setVisibility(View.GONE);
        // The literal "null" comes from stored server text; it is skipped so the field does not
        // show that word.
        if (!strsellername.equals("null")) {
            edittextrebateofamount.setText(strsellername);
        }
        // With no stored email, strsellertempemail becomes "" and any email typed later counts as
        // changed, which triggers Firebase registration on submit.
        if (strselleremail.equals("null") || strselleremail.isEmpty()) {
            strsellertempemail = "";
            editemail.setText("");
            layoutemail.setVisibility(View.VISIBLE);
        } else {
            strsellertempemail = strselleremail;
            editemail.setText(strselleremail);
            layoutemail.setVisibility(View.GONE);
        }

        String address = "";
        // Both coordinates must be non-empty and not "null" before parsing, since
        // Double.parseDouble throws on such text; e.g. "12.97" and "77.59" parse and go to the
        // geocoder.
        if (!strsellerlatitude.equals("") && !strsellerlatitude.isEmpty() && !strsellerlatitude.equals("null") && !strsellerlongitude.equals("") && !strsellerlongitude.isEmpty() && !strsellerlongitude.equals("null")) {
            double latitude = Double.parseDouble(strsellerlatitude);
            double longitude = Double.parseDouble(strsellerlongitude);
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Asks for at most one address. On an IOException the address stays "", the
                // location label is cleared and submit later flags it as required.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (null != addresses && addresses.size() > 0) {
                    Address returnedAddress = addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder();
                    for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                    }
                    strReturnedAddress.append(returnedAddress.getLocality()).append("\n");
                    strReturnedAddress.append(returnedAddress.getPostalCode()).append("\n");
                    strReturnedAddress.append(returnedAddress.getCountryName());
                    // City and state feed the Firebase location text; only the first address line
                    // is shown in the label.
                    strsellercity = returnedAddress.getLocality();
                    strsellerstate = returnedAddress.getAdminArea();
                    address = returnedAddress.getAddressLine(0);
                }
            } catch (IOException e) {

            }
        }
        textlocation.setText(address);

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Tapping the location stores the seller's coordinates as the "currentlocation" values and
        // opens Activity_Map. The picked point comes back through GlobalValues and is handled in
        // onResume.
        textlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = context.getSharedPreferences("currentlocation", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("currentlatitude", "" + strsellerlatitude);
                editor.putString("currentlongitude", "" + strsellerlongitude);
                editor.commit();
                Intent intent = new Intent(context, Activity_Map.class);
                startActivity(intent);
            }
        });

        // Checks run in order: name, email, location label, description, then delivery choice. The
        // first failure shows its error and stops. Delivery also needs a radius and ticked terms,
        // and pickup forces the radius to "0". After that comes the email pattern, then
        // connectivity, and only then the save.
        btnsubmittransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strsellername = edittextrebateofamount.getText().toString().trim();
                strselleremail = editemail.getText().toString().trim();
                strsellerradius = editradius.getText().toString().trim();
                strsellerdescription = editdescription.getText().toString().trim();
                if (strsellername.isEmpty()) {
                    edittextrebateofamount.setError(getString(R.string.required));
                } else if (strselleremail.isEmpty()) {
                    editemail.setError(getString(R.string.required));
                } else if (textlocation.getText().toString().trim().equals("")) {
                    textlocation.setError(getString(R.string.required));
                } else if (strsellerdescription.isEmpty()) {
                    editdescription.setError(getString(R.string.required));
                } else if (strdelivery.isEmpty()) {
                    Toast.makeText(context, R.string.please_select_delivery_option, Toast.LENGTH_LONG).show();
                } else if (strdelivery.equals("delivery")) {
                    if (strsellerradius.isEmpty()) {
                        editradius.setError(getString(R.string.required));
                    } else if (strcheck[0].equals("0")) {
                        Toast.makeText(context, R.string.please_agree_to_deliver_this_product, Toast.LENGTH_SHORT).show();
                    } else if (strselleremail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+||[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+\\.+[a-z]+") == false) {
                        editemail.setFocusableInTouchMode(true);
                        editemail.requestFocus();
                        editemail.setError(getString(R.string.invalid));
                    } else {
                        ConnectionDetector cd = new ConnectionDetector(context);
                        Boolean isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            // UpdateSeller runs asynchronously. Firebase registration starts right
                            // after it without waiting for the save result, so each shows its own
                            // progress dialog.
                            new UpdateSeller().execute();
                            if (!strselleremail.equals(strsellertempemail)) {
                                // The location is "City, State" only when both parts came from the
                                // geocoder; otherwise an empty location is stored.
                                if (!strsellercity.isEmpty() && !strsellerstate.isEmpty()) {
                                    registeremailInFirebase(strselleremail, strsellercity + ", " + strsellerstate);
                                } else {
                                    registeremailInFirebase(strselleremail, "");
                                }
                            }
                        } else {
                            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (strdelivery.equals("pickup")) {
                    // Pickup sellers send a delivery radius of "0", because the radius field is
                    // hidden and may be empty.
                    strsellerradius = "0";
                    if (strselleremail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+||[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+\\.+[a-z]+") == false) {
                        editemail.setFocusableInTouchMode(true);
                        editemail.requestFocus();
                        editemail.setError(getString(R.string.invalid));
                    } else {
                        ConnectionDetector cd = new ConnectionDetector(context);
                        Boolean isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            new UpdateSeller().execute();
                            if (!strselleremail.equals(strsellertempemail)) {
                                if (!strsellercity.isEmpty() && !strsellerstate.isEmpty()) {
                                    registeremailInFirebase(strselleremail, strsellercity + ", " + strsellerstate);
                                } else {
                                    registeremailInFirebase(strselleremail, "");
                                }
                            }
                        } else {
                            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        dialog.show();

    }

    public void profiledetails() {
        // Reads every row of the cached profile table filled by GetProfile. The loop overwrites
        // the locals on each row, so with several rows the last row's values win.
        Cursor cursor = db.rawQuery("SELECT * FROM profile", null);
        Log.e("data_inserted2", String.valueOf(cursor.getCount()));
        String name = "", phone = "", email = "", strimage = "", strcart = "", strnotifications = "";
        // With an empty table the locals keep their "" starting values and the image request uses
        // an empty path.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                name = cursor.getString(cursor.getColumnIndex("name"));
                strimage = cursor.getString(cursor.getColumnIndex("image"));
                phone = cursor.getString(cursor.getColumnIndex("phone"));
                strcart = cursor.getString(cursor.getColumnIndex("cart"));
                strnotifications = cursor.getString(cursor.getColumnIndex("notifications"));
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the image load; only the image path is used to draw the
        // avatar, with profile_png as the placeholder.
        cursor.close();
        Glide.with(context).load(strimage).centerCrop().placeholder(R.drawable.profile_png).into(imageView);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Fragment items skip the swap when GlobalValues' "fragment" entry already names that
        // screen, which avoids rebuilding the visible fragment. Other items open activities or
        // dialogs. Returning true marks the tapped item as selected.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            if (!globalValues.getString("fragment").equals("home")) {
                Fragment_Home fragment_home = new Fragment_Home();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragment_home);
                ft.commit();
            }
        } else if (id == R.id.nav_categories) {
            if (!globalValues.getString("fragment").equals("categories")) {
                Fragment_Categories fragment_dashboard = new Fragment_Categories();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragment_dashboard);
                ft.commit();
            }
        } else if (id == R.id.nav_storesnearby) {
            if (!globalValues.getString("fragment").equals("nearby")) {
                Fragment_NearbyStore fragment_nearbyStore = new Fragment_NearbyStore();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragment_nearbyStore);
                ft.commit();
            }
        } else if (id == R.id.nav_sellproducts) {
            if (!globalValues.getString("fragment").equals("sellproduct")) {
                // The seller preferences are read again here because GetProfile or UpdateSeller
                // may have changed them since onCreate.
                SharedPreferences preferences = context.getSharedPreferences("seller_or_not", Context.MODE_PRIVATE);
                strsellername = preferences.getString("name", "");
                strselleremail = preferences.getString("email", "");
                strsellerlatitude = preferences.getString("latitude", "");
                strsellerlongitude = preferences.getString("longitude", "");
                String strisseller = preferences.getString("is_seller", "");
                // "0" opens the registration dialog and "1" shows the sell page; any other value,
                // such as empty after logout, does nothing.
                if (strisseller.equals("0")) {
                    seller_dialog();
                } else if (strisseller.equals("1")) {
                    Fragment_SellProducts fragment_sellProducts = new Fragment_SellProducts();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_container, fragment_sellProducts);
                    ft.commit();
                }
            }
        } else if (id == R.id.nav_wishlist) {
            Intent intent = new Intent(MainActivity.this, Activity_WishList.class);
            startActivity(intent);
        } else if (id == R.id.nav_myorders) {
            Intent intent = new Intent(MainActivity.this, Activity_OrderList.class);
            startActivity(intent);
        } else if (id == R.id.nav_wallet) {
            Intent intent = new Intent(MainActivity.this, Activity_Wallet.class);
            startActivity(intent);
        } else if (id == R.id.nav_cart) {
            Intent intent = new Intent(MainActivity.this, Activity_Cart.class);
            startActivity(intent);
        } else if (id == R.id.nav_notification) {
            Intent intent = new Intent(MainActivity.this, Activity_Notifications.class);
            startActivity(intent);
        } else if (id == R.id.nav_myaccount) {
            Intent intent = new Intent(MainActivity.this, Activity_Myaccount.class);
            startActivity(intent);
        } else if (id == R.id.nav_language) {
            language_dialog();
        } else if (id == R.id.nav_theme) {
            theme_dialog();
        } else if (id == R.id.nav_aboutus) {
            Intent intent = new Intent(MainActivity.this, Activity_AboutUs.class);
            startActivity(intent);
        } else if (id == R.id.nav_logout) {
            // The logout confirmation keeps outside touches from cancelling, so the user has to
            // press yes or no.
            uploaddialog = new Dialog(MainActivity.this);
            uploaddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.dialog_logout, null);
            uploaddialog.setContentView(v);
            uploaddialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(uploaddialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            // Unlike the other dialogs, this one applies the layout params, so it spans the full
            // width and sits centred.
            uploaddialog.getWindow().setAttributes(lp);

            final TextView yes = (TextView) v.findViewById(R.id.yes);
            TextView no = (TextView) v.findViewById(R.id.no);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploaddialog.dismiss();
                    // Logout writes empty strings into the user, cart and seller preference keys
                    // instead of removing them, so later reads get "" and onCreate falls back to
                    // the home fragment.
                    SharedPreferences preferences = getSharedPreferences("registeruser", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("registerid", "");
                    editor.putString("registername", "");
                    editor.putString("registermobile", "");
                    editor.putString("registeremail", "");
                    editor.commit();

                    SharedPreferences preferences3 = context.getSharedPreferences("cart_seller_details", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor3 = preferences3.edit();
                    editor3.putString("cart", "");
                    editor3.putString("seller", "");
                    editor3.commit();

                    SharedPreferences preferences1 = context.getSharedPreferences("seller_or_not", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = preferences1.edit();
                    editor1.putString("name", "");
                    editor1.putString("email", "");
                    editor1.putString("latitude", "");
                    editor1.putString("longitude", "");
                    editor1.putString("is_seller", "");
                    editor1.commit();

                    // Signs out of Firebase, then starts the login screen with CLEAR_TASK and
                    // NEW_TASK so the back button cannot return to this activity.
                    FirebaseAuth.getInstance().signOut();
                    Intent intent = new Intent(MainActivity.this, Activity_Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploaddialog.dismiss();
                }
            });
            uploaddialog.show();

        } else if (id == R.id.nav_call) {
            Uri number = Uri.parse("tel:+91 55555 01234");
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            Intent callIntent = new Intent(Intent.ACTION_DIAL,number);
            startActivity(callIntent);

        }else if (id == R.id.nav_email) {
            Log.i("Send email", "");

            String[] TO = { "support@seller-app.example" };
            String[] CC = {""};
            // Recipients go in EXTRA_EMAIL and a chooser lists the apps able to send. When no app
            // can handle it, ActivityNotFoundException is caught and a toast is shown.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                Log.i("sending email...", "");
            }
            catch (ActivityNotFoundException ex) {
                Toast.makeText(MainActivity.this,R.string.there_is_no_email_cliet_installed, Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_chat) {
            startActivity(new Intent(context, Activity_Chat_List.class));
        } else if (id == R.id.nav_discussion) {
            startActivity(new Intent(context, Activity_Discussion.class));
        }
        return true;
    }

    /**
     * Language-adapter callback; only type 1 acts. The second argument, name, is what gets saved
     * and turned into the Locale. The app is then restarted with CLEAR_TASK and NEW_TASK so every
     * screen is rebuilt, and onCreate applies the saved value again.
     */
    @Override
    public void onClickedItem(String key, String name, int type) {
        if (type == 1) {
            SharedPreferences preferences2 = getSharedPreferences("language", 0);
            SharedPreferences.Editor editor2 = preferences2.edit();
            editor2.putString("language", "" + name);
            editor2.commit();
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            Locale locale = new Locale(name);
            conf.setLocale(locale);
            res.updateConfiguration(conf, res.getDisplayMetrics());
            Resources ress = getApplicationContext().getResources();
            Configuration conff = ress.getConfiguration();
            conff.setLocale(locale);
            ress.updateConfiguration(conff, ress.getDisplayMetrics());
            languagedialog.dismiss();
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Theme-adapter callback; only type 1 acts. Theme_colors is built from the tapped key and
     * applied, then a fresh MainActivity starts and this one finishes. onCreate then picks the
     * style from the "theme" preferences.
     */
    @Override
    public void onClickedItem(String strvalue, int key, int type) {
        if (type == 1) {
            Theme_colors theme_colors = new Theme_colors(context, key);
            theme_colors.applytheme();
            themedialog.dismiss();
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Posts the seller form to the profile endpoint on a background thread, then on the main
     * thread either stores the seller state and shows the sell page, or shows a failure toast.
     */
    class UpdateSeller extends AsyncTask<String, String, String> {
        ProgressDialog mProgress;
        String strstatus = "", strresponse = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // The progress dialog cannot be cancelled, so it stays up until onPostExecute closes
            // it.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... args) {
            // The parameters read fields the submit handler filled before execute. is_seller and
            // notify are always sent as "1".
            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));
            userpramas.add(new BasicNameValuePair("name", strsellername));
            userpramas.add(new BasicNameValuePair("email", strselleremail));
            userpramas.add(new BasicNameValuePair("latitude", strsellerlatitude));
            userpramas.add(new BasicNameValuePair("longitude", strsellerlongitude));
            userpramas.add(new BasicNameValuePair("delivery_radius", strsellerradius));
            userpramas.add(new BasicNameValuePair("is_seller", "1"));
            userpramas.add(new BasicNameValuePair("about", strsellerdescription));
            userpramas.add(new BasicNameValuePair("notify", "1"));
            userpramas.add(new BasicNameValuePair("order_delivery", strdelivery));
            Log.e("testing", "userpramas = " + userpramas);
            Log.e("testing", "url = " + "https://api.seller-app.example/naturelife_live/api/user/authentication/signin/profile");

            // POST through the shared JSONParser; a null result means no usable response.
            JSONObject json = jsonParser.makeHttpRequest("https://api.seller-app.example/naturelife_live/api/user/authentication/signin/profile", "POST", userpramas, "");
            Log.e("testing", "json = " + json);
            // When there is no response or the JSON is malformed, strstatus stays "" and
            // onPostExecute shows the failure toast.
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject jsonObj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = jsonObj.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The return value is not read; results travel to onPostExecute through strstatus.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgress.dismiss();
            // On "success", the new name and email go into both "registeruser" and
            // "seller_or_not", and is_seller becomes "1". Later launches and the sell-products
            // menu item then go straight to the sell page. The dialog is then closed and the sell
            // page shown.
            if (strstatus.equals("success")) {
                SharedPreferences preferences2 = getSharedPreferences("registeruser", 0);
                SharedPreferences.Editor editor2 = preferences2.edit();
                editor2.putString("registername", strsellername);
                editor2.putString("registeremail", strselleremail);
                editor2.commit();
                SharedPreferences preferences1 = context.getSharedPreferences("seller_or_not", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = preferences1.edit();
                editor1.putString("name", strsellername);
                editor1.putString("email", strselleremail);
                editor1.putString("is_seller", "1");
                editor1.commit();
                dialog.dismiss();
                Fragment_SellProducts fragment_sellProducts = new Fragment_SellProducts();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragment_sellProducts);
                ft.commit();
            } else {
                Toast.makeText(context, R.string.failed_to_create_seller_account, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the user's profile with a GET on user_id. On success it replaces the cached profile
     * row and refreshes the cart, seller and seller-state preferences, then updates the avatar on
     * the main thread.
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
            Log.e("testing", "url = " + "https://api.seller-app.example/naturelife_live/api/user/authentication/signin/profile");

            JSONObject json = jsonParser.makeHttpRequest("https://api.seller-app.example/naturelife_live/api/user/authentication/signin/profile", "GET", userpramas, "");
            Log.e("testing", "json = " + json);
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {
                    JSONObject jsonObj = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    // The table is emptied as soon as the response parses, before the status is
                    // checked, so a non-success reply leaves no cached profile.
                    db.delete("profile", null, null);
                    strstatus = jsonObj.getString("status");
                    if (strstatus.equals("success")) {
                        strdata = jsonObj.getString("data");
                        JSONObject o1 = new JSONObject(strdata);
                        ContentValues values = new ContentValues();
                        values.put("name", o1.getString("name"));
                        values.put("email", o1.getString("email"));
                        values.put("phone", o1.getString("phone"));
                        values.put("image", o1.getString("image"));
                        values.put("cart", o1.getString("cart"));
                        values.put("notifications", o1.getString("notifications"));
                        // Exactly one row is inserted after the delete; profiledetails reads it.
                        db.insert("profile", null, values);

                        // cart and seller are mirrored into "cart_seller_details" so other screens
                        // can read them without the database.
                        SharedPreferences preferences = context.getSharedPreferences("cart_seller_details", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("cart", o1.getString("cart"));
                        editor.putString("seller", o1.getString("seller"));
                        editor.commit();

                        SharedPreferences preferences1 = context.getSharedPreferences("seller_or_not", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = preferences1.edit();
                        editor1.putString("name", o1.getString("name"));
                        editor1.putString("latitude", o1.getString("latitude"));
                        editor1.putString("longitude", o1.getString("longitude"));
                        // is_seller from the server decides, at the next onCreate or sell-products
                        // tap, between the registration dialog and the sell page.
                        editor1.putString("is_seller", o1.getString("is_seller"));
                        editor1.commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // profiledetails runs here on the main thread because it loads into a view; any other
            // status, including no response, shows a no-data toast.
            if (strstatus.equals("success")) {
                if (context != null) {
                    profiledetails();
                }
            } else {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. A press at 0 s sets the flag and shows a toast, a
        // second press at 1.5 s exits, and a second press at 2.5 s only shows the toast again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.please_press_again_to_exit, Toast.LENGTH_SHORT).show();
        // Created on the main thread, the Handler posts the reset back to the main thread after
        // 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    //Language
    public void language_dialog() {
        // The list is cleared first so reopening the dialog does not add the nine languages a
        // second time.
        pojo_languages.clear();

        languagedialog = new Dialog(context);
        languagedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater2.inflate(R.layout.dialog_language, null);
        languagedialog.setContentView(v);
        languagedialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(languagedialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        languagedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView img_cancel = (ImageView) v.findViewById(R.id.imgcancel);
        TextView textreset = (TextView) v.findViewById(R.id.textreset);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerviewlanguage);
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(verticalLayoutmanager);

        // Builds one entry per index from the two parallel arrays, e.g. i = 1 gives name "English"
        // and key "en".
        for (int i = 0; i < languagename.length; i++) {
            Pojo_Language pojo_language = new Pojo_Language();
            pojo_language.setName(languagename[i]);
            pojo_language.setKey(languagekey[i]);
            pojo_languages.add(pojo_language);
        }
        // mCallback is this activity, so tapping a row calls onClickedItem(String, String, int)
        // above.
        Adapter_Language adapter_language = new Adapter_Language(context, pojo_languages, mCallback);
        recyclerView.setAdapter(adapter_language);

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languagedialog.dismiss();
            }
        });

        // Reset saves "en", which onCreate turns into the empty default. It restarts with a plain
        // startActivity and finish, without the task-clearing flags the language pick uses.
        textreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getSharedPreferences("language", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("language", "en");
                editor.commit();
                languagedialog.dismiss();
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        languagedialog.show();
    }

    @Override
    public void onResume() {
        // Handles the return from Activity_Map. The from_mappage flag is cleared first so the
        // address is refreshed once per map visit and not on every resume.
        super.onResume();
        if (globalValues.getBoolean("from_mappage")) {
            globalValues.put("from_mappage", false);
            // The picked coordinates replace the seller fields that UpdateSeller sends; they must
            // be numeric text, since parseDouble runs next.
            strsellerlatitude = globalValues.getString("map_latitude");
            strsellerlongitude = globalValues.getString("map_longitude");
            String address = "", full_address = "";
            double latitude = Double.parseDouble(strsellerlatitude);
            double longitude = Double.parseDouble(strsellerlongitude);
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());

            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (null != addresses && addresses.size() > 0) {
                    Address returnedAddress = addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder();
                    for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                    }
                    strReturnedAddress.append(returnedAddress.getLocality()).append("\n");
                    strReturnedAddress.append(returnedAddress.getPostalCode()).append("\n");
                    strReturnedAddress.append(returnedAddress.getCountryName());
                    full_address = strReturnedAddress.toString();
                    // Only the first address line is shown; on no result or an IOException the
                    // label ends up empty, and submit then flags it as required.
                    address = returnedAddress.getAddressLine(0);
                } else {
                    address = "";
                    full_address = "";
                }
            } catch (
                    IOException e) {

            }
            // textlocation is assigned only in seller_dialog, which is where the map screen is
            // opened from.
            textlocation.setText(address);

        }
    }

    //Register
    private void registeremailInFirebase(String email, final String location) {
        // Creates a Firebase Authentication account for the email, then writes Users/<uid> with
        // id, username set to the email, imageurl "default" and the location text. It signs out
        // right after issuing the write. The progress dialog closes when the write completes, or
        // at once when account creation fails, such as when the email is already registered.
        final ProgressDialog mProgress = new ProgressDialog(context);
        mProgress.setMessage(getString(R.string.uploading_data));
        mProgress.show();
        mProgress.setCancelable(false);
        auth.createUserWithEmailAndPassword(email, "123456").addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // Failure gives the user no message; only the progress dialog is closed.
                if (task.isSuccessful()) {
                    FirebaseUser firebaseUser = auth.getCurrentUser();
                    String userid = firebaseUser.getUid();

                    reference = FirebaseDatabase.getInstance().getReference("Users").child(userid);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("id", userid);
                    hashMap.put("username", email);
                    hashMap.put("imageurl", "default");
                    hashMap.put("location", location);

                    reference.setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            mProgress.dismiss();
                        }
                    });

                    // Sign-out runs right after the write is started and does not wait for it to
                    // finish.
                    FirebaseAuth.getInstance().signOut();
                } else {
                    mProgress.dismiss();
                }
            }
        });
    }

    //Theme
    public void theme_dialog() {
        // Rebuilt on every opening so the three names are not added again; mCallback1 sends taps
        // to onClickedItem(String, int, int).
        arrayList.clear();

        arrayList.add("Default");
        arrayList.add("Grey");
        arrayList.add("Blue");

        themedialog = new Dialog(context);
        themedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater2.inflate(R.layout.dialog_theme, null);
        themedialog.setContentView(v);
        themedialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(themedialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        themedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView img_cancel = (ImageView) v.findViewById(R.id.imgcancel);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerviewlanguage);
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(verticalLayoutmanager);
        Adapter_Theme adapter_theme = new Adapter_Theme(context, arrayList, mCallback1);
        recyclerView.setAdapter(adapter_theme);

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themedialog.dismiss();
            }
        });
        themedialog.show();
    }

    //AutoUpdate
    private void autoUpdate() {
        // Resumes updates that were already in progress and uses immediate mode with a custom
        // notification. Status callbacks go to this activity. checkForAppUpdate starts the check.
        inAppUpdateManager = InAppUpdateManager.Builder(this, REQ_CODE_VERSION_UPDATE)
                .resumeUpdates(true)
                .mode(Constants.UpdateMode.IMMEDIATE)
                .useCustomNotification(true)
                .handler(this);
        inAppUpdateManager.checkForAppUpdate();
    }

    @Override
    public void onInAppUpdateError(int code, Throwable error) {
    }

    @Override
    public void onInAppUpdateStatus(InAppUpdateStatus status) {
        // After a download finishes, an indefinite snackbar offers RESTART, which asks the update
        // manager to complete the install.
        if (status.isDownloaded()) {
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.an_update_has_just_been_downloaded, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RESTART", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inAppUpdateManager.completeUpdate();
                }
            });
            snackbar.show();
        }
    }

    private void apply_theme() {
        // Reads the "theme" preferences: the position plus six colour strings, each with a hex
        // default when unset.
        int position = 0;
        SharedPreferences preferences3 = getSharedPreferences("theme", MODE_PRIVATE);
        position = preferences3.getInt("position", 0);
        String bg_color_str = preferences3.getString("bg", "#007409");
        String bg_color_str_2 = preferences3.getString("bg_secondary", "#d0f8ce");
        String text_color_str_2 = preferences3.getString("text", "#000000");
        String text_color_str = preferences3.getString("text_secondary", "#FFFFFF");
        String button_color_str_1 = preferences3.getString("button", "#007409");
        String button_color_str_2 = preferences3.getString("button_secondary", "#2a36b1");


    }
}
