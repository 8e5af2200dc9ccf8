/*
 * Shows and edits the signed-in user's account profile, and keeps a Firebase user record in step
 * with it. On start GetProfile loads the profile from the server and copies each value into a
 * current field and a matching strtemp snapshot field. Text watchers, the radio group, the
 * checkbox, image picking and the map screen update the current fields and call changelistener,
 * which shows the submit button only while some value differs from the snapshot. Submitting
 * validates the form, then UpdateProfile posts every field, plus an optional downscaled image, as
 * one multipart request. On a success reply the snapshot is reset to the submitted values,
 * preferences are updated, and the Firebase auth account, the Users node and any newly chosen
 * picture in Firebase Storage are brought in line.
 */
package com.talvedor.naturelife_seller.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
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

import com.androidstudy.networkmanager.Tovuti;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
import com.talvedor.naturelife_seller.Notifications.Token;
import com.talvedor.naturelife_seller.Pojo.Pojo_Contact_List;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.GpsTracker;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.iceteck.silicompressorr.FileUtils;
import com.iceteck.silicompressorr.SiliCompressor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen activity; its state lives in plain fields shared by the listeners, the two
 * AsyncTask inner classes and the Firebase callbacks, all of which read and write them directly.
 */
public class Activity_Myaccount extends AppCompatActivity
{
    private static final int IMAGE_REQUEST = 1;
    ImageView imgback;
    RelativeLayout imagelayout;
    CircleImageView imgprofile;
    EditText editname;
    EditText editemail;
    TextView textphone;
    EditText editaltphone;
    /**
     * Declared static, so other classes can reach it without an instance of this activity; it
     * shows the reverse-geocoded address line.
     */
    public static TextView textlocation;
    EditText editradius;
    EditText editdescription;
    LinearLayout layoutdescription;
    LinearLayout layoutnotification;
    CheckBox checkboxnotification;
    Button btnsubmit;
    LinearLayout layoutemail;
    RelativeLayout layoutmain;
    TextView pagetitle;
    TextView textname;
    TextView textemail;
    TextView textlocation1;
    TextView textphone1;
    TextView textalternate;
    TextView textradius;
    TextView textabout;
    TextView textnotification;
    FirebaseAuth auth;
    FirebaseUser user;
    RadioGroup radiogroup;
    RadioButton radiodelivery;
    RadioButton radioself;
    Context context;
    /**
     * Server user id read from the registeruser preferences and sent as user_id by both GetProfile
     * and UpdateProfile; it is an empty string if it was never stored.
     */
    String strregisterid;
    String strregistername;
    String strregistermobile;
    String strregisteremail;
    JSONParser jsonParser = new JSONParser();
    /**
     * Rebuilt at the start of every UpdateProfile run, so parts from an earlier request are never
     * carried over.
     */
    MultipartEntity entity;
    private Bitmap bitmap;
    private static final int REQUEST_WRITE_PERMISSION = 786;
    /**
     * Path of a newly chosen picture on disk; empty means no new picture. It is set by
     * onActivityResult or onCaptureImageResult1 and cleared once the picture has been handed to
     * Firebase after a successful save.
     */
    private String filepathimage = "";
    /**
     * Request codes for the camera (0) and the gallery (1), matched in onActivityResult.
     */
    int REQUEST_CAMERA1 = 0, SELECT_FILE = 1;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Coordinates are kept as text, as the server sends them, and may be empty or hold the text
     * "null".
     */
    String strlatitude = "";
    String strlongitude = "";
    String strname = "";
    String stremail = "";
    String straddress = "";
    String strphone = "";
    String straltphone = "";
    String strsellerradius = "";
    String strsellerdescription = "";
    /**
     * "1" marks a seller and "0" a non-seller; it comes only from GetProfile and decides which
     * inputs are shown and which rules submit applies.
     */
    String stris_seller = "0";
    /**
     * "1" while the notification box is ticked, otherwise "0"; the same text is sent to and read
     * from the server.
     */
    String strchecknotify = "0";
    /**
     * Holds "delivery", "pickup", or is empty or "null" when no option has been set.
     */
    String strdelivery = "";
    /**
     * The strtemp fields hold the values as loaded or as last saved; changelistener compares the
     * live fields against them to decide whether anything is unsaved.
     */
    String strtempdelivery = "";
    String strtempname = "";
    String strtempaddress = "";
    String strtempemail = "";
    String strtempalternatphone = "";
    String strtempdistance = "";
    String strtempabout = "";
    String strtempchecknotify = "0";
    /**
     * Never reassigned in this class, so it stays empty and any chosen picture counts as a change.
     */
    String strtempfilepathimage = "";
    String strtemplatitude = "";
    String strtemplongitude = "";
    DatabaseReference reference;
    GlobalValues globalValues;
    StorageReference storageReference;
    FirebaseStorage firebaseStorage;
    private StorageTask uploadTask;
    LinearLayout layoutradius;
    LinearLayout layoutradio;
    /**
     * Download URL of the picture stored before the current upload, read from the user's Users
     * node so that file can be deleted after the new one is saved.
     */
    String oldimageUrl = "";
    /**
     * City and state from reverse geocoding; when both are non-empty they are joined as "city,
     * state" for the Firebase location, otherwise an empty location is written.
     */
    String strusercity = "";
    String struserstate = "";
    //language
    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The language preference is normalised so that a missing value, the text "null" and "en"
        // all become an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("language", 0);
        locatelanguage = sharedPreferences.getString("language", "");
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null"))
            locatelanguage = "";
        else
            {
                if (locatelanguage.equals("en"))
                    locatelanguage = "";
            }

        // load last selected theme..
        SharedPreferences theme = getSharedPreferences("theme", 0);
        // The stored theme index picks one of three styles, and any index outside 0 to 2 falls
        // back to theme0. setTheme has to run before setContentView, because views take their look
        // from the theme active when the layout is inflated; apply_theme reads the same index for
        // the button drawable.
        int position = theme.getInt("position", 0);
        if (position == 0)
            setTheme(R.style.theme0);
        else if (position == 1)
            setTheme(R.style.theme1);
        else if (position == 2)
            setTheme(R.style.theme2);
        else
            setTheme(R.style.theme0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);

        globalValues = new GlobalValues(Activity_Myaccount.this);
        context = Activity_Myaccount.this;
        auth = FirebaseAuth.getInstance();
        // Uploaded profile pictures go under the Uploads folder; firebaseStorage is kept
        // separately so an old picture can be found from its download URL and deleted.
        storageReference = FirebaseStorage.getInstance().getReference("Uploads");
        // May be null when no Firebase user is signed in; uploadImage and updatename_location
        // return early in that case, and login_firebase or registeremailInFirebase refresh it
        // later.
        user = FirebaseAuth.getInstance().getCurrentUser();
        firebaseStorage = FirebaseStorage.getInstance().getReference().getStorage();

