/*
 * Runs the seller screen that registers a new shop: it collects a name, phone, map-picked
 * location, a "certified" flag and one or more photos, then posts them in one multipart request.
 * onCreate applies the stored theme, wires the views and takes an initial GPS fix into
 * strlatitude/strlongitude. The map screen is reached through the location field; its pick comes
 * back through GlobalValues flags that onResume reads and reverse-geocodes into the address text.
 * Picked photo paths build up in map, which feeds both the thumbnail grid and UploadTaskImage. The
 * task downsizes and encodes each photo off the UI thread, and the screen closes only when the
 * server's JSON status is "success".
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridedex.multipleimageselect.activities.AlbumSelectActivity;
import com.pridedex.multipleimageselect.models.Image;
import com.talvedor.naturelife_seller.Adapter.Adapter_Selected_Image;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.GpsTracker;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Activity_Create_Shop extends AppCompatActivity implements Adapter_Selected_Image.onItemClick {

    /**
     * Normalised in onCreate: missing, blank, the literal "null" and "en" all become the empty
     * string, so any other stored code is kept as it is.
     */
    String locatelanguage;
    Context context;
    GlobalValues globalValues;
    EditText editname,editphone;
    TextView textlocation,textaddphoto;
    CheckBox checkboxcertify;
    Button btnsubmit;
    String strregisterid, strregistername, strregistermobile, strregisteremail;
    /**
     * Form values sent by UploadTaskImage. Latitude and longitude hold decimal strings from either
     * the GPS fix or the map pick; strcertified is "0" or "1" and follows the checkbox.
     */
    String strname = "", strlatitude = "", strlongitude = "", straddress = "", strphone = "", strcertified = "0";
    TextView textname, textlocation1, textphone;
    RelativeLayout layoutmain;
    JSONParser jsonParser = new JSONParser();
    ImageView imgback;
    TextView pagetitle;
    RecyclerView recyclerview;
    Adapter_Selected_Image.onItemClick mCallback;

    /**
     * Paths from the most recent gallery pick only; cleared at the start of each result.
     */
    ArrayList<String> IPath = new ArrayList<>();
    /**
     * Every photo path picked so far, across all picks, in the order added. The grid adapter, the
     * empty-photo check on submit and the upload loop all read this list.
     */
    public ArrayList<String> map = new ArrayList<>();
    MultipartEntity entity;
    String listString = "";
    /**
     * Encoded image bytes, filled so that index k lines up with map index k; the upload loop
     * relies on that alignment.
     */
    ArrayList<byte[]> listOfByte = new ArrayList<>();
    /**
     * Same value as Activity.RESULT_OK, so the comparison in onActivityResult matches a normal
     * picker finish.
     */
    public static final int RESULT_OK = -1;
    /**
     * Request code passed with each location permission request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // read the saved language setting
        SharedPreferences pref1 = this.getSharedPreferences("language", 0);
        locatelanguage = pref1.getString("language", "");
        // Example: a stored "en" ends up as "", just as a stored "null" does.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        }else{
            if(locatelanguage.equals("en")){
                locatelanguage = "";
            }
        }

        // theme
        SharedPreferences theme = getSharedPreferences("theme", 0);
        // setTheme has to run before super.onCreate and setContentView so the inflated views pick
        // up the style; positions other than 0 to 2 fall back to theme0.
        int position = theme.getInt("position", 0);
        if (position == 0) {
            setTheme(R.style.theme0);
        } else if (position == 1) {
            setTheme(R.style.theme1);
        } else if (position == 2) {
            setTheme(R.style.theme2);
        }
        else{
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shop);

        globalValues = new GlobalValues(this);
        context = this;
        // The adapter is handed this screen as its click callback, so thumbnail taps come back to
        // onClickedItem.
        mCallback = this;

        // User id used as the user_id form field; it defaults to an empty string when no user is
        // stored.
        SharedPreferences pref = context.getSharedPreferences("registeruser", 0); // 0 - for private mode
        strregisterid = pref.getString("registerid", "");
        strregistername = pref.getString("registername", "");
        strregistermobile = pref.getString("registermobile", "");
        strregisteremail = pref.getString("registeremail", "");


        editname = (EditText) findViewById(R.id.editname);
        editphone = (EditText) findViewById(R.id.editphone);

        textlocation = (TextView) findViewById(R.id.textlocation);
        textaddphoto = (TextView) findViewById(R.id.textaddphoto);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        checkboxcertify = (CheckBox) findViewById(R.id.checkboxcertify);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);

        textname = (TextView) findViewById(R.id.textname);
        layoutmain = (RelativeLayout) findViewById(R.id.layoutmain);
        textlocation1 = (TextView) findViewById(R.id.textlocation1);
        textphone = (TextView) findViewById(R.id.textphone);
        imgback = (ImageView) findViewById(R.id.imgback);
        pagetitle = (TextView) findViewById(R.id.pagetitle);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        apply_theme();

        // Photo thumbnails appear three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerview.setLayoutManager(gridLayoutManager);

        // Keeps strcertified in step with the box, so the value sent is the box state at submit
        // time.
        checkboxcertify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strcertified = "1";
                } else {
                    strcertified = "0";
                }
            }
        });

        textlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the current coordinates to the map screen through shared preferences;
                // commit writes them synchronously, so they are stored before the map activity
                // starts.
                SharedPreferences pref = context.getSharedPreferences("currentlocation", 0); // 0 - for private mode
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("currentlatitude", "" + strlatitude);
                editor.putString("currentlongitude", "" + strlongitude);
                editor.commit();

                // Marks the map trip as coming from this screen; the reply arrives through the
                // from_mappage_forshopcreate flag checked in onResume.
                globalValues.put("from_shopcreatepage", true);
                Intent i1 = new Intent(context, Activity_Map.class);
                startActivity(i1);

            }
        });

        textaddphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker allows up to 50 images per pick; the result comes back to
                // onActivityResult under request code 2000.
                Intent intent = new Intent(context, AlbumSelectActivity.class);
                intent.putExtra("limit", 50);
                startActivityForResult(intent, 2000);

            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Address is read from the location text, which onResume fills with the geocoded
                // address, so an address only exists after a map pick.
                strname = editname.getText().toString().trim();
                straddress = textlocation.getText().toString().trim();
                strphone = editphone.getText().toString().trim();

                // Checks run in order name, address, phone, photos; only the first failing field
                // gets an error, and nothing is sent until all pass.
                if (strname.isEmpty()) {
                    editname.setError(getString(R.string.required));
                } else if (straddress.isEmpty()) {
                    textlocation.setError(getString(R.string.required));
                } else if (strphone.isEmpty()) {
                    editphone.setError(getString(R.string.required));
                } else if (map.isEmpty()) {
                    Toast.makeText(context, R.string.add_shop_photo,
                            Toast.LENGTH_LONG).show();
                }
                else {
                    // The upload starts only when a connection is reported; otherwise a toast is
                    // shown and the form keeps its values.
                    ConnectionDetector cd = new ConnectionDetector(context);
                    if (cd.isConnectingToInternet()) {
                        new UploadTaskImage().execute();
                    } else {
                        Toast.makeText(context, R.string.no_internet,
                                Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // The permission request is asynchronous, so the location read on the next line uses
        // whatever permission is held at that moment.
        checkLocationPermission();
        getCurrentlatlong();
    }

    @Override
    public void onClickedItem(String data, String path, int from) {
        // Only source value 1 removes the photo; other values leave the list as it is.
        if (from == 1) {
            // ArrayList.remove(Object) drops only the first equal path, so a path picked twice
            // keeps one copy. The adapter is then rebuilt from the updated list.
            map.remove(path);
            Adapter_Selected_Image adapter_selected_image = new Adapter_Selected_Image(context, map, mCallback);
            recyclerview.setAdapter(adapter_selected_image);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handle the Intent
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results without data.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int sizeInt = images.size();
            int countInt = 0;
            String path = "";
            // Each pick is appended to map rather than replacing it; picking the same two files
            // twice gives four entries.
            IPath.clear();
            for (int i = 0; i < sizeInt; i++) {
                countInt++;
                Image image = images.get(i);
                path = image.path;
                IPath.add(path);
            }
            if (countInt == 0) {
                Toast.makeText(context, R.string.please_select_atleast_one_image, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "You've selected Total " + countInt + " image(s).", Toast.LENGTH_LONG).show();
                Log.d("SelectedImages", path);
            }
            // Copies this pick's paths onto the end of map, keeping the pick order.
            if (IPath != null) {
                Log.e("IPath", "IPath==" + IPath);
                for (int j = 0; j < IPath.size(); j++) {
                    map.add(IPath.get(j).toString());
                    for (String name : IPath) {
                        listString += name + "\t";
                    }
                }
            }
            // A new adapter is set so the grid shows the whole accumulated list, not just this
            // pick.
            Adapter_Selected_Image adapter_selected_image = new Adapter_Selected_Image(context, map, mCallback);
            recyclerview.setAdapter(adapter_selected_image);
        }
    }

    /**
     * Decodes a file at a reduced size: the first pass reads only the dimensions, then the sample
     * size doubles until both sides fall below 1024. Example: 4000x3000 goes to 2000x1500 (scale
     * 2), then 1000x750 (scale 4), so the bitmap is decoded at about 1000x750.
     */
    public Bitmap decodeFile(String path) {
        // Decode deal_image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Both sides must be strictly under 1024, so an image exactly 1024 wide is still halved,
        // to 512.
        while (true) {
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // inSampleSize tells the decoder to keep one pixel in every scale pixels along each side,
        // which caps memory before the bitmap is built.
        o2.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o2);

        return bitmap;
    }

    /**
     * Sends the shop form and photos in one multipart POST. onPreExecute and onPostExecute run on
     * the UI thread and doInBackground runs on a worker thread; strResult carries the server
     * status from the second to the third.
     */
    class UploadTaskImage extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        String strResult;
        String sResponse = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate progress dialog that stays up until onPostExecute dismisses it.
            dialog = ProgressDialog.show(context, getString(R.string.uploading), getString(R.string.please_wait), true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                BasicHttpContext localContext = new BasicHttpContext();
                String strURL = "https://api.example/app_live/api/rest/shops/store";

                HttpPost httpPost = new HttpPost(strURL);
                // A new entity for each run, stored in the field, so parts from an earlier attempt
                // are not carried over.
                entity = new MultipartEntity();
                // Text parts are built from the values captured on submit; verified and status are
                // always sent empty.
                entity.addPart("user_id", new StringBody(strregisterid));
                entity.addPart("name", new StringBody(strname));
                entity.addPart("phone", new StringBody(strphone));
                entity.addPart("certified", new StringBody(strcertified));
                entity.addPart("verified", new StringBody(""));
                entity.addPart("address", new StringBody(straddress));
                entity.addPart("latitude", new StringBody(strlatitude));
                entity.addPart("longitude", new StringBody(strlongitude));
                entity.addPart("status", new StringBody(""));
                Log.e("testing","strregisterid : "+strregisterid);
                Log.e("testing","strname : "+strname);
                Log.e("testing","strphone : "+strphone);
                Log.e("testing","strcertified : "+strcertified);
                Log.e("testing","straddress : "+straddress);
                Log.e("testing","strlatitude : "+strlatitude);
                Log.e("testing","strlongitude : "+strlongitude);

                // Cleared first so that, on a retry, byte index k still matches map index k.
                listOfByte.clear();
                Bitmap[] myBitmap = new Bitmap[(map.size())];
                if (map != null && map.size() != 0 && !map.equals("")) {
                    for (int j = 0; j < map.size(); j++) {
                        // Extension is the text after the last dot, lower-cased; a path with no
                        // dot gives the whole path.
                        String extension = map.get(j).substring(map.get(j).lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
                        // PNG files are encoded as PNG, which is lossless and ignores the quality
                        // value.
                        if (extension.equals("png")) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            myBitmap[j] = decodeFile(map.get(j)); // send downscaled images
                            myBitmap[j].compress(Bitmap.CompressFormat.PNG, 100, bos);
                            byte[] data = bos.toByteArray();
                            Log.e("map.get(j)", " map.get(j) = " + map.get(j));
                            Log.e("data1", " map.get(j) = " + data);
                            listOfByte.add(data);
                        }
                        // "jpeg" and any other extension, including "jpg", are re-encoded as JPEG
                        // at quality 100 from the downscaled bitmap.
                        if (extension.equals("jpeg")) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            myBitmap[j] = decodeFile(map.get(j)); // send downscaled images
                            myBitmap[j].compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            byte[] data = bos.toByteArray();
                            Log.e("map.get(j)", " map.get(j) = " + map.get(j));
                            Log.e("data1", " map.get(j) = " + data);
                            listOfByte.add(data);
                        }
                        if (!extension.equals("png") && !extension.equals("jpeg")) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            myBitmap[j] = decodeFile(map.get(j)); // send downscaled images
                            myBitmap[j].compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            byte[] data = bos.toByteArray();
                            Log.e("map.get(j)", " map.get(j) = " + map.get(j));
                            Log.e("data1", " map.get(j) = " + data);
                            listOfByte.add(data);
                        }
                    }
                    // Each photo goes out as a separate "images[]" part named after its full local
                    // path, always labelled image/jpeg even when the bytes are PNG.
                    for (int k = 0; k < map.size(); k++) {
                        entity.addPart("images[]", new ByteArrayBody(listOfByte.get(k), "image/jpeg", map.get(k)));
                        Log.e("filepath", "listOfByte.get(k) = " + String.valueOf(listOfByte.get(k)));
                        Log.e("filepath", "map.get(k)) = " + map.get(k));
                    }
                }

                httpPost.setEntity(entity);
                // Blocking network call, which is why it sits in doInBackground.
                HttpResponse response = httpClient.execute(httpPost, localContext);
                sResponse = EntityUtils.toString(response.getEntity());
                Log.e("testing", "response============" + response);
                Log.e("testing", "sResponse============" + sResponse);

                // The screen treats the request as done only when the JSON reply has status
                // "success"; a reply without that key throws and lands in the catch.
                JSONObject jObject = new JSONObject(sResponse);
                strResult = jObject.getString("status");

                System.out.println("sResponse : " + sResponse);
            } catch (Exception e) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
            // The raw body is passed on but onPostExecute decides on strResult alone.
            return sResponse;
        }

        @Override
        protected void onPostExecute(String sResponse) {
            dialog.dismiss();
            // On success the screen closes and returns to the previous one; otherwise it stays
            // open with the form intact so the user can resubmit.
            if ("success".equals(strResult)) {
                Toast.makeText(context, R.string.uploaded_successfully,
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(context, R.string.server_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks for fine location only when it is not granted, showing an explanation dialog first if
     * the platform says one is warranted; the reply arrives with request code 99.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (context != null) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)) {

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
                                    ActivityCompat.requestPermissions(Objects.requireNonNull(Activity_Create_Shop.this),
                                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                            MY_PERMISSIONS_REQUEST_LOCATION);
                                }
                            })
                            .create()
                            .show();

                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                }
            }

        }
    }

    /**
     * Takes a single fix when GpsTracker reports a location can be read, and leaves the fields
     * unchanged otherwise.
     */
    private void getCurrentlatlong() {
        GpsTracker gpsTracker = new GpsTracker(context);
        if (gpsTracker.canGetLocation()) {
            double stlatitude = gpsTracker.getLatitude();
            double stlongitude = gpsTracker.getLongitude();

            Geocoder gcd = new Geocoder(context, Locale.getDefault());

            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            if (latitude == 0) {
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();

            }
            Log.e("latitude", "latitude--" + latitude);
            Log.e("longitude", "longitude--" + longitude);

            // These GPS values are what gets sent unless a map pick later replaces them in
            // onResume.
            strlatitude = String.valueOf(latitude);
            strlongitude = String.valueOf(longitude);

            // Stores the fix under the same keys the location click writes, so the map screen sees
            // the latest coordinates either way.
            SharedPreferences pref = context.getSharedPreferences("currentlocation", 0); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("currentlatitude", "" + latitude);
            editor.putString("currentlongitude", "" + longitude);
            editor.commit();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set elsewhere when the map screen returns with a pick; clearing it at once
        // means the pick is applied only once, not on every later resume.
        if (globalValues.getBoolean("from_mappage_forshopcreate")) {
            globalValues.put("from_mappage_forshopcreate", false);
            strlatitude = globalValues.getString("map_latitude");
            strlongitude = globalValues.getString("map_longitude");

            // The stored map values are expected to be decimal strings; they replace the GPS
            // coordinates in the fields.
            double latitude = Double.parseDouble(strlatitude);
            double longitude = Double.parseDouble(strlongitude);

            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Reverse-geocodes to at most one address; the call can block and throws
                // IOException when the service cannot be reached.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i)).append("\n");

                    }
                    sb.append(address.getLocality()).append("\n");
                    sb.append(address.getPostalCode()).append("\n");
                    sb.append(address.getCountryName()).toString();
                    // Only the first address line becomes the shop address.
                    straddress = address.getAddressLine(0);
                }

            } catch (IOException e) {
            }
            // Written to the field even when geocoding fails or returns nothing; straddress then
            // keeps its earlier value.
            textlocation.setText(straddress);
        }
    }

    //apply theme functions
    private void apply_theme() {
        // Colours come from the "theme" preferences with fixed defaults; Color.parseColor throws
        // IllegalArgumentException for a stored string that is not a valid colour.
        SharedPreferences themecolor = context.getSharedPreferences("theme", 0); // 0 - for private mode
        int position = themecolor.getInt("position", 0);
        String bg = themecolor.getString("bg", "#007409");
        String bg_secondary = themecolor.getString("bg_secondary", "#d0f8ce");
        String text = themecolor.getString("text", "#000000");
        String text_secondary = themecolor.getString("text_secondary", "#FFFFFF");
        String button = themecolor.getString("button", "#007409");
        String button_secondary = themecolor.getString("button_secondary", "#2a36b1");

        // Labels and title use the main colour, while the background uses the secondary one.
        textname.setTextColor(Color.parseColor(bg));
        textlocation1.setTextColor(Color.parseColor(bg));
        textphone.setTextColor(Color.parseColor(bg));
        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary));
        pagetitle.setTextColor(Color.parseColor(bg));

        // Button drawable follows the same position-to-theme mapping as onCreate, with unknown
        // positions falling back to theme0.
        if (position == 0) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        } else if (position == 1) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        } else if (position == 2) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        }
        else {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }
    }
}