        // Connection monitoring only warns about a slow link and never blocks anything; it is
        // stopped again in onStop.
        Tovuti.from(context).monitor((connectionType, isConnected, isFast) ->
        {
            if (!isFast)
                Toast.makeText(context, R.string.slow_internet, Toast.LENGTH_LONG).show();
        });

        // Only the register id is used on this screen; after a successful save UpdateProfile
        // writes the new name and email back into the same preferences file.
        SharedPreferences get_registerdata = context.getSharedPreferences("registeruser", 0);
        strregisterid = get_registerdata.getString("registerid", "");
        strregistername = get_registerdata.getString("registername", "");
        strregistermobile = get_registerdata.getString("registermobile", "");
        strregisteremail = get_registerdata.getString("registeremail", "");


        imgback = (ImageView) findViewById(R.id.imgback);
        imagelayout = (RelativeLayout) findViewById(R.id.imagelayout);
        imgprofile = (CircleImageView) findViewById(R.id.imgprofile);
        editname = (EditText) findViewById(R.id.editname);
        editemail = (EditText) findViewById(R.id.editemail);
        textphone = (TextView) findViewById(R.id.textphone);
        editaltphone = (EditText) findViewById(R.id.editaltphone);
        textlocation = (TextView) findViewById(R.id.textlocation);
        editradius = (EditText) findViewById(R.id.editradius);
        layoutradius = (LinearLayout) findViewById(R.id.layoutradius);
        editdescription = (EditText) findViewById(R.id.editdescription);
        layoutdescription = (LinearLayout) findViewById(R.id.layoutdescription);
        layoutnotification = (LinearLayout) findViewById(R.id.layoutnotification);
        checkboxnotification = (CheckBox) findViewById(R.id.checkboxnotification);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        layoutemail = (LinearLayout) findViewById(R.id.layoutemail);
        layoutmain = (RelativeLayout) findViewById(R.id.layoutmain);
        pagetitle = (TextView) findViewById(R.id.pagetitle);
        textname = (TextView) findViewById(R.id.textname);
        textemail = (TextView) findViewById(R.id.textemail);
        textlocation1 = (TextView) findViewById(R.id.textlocation1);
        textphone1 = (TextView) findViewById(R.id.textphone1);
        textalternate = (TextView) findViewById(R.id.textalternate);
        textradius = (TextView) findViewById(R.id.textradius);
        textabout = (TextView) findViewById(R.id.textabout);
        textnotification = (TextView) findViewById(R.id.textnotification);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radiodelivery = (RadioButton) findViewById(R.id.radiodelivery);
        radioself = (RadioButton) findViewById(R.id.radioself);
        layoutradio = (LinearLayout) findViewById(R.id.layoutradio);

        //apply theme..
        apply_theme();

        // Seller sections, the email row and the submit button start hidden. GetProfile shows the
        // seller sections for sellers and the email row only when the profile has no email, and
        // changelistener shows the button once something differs from the snapshot.
        layoutradius.setVisibility(View.GONE);
        layoutdescription.setVisibility(View.GONE);
        layoutnotification.setVisibility(View.GONE);
        layoutemail.setVisibility(View.GONE);
        btnsubmit.setVisibility(View.GONE);

        layoutradio.setVisibility(View.GONE);

        // Switching between delivery and pickup records the choice and shows the radius field only
        // for delivery. The setChecked calls made by GetProfile also land here, setting
        // strdelivery to the value it already holds.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId)
                {
                    case R.id.radiodelivery:
                        strdelivery = "delivery";
                        layoutradius.setVisibility(View.VISIBLE);
                        changelistener();
                        break;

                    case R.id.radioself:
                        strdelivery = "pickup";
                        layoutradius.setVisibility(View.GONE);
                        changelistener();
                        break;
                }
            }
        });


        // Each watcher copies the trimmed text into its field after every edit and re-runs
        // changelistener. The setText calls in GetProfile fire these watchers too; since the
        // snapshot holds the same values the button stays hidden, unless the stored text has outer
        // spaces, e.g. a stored name "Ann " trims to "Ann", differs from strtempname and shows the
        // button.
        editname.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                strname = editname.getText().toString().trim();

                changelistener();
            }
        });

        editemail.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                stremail = editemail.getText().toString().trim();

                changelistener();
            }
        });

        editaltphone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                straltphone = editaltphone.getText().toString().trim();

                changelistener();
            }
        });

        editradius.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                strsellerradius = editradius.getText().toString().trim();

                changelistener();
            }
        });

        editdescription.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                strsellerdescription = editdescription.getText().toString().trim();

                changelistener();
            }
        });

        // Every toggle, including the one caused by GetProfile ticking the box, re-runs
        // changelistener with the new notify value.
        checkboxnotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    strchecknotify = "1";
                    changelistener();
                }
                else
                {
                    strchecknotify = "0";
                    changelistener();
                }
            }
        });

        imgback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // Tapping the picture first asks for storage access; selectImage opens only after
        // onRequestPermissionsResult sees the grant, or at once below API 23.
        imagelayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestPermission();
            }
        });

        // The current coordinates are written to the currentlocation preferences and
        // from_profile_page is set in GlobalValues before the map opens. onResume reads a chosen
        // point back only if from_mappage_forprofile is true in GlobalValues.
        textlocation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SharedPreferences pref = getSharedPreferences("currentlocation", 0); // 0 - for private mode
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("currentlatitude", "" + strlatitude);
                editor.putString("currentlongitude", "" + strlongitude);
                editor.commit(); // commit changes

                globalValues.put("from_profile_page", true);

                Intent i = new Intent(context, Activity_Map.class);
                startActivity(i);
            }
        });

        // Validation stops at the first failing rule and marks only that field; UpdateProfile
        // starts only when every rule for the user's kind passes and a connection is reported.
        btnsubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                strname = editname.getText().toString().trim();
                stremail = editemail.getText().toString().trim();
                // The phone is a plain TextView, so it is always sent as loaded and is not part of
                // the change check.
                strphone = textphone.getText().toString().trim();
                straltphone = editaltphone.getText().toString().trim();
                strsellerradius = editradius.getText().toString().trim();
                strsellerdescription = editdescription.getText().toString().trim();

                if (strname.isEmpty())
                {
                    editname.setError(getString(R.string.required));
                }
                else
                {
                    if (stris_seller.equals("0"))
                    {
                        //email address
                        if (stremail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+||[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+\\.+[a-z]+"))
                        {
                            if (new ConnectionDetector(context).isConnectingToInternet())
                            {
                                new UpdateProfile().execute();
                            }
                            else
                                {
                                    Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                                }
                        }
                        else
                            {
                                editemail.setFocusableInTouchMode(true);
                                editemail.requestFocus();
                                editemail.setError(getString(R.string.invalid));
                            }
                    }
                    else
                    {

                        // Any is_seller value other than "0" takes the seller path. A seller must
                        // have chosen delivery or pickup; the text "null" from the server counts
                        // as no choice.
                        if (strdelivery.equals("null") || strdelivery.isEmpty())
                        {
                            Toast.makeText(context, R.string.please_select_delivery_option, Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // Delivery sellers need a radius and a description before the email
                            // check. A delivery value other than "delivery" or "pickup" passes the
                            // test above but matches neither branch, so nothing is submitted.
                            if (strdelivery.equals("delivery"))
                            {
                                if (strsellerradius.isEmpty())
                                {
                                    editradius.setError(getString(R.string.required));
                                }
                                else
                                {
                                    if (strsellerdescription.isEmpty())
                                    {
                                        editdescription.setError(getString(R.string.required));
                                    }
                                    else
                                    {
                                        //email address

                                        if (stremail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+||[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+\\.+[a-z]+"))
                                        {
                                            if (new ConnectionDetector(context).isConnectingToInternet())
                                            {
                                                new UpdateProfile().execute();
                                            }
                                            else
                                                {
                                                    Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                                                }
                                        }
                                        else
                                            {
                                                editemail.setFocusableInTouchMode(true);
                                                editemail.requestFocus();
                                                editemail.setError(getString(R.string.invalid));
                                            }
                                    }
                                }
                            }
                            else if (strdelivery.equals("pickup"))
                                {
                                    // Pickup sellers always send a radius of "0", whatever the
                                    // hidden field holds; GetProfile later shows a stored "0" as
                                    // an empty radius field.
                                    strsellerradius = "0";
                                    if (strsellerdescription.isEmpty())
                                    {
                                        editdescription.setError(getString(R.string.required));
                                    }
                                    else
                                        {
                                            //email address
                                            if (stremail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+||[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+\\.+[a-z]+"))
                                            {
                                                if (new ConnectionDetector(context).isConnectingToInternet())
                                                {
                                                    new UpdateProfile().execute();
                                                }
                                                else
                                                    {
                                                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                                                    }
                                            }
                                            else
                                                {
                                                    editemail.setFocusableInTouchMode(true);
                                                    editemail.requestFocus();
                                                    editemail.setError(getString(R.string.invalid));
                                                }
                                        }
                                }
                        }
                    }
                }
            }
        });

        // The profile loads only when a connection is reported; otherwise the form stays empty and
        // the snapshot fields keep their blank defaults.
        if (new ConnectionDetector(context).isConnectingToInternet())
        {
            new GetProfile().execute();
        }
        else
            {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
            }

        // Location permission is requested on each start until granted, so getCurrentlatlong can
        // later read a device position.
        checkLocationPermission();
    }

    /**
     * Decodes an image file at a reduced size to limit memory use. The first pass with
     * inJustDecodeBounds reads only the dimensions; the loop halves both and doubles scale until
     * both sides are under 1024, and the second pass decodes with that power-of-two sample size.
     * For 4000x3000 the loop runs twice, giving scale 4 and about 1000x750. A side of exactly 1024
     * still halves, since the test is >=. If the file cannot be read, the bounds stay at -1 and
     * the final decode returns null.
     */
    public Bitmap decodeFile(String path)
    {
        // Decode deal_image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);

        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (width_tmp >= REQUIRED_SIZE || height_tmp >= REQUIRED_SIZE)
        {
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, o2);
    }

    private void checkLocationPermission()
    {
        // Nothing happens when fine location is already granted. The rationale dialog appears only
        // when the system reports an explanation should be shown. The answer arrives in
        // onRequestPermissionsResult, which acts only on REQUEST_WRITE_PERMISSION.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            if (context != null)
            {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION))
                {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    new AlertDialog.Builder(context).setTitle(R.string.location_permission_needed).setMessage(R.string.accept_location_functionality)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    //Prompt the user once explanation has been shown
                                    ActivityCompat.requestPermissions(Objects.requireNonNull(Activity_Myaccount.this),
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);

                                }
                            }).create().show();
                }
                else
                    {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                    }
            }
        }
    }

    /**
     * Used by GetProfile when the profile has no usable coordinates. It fills strlatitude and
     * strlongitude from GpsTracker and mirrors them into the currentlocation preferences; the
     * snapshot fields are left as loaded and changelistener is not called, so the submit button
     * only reflects the new position after the next change. If the tracker cannot get a location,
     * nothing changes.
     */
    private void getCurrentlatlong()
    {
        GpsTracker gps = new GpsTracker(context);
        // check if GPS enabled
        if (gps.canGetLocation())
        {
            double Searchlatitude = gps.getLatitude();
            double Searchlongitude = gps.getLongitude();
            Geocoder geocoder;
            geocoder = new Geocoder(context, Locale.getDefault());

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

            // A latitude of exactly 0.0 is read once more from the tracker before being stored; a
            // second 0.0 is kept as it is.
            if (latitude == 0.0)
            {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            }
            Log.e("latitude", "latitude--" + latitude);
            Log.e("longitude", "longitude--" + longitude);

            strlatitude = String.valueOf(latitude);
            strlongitude = String.valueOf(longitude);

            // Shared pref for searched Lat & Long
            SharedPreferences pref1 = getSharedPreferences("currentlocation", 0); // 0 - for private mode
            SharedPreferences.Editor editor1 = pref1.edit();
            editor1.putString("currentlatitude", "" + latitude);
            editor1.putString("currentlongitude", "" + longitude);
            editor1.commit();
        }
    }

    /**
     * Only the storage request is acted on: a grant opens selectImage, while a denial, an empty
     * result array or the location request code does nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Log.e("testing", "image2");

        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            selectImage();
        }
    }

    /**
     * From API 23 storage access is granted at run time, so the picker waits for the permission
     * result; older versions open it directly.
     */
    private void requestPermission()
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            Log.e("testing", "image1");
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        }
        else
            {
                selectImage();
            }
    }

    /**
     * The choice is matched on the item text, so the labels in items and in the checks below must
     * stay identical. The camera returns to REQUEST_CAMERA1 and the gallery chooser to
     * SELECT_FILE, both handled in onActivityResult.
     */
    private void selectImage()
    {
        final CharSequence[] items = {"Take Photo",
                "Choose from Library", "Cancel"};

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                if (items[item].equals("Take Photo"))
                {
                    Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(in, REQUEST_CAMERA1);
                }
                else if (items[item].equals("Choose from Library"))
                {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);
                }
                else if (items[item].equals("Cancel"))
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CAMERA1 is 0 and SELECT_FILE is 1, so this branch is the gallery result and
        // needs RESULT_OK. A null path from getPath clears filepathimage and asks for another
        // photo. A picked image is previewed with Glide, then changelistener shows the submit
        // button, since any non-empty filepathimage differs from strtempfilepathimage.
        if (requestCode == 1 && resultCode == RESULT_OK && requestCode == SELECT_FILE)
        {
            Uri imageUri = data.getData();
            filepathimage = getPath(imageUri);
            if (filepathimage == null)
            {
                filepathimage = "";
                Toast.makeText(context, R.string.please_select_photo, Toast.LENGTH_LONG).show();
                return;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(filepathimage);

            Glide.with(context)
                    .load(filepathimage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.profile_png)
                    .dontAnimate()
                    .placeholder(R.drawable.profile_png)
                    .into(imgprofile);
            changelistener();
            Log.e("testing", "filepathimage = " + filepathimage);
        }
        else if (requestCode == REQUEST_CAMERA1)
        {
            // The camera branch does not look at resultCode; only a null data intent is treated as
            // no photo.
            if (data == null)
            {
                Toast.makeText(context, R.string.please_select_photo, Toast.LENGTH_LONG).show();
            }
            else
            {
                onCaptureImageResult1(data);
            }
        }
    }

    /**
     * The camera's data extra holds a small bitmap, which is re-encoded as JPEG at quality 90 and
     * written to a new file named by the current time in milliseconds at the root of external
     * storage. That path becomes filepathimage, so UpdateProfile and uploadImage read the picture
     * from disk exactly as they would a gallery pick.
     */
    private void onCaptureImageResult1(Intent data)
    {
        Bundle extras2 = data.getExtras();
        bitmap = (Bitmap) extras2.get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try
        {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // filepathimage is set whatever the outcome of the write above, since both exceptions are
        // only printed.
        filepathimage = destination.toString();
        Log.e("testing", "destination" + destination);
        Log.e("testing", "filepathimage = " + filepathimage);

        Bitmap bitmap = BitmapFactory.decodeFile(filepathimage);

        Glide.with(context)
                .load(filepathimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.profile_png)
                .dontAnimate()
                .placeholder(R.drawable.profile_png)
                .into(imgprofile);

        changelistener();
    }

    /**
     * Finds the file path for a gallery URI through the media store's DATA column; managedQuery
     * ties the cursor to this activity's lifecycle. A null cursor gives null, which
     * onActivityResult turns into a prompt for another photo.
     */
    public String getPath(Uri uri)
    {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null)
        {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        else
            return null;
    }

    /**
     * Also runs when returning from the map screen. The from_mappage_forprofile flag is cleared
     * first so a chosen point is applied only once; the new coordinates then run changelistener,
     * and when both are usable, reverse geocoding refreshes the city and state used for the
     * Firebase location. Geocoder errors are swallowed and keep the earlier city and state.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (globalValues.getBoolean("from_mappage_forprofile"))
        {
            globalValues.put("from_mappage_forprofile",false);
            strlatitude = globalValues.getString("map_latitude");
            strlongitude = globalValues.getString("map_longitude");
            changelistener();
            if (!strlatitude.isEmpty() && !strlatitude.equals("null") && !strlongitude.isEmpty() && !strlongitude.equals("null"))
            {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                try
                {
                    // Only the first match is asked for and used.
                    List<Address> addresses = geocoder.getFromLocation(Double.parseDouble((strlatitude)), Double.parseDouble((strlongitude)), 1); // 1 represents max location result to returned

                    if (addresses != null && addresses.size() > 0)
                    {
                        Address address = addresses.get(0);
                        strusercity = address.getLocality();
                        struserstate = address.getAdminArea();
                    }
                }
                catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * Stops the connection monitor started in onCreate; any error from stopping is ignored so
     * super.onStop always runs.
     */
    @Override
    public void onStop()
    {
        try
        {
            Tovuti.from(context).stop();
        }
        catch (Exception ignored)
        {

        }

        super.onStop();
    }

    /**
     * Writes only username and location into this user's Users node; used when no new picture was
     * chosen. updateChildren leaves other children such as imageurl untouched. The dialog is
     * dismissed right after the write is queued, without waiting for it to finish. With no
     * Firebase user nothing is written.
     */
    private void updatename_location(String strname_, String strlocation)
    {
        if (user == null)
        {
            return;
        }
        ProgressDialog mProgress = new ProgressDialog(context);
        mProgress.setMessage(getString(R.string.uploading_data));
        mProgress.show();
        mProgress.setCancelable(false);

        reference = FirebaseDatabase.getInstance().getReference("Users").child(user.getUid());

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("username", strname_);
        hashMap.put("location",strlocation);

        reference.updateChildren(hashMap);

        mProgress.dismiss();
    }

    /**
     * Maps the URI's MIME type from the content resolver to a file extension; when the type cannot
     * be resolved both calls give null and the storage name built in uploadImage ends in "null".
     */
    private String getFileExtension(Uri uri)
    {
        ContentResolver cR = context.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cR.getType(uri));
    }

    /**
     * Compresses the chosen picture into the cache, uploads it to Uploads, then stores its
     * download URL together with the name and location in the user's Users node and deletes the
     * previous picture from storage. Needs a Firebase user; callers pass the current name and
     * either "city, state" or an empty location.
     */
    private void uploadImage(String strimagepath, String strname_, String strlocation)
    {
        if (user == null)
        {
            return;
        }
        Uri uri = null;
        Uri uri1 = null;
        uri = Uri.fromFile(new File(strimagepath));
        if (uri != null)
        {
            ProgressDialog mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.compressing));
            mProgress.show();
            mProgress.setCancelable(false);

            // SiliCompressor writes the compressed copy under a temp folder in the cache
            // directory, and only that copy is uploaded; this runs synchronously, so the caller
            // may clear filepathimage as soon as this method returns.
            String filePathcompress = SiliCompressor.with(context).compress(FileUtils.getPath(context, uri), new File(getCacheDir(), "temp"));
            uri1 = Uri.fromFile(new File(filePathcompress));

            mProgress.dismiss();
        }

        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(getString(R.string.uploading));
        pd.show();
        pd.setCancelable(false);

        if (uri1 != null)
        {
            reference = FirebaseDatabase.getInstance().getReference("Users").child(user.getUid());

            // The listener records the imageurl stored for the user so the old file can be removed
            // once the new one is saved. It stays attached, so oldimageUrl keeps following the
            // node, including the URL written below; if no snapshot has arrived when the upload
            // completes, oldimageUrl keeps its earlier value and, while that is still empty, no
            // deletion happens.
            reference.addValueEventListener(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    Pojo_Contact_List muser = dataSnapshot.getValue(Pojo_Contact_List.class);
                    oldimageUrl = muser.getImageurl();
                    Log.e("aruntesting", "working");
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });

            // The object name is the current time in milliseconds, a dot and the extension from
            // getFileExtension.
            final StorageReference fileReference = storageReference.child(System.currentTimeMillis() + "." + getFileExtension(uri1));
            uploadTask = fileReference.putFile(uri1);

            // continueWithTask turns the finished upload into a download-URL request; a failed
            // upload rethrows its exception, so the failure listener below shows the message and
            // closes the dialog.
            uploadTask.continueWithTask(new Continuation< com.google.firebase.storage.UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task< UploadTask.TaskSnapshot> task) throws Exception {
                    if (!task.isSuccessful())
                    {
                        throw task.getException();
                    }
                    return fileReference.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>()
            {
                @Override
                public void onComplete(@NonNull Task<Uri> task)
                {
                    if (task.isSuccessful())
                    {
                        Uri downloadUri = task.getResult();
                        String mUri = downloadUri.toString();
                        // The old URL is captured before the node is updated, so the new URL that
                        // the listener reports after this write is never the file deleted.
                        String myUrl = oldimageUrl;
                        reference = FirebaseDatabase.getInstance().getReference("Users").child(user.getUid());
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("username",strname_);
                        map.put("imageurl",mUri);
                        map.put("location",strlocation);

                        reference.updateChildren(map);

                        // An empty value or the "default" marker written by
                        // registeremailInFirebase means there is no earlier file to delete. The
                        // deletion's success and failure are both ignored.
                        if (!myUrl.isEmpty() && !myUrl.equals("default"))
                        {
                            // Create a storage reference from our app
                            StorageReference storageRef = firebaseStorage.getReferenceFromUrl(myUrl);
                            // Delete the file
                            storageRef.delete()
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid)
                                        {
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception exception)
                                        {
                                        }
                                    });
                        }

                        pd.dismiss();
                    }
                    else
                        {
                            Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
                        }
                }
            }).addOnFailureListener(new OnFailureListener()
            {
                @Override
                public void onFailure(@NonNull Exception e)
                {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            });

        }
        else
            {
                Toast.makeText(context, R.string.no_image_selected, Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Shows the submit button when any edited value differs from the snapshot taken at load or at
     * the last successful save, and hides it when all match. The nesting amounts to one OR over
     * nine tests, latitude and longitude sharing one. E.g. ticking notify turns strchecknotify
     * from "0" to "1" and shows the button; unticking hides it again if nothing else changed. A
     * chosen picture keeps the button shown until filepathimage is cleared.
     */
    private void changelistener()
    {
        if (filepathimage.equals(strtempfilepathimage))
        {
            if (strname.equals(strtempname))
            {
                if (stremail.equals(strtempemail))
                {
                    if (strlatitude.equals(strtemplatitude) && strlongitude.equals(strtemplongitude))
                    {
                        if (straltphone.equals(strtempalternatphone))
                        {
                            if (strdelivery.equals(strtempdelivery))
                            {
                                if (strsellerradius.equals(strtempdistance))
                                {
                                    if (strsellerdescription.equals(strtempabout))
                                    {
                                        if (strchecknotify.equals(strtempchecknotify))
                                        {
                                            btnsubmit.setVisibility(View.GONE);
                                        }
                                        else
                                            {
                                                btnsubmit.setVisibility(View.VISIBLE);
                                            }
                                    }
                                    else
                                        {
                                            btnsubmit.setVisibility(View.VISIBLE);
                                        }
                                }
                                else
                                    {
                                        btnsubmit.setVisibility(View.VISIBLE);
                                    }
                            }
                            else
                                {
                                    btnsubmit.setVisibility(View.VISIBLE);
                                }
                        }
                        else
                            {
                                btnsubmit.setVisibility(View.VISIBLE);
                            }
                    }
                    else
                        {
                            btnsubmit.setVisibility(View.VISIBLE);
                        }
                }
                else
                    {
                        btnsubmit.setVisibility(View.VISIBLE);
                    }
            }
            else
                {
                    btnsubmit.setVisibility(View.VISIBLE);
                }
        }
        else
            {
                btnsubmit.setVisibility(View.VISIBLE);
            }
    }


    /**
     * Used when a save changed the email. It creates a Firebase auth account for that email with
     * the fixed password login_firebase also uses, writes a fresh Users node with id, current
     * name, imageurl "default" and an empty location, registers the push token, then uploads the
     * chosen picture or writes name and location. Each step runs only after the previous one
     * succeeds; a failure at any step just closes the dialog.
     */
    private void registeremailInFirebase(String stremail)
    {
        ProgressDialog mProgress = new ProgressDialog(context);
        mProgress.setMessage(getString(R.string.uploading_data));
        mProgress.show();
        mProgress.setCancelable(false);

        auth.createUserWithEmailAndPassword(stremail, "123456").addOnCompleteListener(new OnCompleteListener<AuthResult>()
        {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task)
            {
                if (task.isSuccessful())
                {
                    // user is refreshed so uploadImage and updatename_location, which return early
                    // without a user, act on the new account.
                    user = FirebaseAuth.getInstance().getCurrentUser();

                    FirebaseUser firebaseuser = auth.getCurrentUser();
                    String userid = firebaseuser.getUid();

                    reference = FirebaseDatabase.getInstance().getReference("Users").child(userid);

                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("id", userid);
                    hashMap.put("username", strname);
                    hashMap.put("imageurl", "default");
                    hashMap.put("location", "");

                    reference.setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<Void> task)
                        {
                            if (task.isSuccessful())
                            {
                                String strgcmid_ = globalValues.getString("GCMId");
                                if (firebaseuser != null)
                                {
                                    updateToken(strgcmid_);
                                }

                                // filepathimage is read only here, after the account and node
                                // exist, which is why UpdateProfile leaves it set on this path. It
                                // is cleared after the hand-off; uploadImage has already turned
                                // the path into a compressed copy by then. If account creation
                                // fails, it keeps its value and the next changelistener call shows
                                // the button again.
                                if (filepathimage != null && filepathimage.length() != 0 && !filepathimage.equals(""))
                                {
                                    if (!strusercity.isEmpty() && !struserstate.isEmpty())
                                    {
                                        uploadImage(filepathimage,strname,strusercity + ", " + struserstate);
                                    }
                                    else
                                        {
                                            uploadImage(filepathimage,strname,"");
                                        }
                                }
                                else
                                    {
                                        if (!strusercity.isEmpty() && !struserstate.isEmpty())
                                        {
                                            updatename_location(strname,strusercity + ", " + struserstate);
                                        }
                                        else
                                            {
                                                updatename_location(strname,"");
                                            }
                                    }

                                filepathimage = "";
                                mProgress.dismiss();
                            }
                            else
                                {
                                    mProgress.dismiss();
                                }
                        }
                    });
                }
                else
                    {
                        mProgress.dismiss();
                    }
            }
        });
    }

    /**
     * Stores the push token under Tokens and the uid of the currently signed-in Firebase user; it
     * needs a signed-in user, which both callers check first.
     */
    private void updateToken(String strgcmid)
    {
        FirebaseUser firebaseuser = FirebaseAuth.getInstance().getCurrentUser();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Tokens");
        Token token = new Token(strgcmid);
        reference.child(firebaseuser.getUid()).setValue(token);
    }

    /**
     * Signs in to Firebase with the profile email and the same fixed password used at
     * registration, then refreshes user and stores the push token. Called each time GetProfile
     * loads a profile that has an email, so later uploads and node writes have a user; a failed
     * sign-in leaves user as it was, possibly null.
     */
    private void login_firebase(String stremail)
    {
        ProgressDialog mProgress = new ProgressDialog(context);
        mProgress.setMessage(getString(R.string.uploading_data));
        mProgress.show();
        mProgress.setCancelable(false);

        auth.signInWithEmailAndPassword(stremail, "123456").addOnCompleteListener(new OnCompleteListener<AuthResult>()
        {
            @Override
            public void onComplete(Task<AuthResult> task)
            {
                if (task.isSuccessful())
                {
                    user = FirebaseAuth.getInstance().getCurrentUser();

                    FirebaseUser firebaseuser = auth.getCurrentUser();

                    String strgcmid = globalValues.getString("GCMId");
                    if (firebaseuser != null)
                    {
                        updateToken(strgcmid);
                    }

                    mProgress.dismiss();
                }
                else
                    {
                        mProgress.dismiss();
                    }
            }

        });
    }

    /**
     * Sends the whole profile to the server as one multipart POST on a background thread and
     * finishes the save on the UI thread. doInBackground reads the activity's fields directly; the
     * non-cancelable dialog keeps the form from being edited while it runs. strstatus and
     * strmessage carry the outcome to onPostExecute.
     */
    class UpdateProfile extends AsyncTask<String, String, String>
    {
        ProgressDialog mProgress;
        String strstatus = "";
        String strresponse = "";
        String strmessage = "";
        String sResponse = null;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... params)
        {
            try
            {
                String profilepic = "https://api.example/live/api/user/authentication/signin/profile";
                Log.e("testing", "url =" + profilepic);
                HttpClient httpClient = new DefaultHttpClient();
                HttpContext httpContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(profilepic);

                // Every field is sent as a text part, empty strings included; the radius is "0"
                // for pickup sellers.
                entity = new MultipartEntity();
                entity.addPart("user_id", new StringBody(strregisterid));
                entity.addPart("latitude", new StringBody(strlatitude));
                entity.addPart("longitude", new StringBody(strlongitude));
                entity.addPart("name", new StringBody(strname));
                entity.addPart("email", new StringBody(stremail));
                entity.addPart("phone", new StringBody(strphone));
                entity.addPart("alt_phone", new StringBody(straltphone));
                entity.addPart("is_seller", new StringBody(stris_seller));
                entity.addPart("delivery_radius", new StringBody(strsellerradius));
                entity.addPart("about", new StringBody(strsellerdescription));
                entity.addPart("notify", new StringBody(strchecknotify));
                entity.addPart("order_delivery", new StringBody(strdelivery));

                Log.e("testing", "filepath is : " + filepathimage);
                Log.e("testing", "notify is : " + strchecknotify);

                // An image part is added only when a new picture was chosen. The text after the
                // last dot picks the encoder: png and PNG are re-encoded as PNG, jpg, jpeg, JPG
                // and JPEG as JPEG, and anything else, including mixed case such as Jpg or a path
                // without a dot, as WEBP. All go through decodeFile, so both sides end up below
                // 1024, and every part is labelled image/jpeg with the full path as its file name.
                if (filepathimage != null && filepathimage.length() != 0 && !filepathimage.equals(""))
                {
                    String extension = filepathimage.substring(filepathimage.lastIndexOf(".") + 1);

                    if (extension.equals("png"))
                    {
                        Bitmap bmp = decodeFile(filepathimage);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                        byte[] data = out.toByteArray();
                        entity.addPart("image", new ByteArrayBody(data, "image/jpeg", filepathimage));
                    }
                    else if (extension.equals("PNG"))
                    {
                        Bitmap bmp = decodeFile(filepathimage);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                        byte[] data = out.toByteArray();
                        entity.addPart("image", new ByteArrayBody(data, "image/jpeg", filepathimage));
                    }
                    else if (extension.equals("jpg"))
                    {
                        Bitmap bmp = decodeFile(filepathimage);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        byte[] data = out.toByteArray();
                        entity.addPart("image", new ByteArrayBody(data, "image/jpeg", filepathimage));
                    }
                    else if (extension.equals("jpeg"))
                    {
                        Bitmap bmp = decodeFile(filepathimage);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        byte[] data = out.toByteArray();
                        entity.addPart("image", new ByteArrayBody(data, "image/jpeg", filepathimage));
                    }
                    else if (extension.equals("JPEG"))
                    {
                        Bitmap bmp = decodeFile(filepathimage);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        byte[] data = out.toByteArray();
                        entity.addPart("image", new ByteArrayBody(data, "image/jpeg", filepathimage));
                    }
                    else if (extension.equals("JPG"))
                    {
                        Bitmap bmp = decodeFile(filepathimage);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        byte[] data = out.toByteArray();
                        entity.addPart("image", new ByteArrayBody(data, "image/jpeg", filepathimage));
                    }
                    else
                        {
                            Bitmap bmp = decodeFile(filepathimage);
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            bmp.compress(Bitmap.CompressFormat.WEBP, 100, out);
                            byte[] data = out.toByteArray();
                            entity.addPart("image", new ByteArrayBody(data, "image/jpeg", filepathimage));
                        }
                }

                httpPost.setEntity(entity);
                // execute blocks this background thread until the server's reply has arrived.
                HttpResponse response = httpClient.execute(httpPost, httpContext);
                sResponse = EntityUtils.toString(response.getEntity());
                Log.e("testing", "response============" + response);
                Log.e("testing", "sResponse============" + sResponse);
                // The reply must be a JSON object with status and a response string that itself
                // holds JSON with message; both status branches read message the same way. A parse
                // error inside the inner block keeps any strstatus already read, while an earlier
                // error, such as a network failure or a non-JSON reply, leaves strstatus empty and
                // onPostExecute shows the still-empty message.
                JSONObject obj = new JSONObject(sResponse);

                Log.e("testing", "json not null");

                try
                {
                    JSONObject jObject = new JSONObject(obj.toString());
                    Log.e("testing", "result is : " + obj);
                    strstatus = jObject.getString("status");

                    if (strstatus.equals("success"))
                    {
                        strresponse = jObject.getString("response");
                        JSONObject jObject2 = new JSONObject(strresponse);
                        strmessage = jObject2.getString("message");
                    }
                    else
                    {
                        strresponse = jObject.getString("response");
                        JSONObject jObject2 = new JSONObject(strresponse);
                        strmessage = jObject2.getString("message");
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                if (mProgress.isShowing())
                {
                    mProgress.dismiss();
                }
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
            return null;
        }

        /**
         * On success the button is hidden, the registeruser and seller_or_not preferences receive
         * the saved values, Firebase is brought in line, and the snapshot is reset to what was
         * sent so changelistener compares against it from now on. Any other status only shows the
         * server's message.
         */
        @Override
        protected void onPostExecute(String file_url)
        {
            super.onPostExecute(file_url);
            mProgress.dismiss();

            if (strstatus.equals("success"))
            {
                btnsubmit.setVisibility(View.GONE);

                SharedPreferences registeruser = getSharedPreferences("registeruser", 0);
                SharedPreferences.Editor editor = registeruser.edit();
                editor.putString("registername", strname);
                editor.putString("registeremail", stremail);
                editor.commit();

                //Shared Prefernces
                SharedPreferences get_seller = context.getSharedPreferences("seller_or_not", 0);
                SharedPreferences.Editor editor2 = get_seller.edit();
                editor2.putString("name", strname);
                editor2.putString("email", stremail);
                editor2.putString("latitude", strlatitude);
                editor2.putString("longitude", strlongitude);
                editor2.putString("is_seller", stris_seller);
                editor2.commit();

                // A changed email gets a new Firebase account through registeremailInFirebase,
                // which handles the picture itself. Otherwise, with a non-empty email, the picture
                // is uploaded or just name and location are written; filepathimage is cleared
                // either way. Without an email nothing goes to Firebase.
                if (!stremail.equals(strtempemail))
                {
                    registeremailInFirebase(stremail);
                }
                else
                    {
                        if (!stremail.isEmpty())
                        {
                            if (filepathimage != null && filepathimage.length() != 0 && !filepathimage.equals(""))
                            {
                                if (!strusercity.isEmpty() && !struserstate.isEmpty())
                                {
                                    uploadImage(filepathimage,strname,strusercity + ", " + struserstate);
                                }
                                else
                                    {
                                        uploadImage(filepathimage,strname,"");
                                    }
                            }
                            else
                                {
                                    if (!strusercity.isEmpty() && !struserstate.isEmpty())
                                    {
                                        updatename_location(strname,strusercity + ", " + struserstate);
                                    }
                                    else
                                        {
                                            updatename_location(strname,"");
                                        }
                                }


                        }
                        filepathimage = "";
                    }

                // strtempfilepathimage is not part of this reset; the picture counts as saved only
                // by filepathimage being cleared, which on the new-email path happens in
                // registeremailInFirebase's callback.
                strtempname = strname;
                strtempemail = stremail;
                strtempalternatphone = straltphone;
                strtemplatitude = strlatitude;
                strtemplongitude = strlongitude;
                strtempdistance = strsellerradius;
                strtempabout = strsellerdescription;
                strtempchecknotify = strchecknotify;
                strtempdelivery = strdelivery;

                Toast.makeText(context, strmessage, Toast.LENGTH_SHORT).show();
            }
            else
                {
                    Toast.makeText(context, strmessage, Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Loads the profile by GET with user_id and fills each current field and its snapshot twin
     * from the same JSON value in the background, then updates the views on the UI thread. The
     * image URL stays in this task's strfilepathimage and is only displayed, so filepathimage
     * stays empty and a loaded picture never counts as a change.
     */
    class GetProfile extends AsyncTask<String, String, String>
    {
        ProgressDialog mProgress;
        String strstatus = "";
        String strdata = "";
        String strmessage = "";
        String strfilepathimage = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... params)
        {
            List<NameValuePair> userpramas = new ArrayList<>();
            userpramas.add(new BasicNameValuePair("user_id", strregisterid));

            Log.e("testing", "userpramas = " + userpramas);
            String profilepic = "https://api.example/live/api/user/authentication/signin/profile";
            Log.e("testing", "url = " + profilepic);
            JSONObject json = jsonParser.makeHttpRequest(profilepic, "GET", userpramas,"");
            Log.e("testing", "json = " + json);

            if (json == null)
            {
                Log.e("testing", "json null");
            }
            else
                {
                    Log.e("testing", "json not null");

                    try
                    {
                        JSONObject jObject = new JSONObject(json.toString());
                        Log.e("testing", "result is : " + json);
                        // JSONObject.getString turns a JSON null into the text "null", which is
                        // why onPostExecute compares fields with that string. A missing key
                        // throws, leaving the fields after it with their earlier values while
                        // strstatus is already "success".
                        strstatus = jObject.getString("status");

                        if (strstatus.equals("success"))
                        {
                            strdata = jObject.getString("data");
                            JSONObject child = new JSONObject(strdata);

                            strname = child.getString("name");
                            strtempname = child.getString("name");
                            stremail = child.getString("email");
                            strtempemail = child.getString("email");
                            strphone = child.getString("phone");
                            straltphone = child.getString("alt_phone");
                            strtempalternatphone = child.getString("alt_phone");
                            strlatitude = child.getString("latitude");
                            strtemplatitude = child.getString("latitude");
                            strlongitude = child.getString("longitude");
                            strtemplongitude = child.getString("longitude");
                            strfilepathimage = child.getString("image");
                            strsellerradius = child.getString("delivery_radius");
                            strtempdistance = child.getString("delivery_radius");
                            stris_seller = child.getString("is_seller");
                            strsellerdescription = child.getString("about");
                            strtempabout = child.getString("about");
                            strchecknotify = child.getString("notify");
                            strtempchecknotify = child.getString("notify");
                            strdelivery = child.getString("order_delivery");
                            strtempdelivery = child.getString("order_delivery");
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url)
        {
            super.onPostExecute(file_url);
            mProgress.dismiss();

            if (strstatus.equals("success"))
            {
                //SELLER OR NOT...
                if (stris_seller.equals("0"))
                {
                    //not a seller
                    strsellerradius = "";
                    // For a non-seller every seller value is blanked together with its snapshot,
                    // so the two still match and the hidden seller inputs cannot show the button.
                    strtempdistance = "";
                    layoutradius.setVisibility(View.GONE);
                    layoutradio.setVisibility(View.GONE);
                    strsellerdescription = "";
                    strtempabout = "";
                    strchecknotify = "";
                    strtempchecknotify = "";
                    strdelivery = "";
                    strtempdelivery = "";
                    layoutdescription.setVisibility(View.GONE);
                    layoutnotification.setVisibility(View.GONE);
                }
                else if (stris_seller.equals("1"))
                {
                    //seller
                    layoutradius.setVisibility(View.VISIBLE);
                    layoutradio.setVisibility(View.VISIBLE);
                    layoutdescription.setVisibility(View.VISIBLE);
                    layoutnotification.setVisibility(View.VISIBLE);

                    // A radius that is null, "null" or "0", as saved for pickup, is shown as an
                    // empty field; value and snapshot are cleared together so they stay equal.
                    if (strsellerradius != null && !strsellerradius.equals("null") && !strsellerradius.equals("0"))
                        editradius.setText(strsellerradius);
                    else
                        {
                            strsellerradius = "";
                            strtempdistance = "";
                            editradius.setText("");
                        }
                    if (strsellerdescription != null && !strsellerdescription.equals("null"))
                        editdescription.setText(strsellerdescription);
                    else
                        {
                            strsellerdescription = "";
                            strtempabout = "";
                            editdescription.setText("");
                        }
                    // Only "1" ticks the box, which fires its listener and keeps strchecknotify at
                    // "1"; any other value leaves the box unticked and the field as loaded.
                    if (strchecknotify.equals("1"))
                    {
                        checkboxnotification.setChecked(true);
                    }
                    // setChecked on a radio button runs the group listener, which sets strdelivery
                    // to the same value and shows or hides the radius field again.
                    if (strdelivery != null && !strdelivery.equals("null") && !strdelivery.isEmpty())
                    {
                        if (strdelivery.equals("delivery"))
                        {
                            radiodelivery.setChecked(true);
                            layoutradius.setVisibility(View.VISIBLE);
                        }
                        else if (strdelivery.equals("pickup"))
                            {
                                radioself.setChecked(true);
                                layoutradius.setVisibility(View.GONE);
                            }
                    }
                }

                // The text "null" leaves the name field empty, while strname and its snapshot both
                // keep "null" and still match.
                if (!strname.equals("null"))
                    editname.setText(strname);

                // A stored email signs the user in to Firebase and keeps the email row hidden.
                // Without one the row is shown so an email can be added, and email and snapshot
                // are both blanked so the empty field does not count as a change.
                if (!stremail.equals("null") && !stremail.isEmpty())
                {
                    login_firebase(stremail);
                    editemail.setText(stremail);
                    layoutemail.setVisibility(View.GONE);
                }
                else
                    {
                        stremail = "";
                        strtempemail = "";
                        editemail.setText("");
                        layoutemail.setVisibility(View.VISIBLE);
                    }

                if (!strphone.equals("null"))
                    textphone.setText(strphone);

                if (!straltphone.equals("null"))
                    editaltphone.setText(straltphone);

                // Usable coordinates are reverse geocoded into the address line shown on screen
                // and the city and state used for Firebase, and saved to the currentlocation
                // preferences; geocoder errors leave the location text unchanged. Without
                // coordinates the device position is read instead.
                if (!strlatitude.isEmpty() && !strlatitude.equals("null") && !strlongitude.isEmpty() && !strlongitude.equals("null"))
                {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    try
                    {
                        List<Address> addresses = geocoder.getFromLocation(Double.parseDouble((strlatitude)), Double.parseDouble((strlongitude)), 1); // 1 represents max location result to returned

                        if (addresses != null && addresses.size() > 0)
                        {
                            Address address = addresses.get(0);

                            strusercity = address.getLocality();
                            struserstate = address.getAdminArea();

                            String addressline = address.getAddressLine(0);
                            textlocation.setText(addressline);

                            SharedPreferences pref = getSharedPreferences("currentlocation", 0); // 0 - for private mode
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("currentlatitude", "" + strlatitude);
                            editor.putString("currentlongitude", "" + strlongitude);
                            editor.commit(); // commit changes
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
                else
                    {
                        //get current location
                        getCurrentlatlong();
                    }

                // The URL string is loaded as given; a load that fails, including an empty or
                // "null" value, falls back to the error drawable.
                Glide.with(context)
                        .load(Uri.parse(strfilepathimage))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.profile_png)
                        .dontAnimate()
                        .placeholder(R.drawable.profile_png)
                        .into(imgprofile);

            }
            else
                {
                    // Any non-success status, including an unreachable server where json is null,
                    // only shows a toast and leaves the form empty.
                    Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Colours the title and labels with the theme's bg colour and the main layout with
     * bg_secondary, and picks the button drawable from the same index as onCreate, any unknown
     * index giving the theme0 drawable. Colours are stored as strings such as "#007409" and parsed
     * with Color.parseColor, which throws on a malformed value.
     */
    private void apply_theme()
    {
        SharedPreferences get_theme = getSharedPreferences("theme", 0);
        int position = get_theme.getInt("position", 0);
        String bg_ = get_theme.getString("bg", "#007409");
        String bg_secondary = get_theme.getString("bg_secondary", "#d0f8ce");
        String text_ = get_theme.getString("text", "#000000");
        String text_secondary = get_theme.getString("text_secondary", "#FFFFFF");
        String button_ = get_theme.getString("button", "#007409");
        String button_secondary = get_theme.getString("button_secondary", "#2a36b1");

        pagetitle.setTextColor(Color.parseColor(bg_));
        textname.setTextColor(Color.parseColor(bg_));
        textemail.setTextColor(Color.parseColor(bg_));
        textlocation1.setTextColor(Color.parseColor(bg_));
        textradius.setTextColor(Color.parseColor(bg_));
        textphone1.setTextColor(Color.parseColor(bg_));
        textalternate.setTextColor(Color.parseColor(bg_));
        textabout.setTextColor(Color.parseColor(bg_));
        textnotification.setTextColor(Color.parseColor(bg_));

        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary));

        if (position == 0)
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        else if (position == 1)
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        else if (position == 2)
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        else
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
    }
}
