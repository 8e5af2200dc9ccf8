/*
 * Lets a seller edit an existing shop's name, phone, certification flag, location and photos, then
 * send the changes to the server. On creation it reads the stored user and shop id, starts
 * Get_Shop to fetch the shop and fill the form, and asks for location permission. The shared
 * string fields (name, phone, address, coordinates, certified) are written by Get_Shop, by
 * onResume when the map screen hands back a point, and by getCurrentlatlong, and are read by
 * UploadTaskImage when Submit passes validation. The map list of picked image paths is grown by
 * onActivityResult, shrunk by the grid's remove callback, and re-encoded into the multipart
 * upload.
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

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Serves as the grid adapter's click callback, so remove clicks on a selected image come back to
 * onClickedItem.
 */
public class Activity_Edit_Shop extends AppCompatActivity implements Adapter_Selected_Image.onItemClick {

    ImageView imgback;
    Context context;
    GlobalValues globalValues;
    EditText editname, editphone;
    TextView textname, pagetitle, textaddphoto, textlocation, textlocation1, textphone;
    CheckBox checkboxcertify;
    Button btnsubmit;
    RelativeLayout layoutmain;
    RecyclerView recyclerview;
    JSONParser jsonParser = new JSONParser();
    /**
     * Holds -1, the same value as the platform's Activity.RESULT_OK, and is what onActivityResult
     * compares against.
     */
    public static final int RESULT_OK = -1;
    Adapter_Selected_Image.onItemClick mCallback;
    /**
     * Request code attached to both location permission requests in checkLocationPermission.
     */
    public static final int  MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * stritemid is the shop id from the "editshopdetails" preferences; it is sent as "id" both to
     * the detail fetch and to the store request, so an empty value reaches the server unchanged.
     */
    String strregisterid, strregistername, strregistermobile, strregisteremail, stritemid = "";
    /**
     * strcertified holds "0" or "1" and is kept in step with the checkbox; the coordinate and
     * address fields stay empty until Get_Shop, the map screen or the GPS fallback fills them.
     */
    String strlatitude = "", strlongitude = "", straddress = "", strname = "", strphone = "", strcertified = "0", locatelanguage;
    /**
     * Paths from the most recent picker result only; it is cleared on every result before
     * refilling.
     */
    ArrayList<String> IPath = new ArrayList<>();
    /**
     * All picked paths across every picker result, in order; the grid adapter displays it and the
     * upload encodes it in the same order.
     */
    public ArrayList<String> map = new ArrayList<String>();
    String  listString = "";
    /**
     * Encoded image bytes, one entry per path in map at the same index, rebuilt on every upload.
     */
    ArrayList<byte[]> listOfByte = new ArrayList<byte[]>();
    /**
     * Rebuilt from scratch at the start of each upload.
     */
    MultipartEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences prefs11 = getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = prefs11.getString("language","");
        // An empty value, the literal "null", and "en" all collapse to the empty string; any other
        // code is kept as stored.
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        // The theme must be chosen before super.onCreate and setContentView so the inflated views
        // pick it up; any position other than 1 or 2 ends up on theme0.
        SharedPreferences prefs = getSharedPreferences("theme", MODE_PRIVATE);
        int position= prefs.getInt("position", 0);

        if(position==0){
            setTheme(R.style.theme0);
        }else if(position==1){
            setTheme(R.style.theme1);
        }else if(position==2){
            setTheme(R.style.theme2);
        }else{
            setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_shop);

        globalValues = new GlobalValues(this);
        context = Activity_Edit_Shop.this;
        mCallback = this;

        // Missing user preferences give empty strings, and the id is later sent as user_id as is.
        SharedPreferences preferences = context.getSharedPreferences("registeruser", 0);
        strregisterid = preferences.getString("registerid", "");
        strregistername = preferences.getString("registername", "");
        strregistermobile = preferences.getString("registermobile", "");
        strregisteremail = preferences.getString("registeremail", "");


        SharedPreferences preferences0 = context.getSharedPreferences("editshopdetails", 0);
        stritemid = preferences0.getString("shop_id", "");
        Log.e("testing", "stritemid is : " + stritemid);

        imgback = (ImageView) findViewById(R.id.imgback);
        editname = (EditText) findViewById(R.id.editname);
        editphone = (EditText) findViewById(R.id.editphone);
        textlocation = (TextView) findViewById(R.id.textlocation);
        textaddphoto = (TextView) findViewById(R.id.textaddphoto);
        recyclerview = (RecyclerView) findViewById( R.id.recyclerview );
        checkboxcertify = (CheckBox) findViewById(R.id.checkboxcertify);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        textname = (TextView) findViewById(R.id.textname);
        layoutmain = (RelativeLayout) findViewById(R.id.layoutmain);
        pagetitle = (TextView) findViewById(R.id.pagetitle);
        textlocation1 = (TextView) findViewById(R.id.textlocation1);
        textphone = (TextView) findViewById(R.id.textphone);

        // Must come after the findViewById calls because it recolours those views.
        apply_theme();

        imgback.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        } );

        // Selected images are laid out three per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager( context, 3 );
        recyclerview.setLayoutManager( mLayoutManager );

        checkboxcertify.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    strcertified = "1";
                }else{
                    strcertified = "0";
                }
            }
        } );

        textlocation.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current coordinates are stored under "currentlocation" before the map opens;
                // the chosen point comes back through the GlobalValues keys read in onResume.
                SharedPreferences jobshare3 = context.getSharedPreferences("currentlocation", 0);
                SharedPreferences.Editor jobedit3 = jobshare3.edit();
                jobedit3.putString("currentlatitude", "" + strlatitude);
                jobedit3.putString("currentlongitude", "" + strlongitude);
                jobedit3.commit();

                Intent intent = new Intent(context, Activity_Map.class);
                startActivity(intent);
            }
        } );

        textaddphoto.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent( context, AlbumSelectActivity.class );
                //set limit on number of images that can be selected
                intent.putExtra( "limit", 50);
                // Request code 2000 is what onActivityResult matches to recognise the picker's
                // answer.
                startActivityForResult( intent, 2000 );

            }
        } );

        btnsubmit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are checked in this order and only the first empty one gets an error; the
                // address is taken from the location label, so a location must be shown before
                // submitting.
                strname = editname.getText().toString().trim();
                straddress = textlocation.getText().toString().trim();
                strphone = editphone.getText().toString().trim();

                if (strname.isEmpty()){
                    editname.setError(getString( R.string.required ));
                }else if(straddress.isEmpty()){
                    textlocation.setError(getString( R.string.required ));
                }else if(strphone.isEmpty()){
                    editphone.setError(getString( R.string.required ));
                }else {
                    if(new ConnectionDetector(context).isConnectingToInternet()){

                        // Reads the current field values from the background thread, so they must
                        // be set before this call.
                        new UploadTaskImage().execute();

                    }else{
                        Toast toast = Toast.makeText( context, R.string.no_internet, Toast.LENGTH_LONG );
                        toast.show();
                    }
                }
            }
        } );


        if(new ConnectionDetector(context).isConnectingToInternet()){

            // Runs once per creation; checkLocationPermission below is called without waiting for
            // it to finish.
            new Get_Shop().execute();

        }else{
            Toast toast = Toast.makeText( context, R.string.no_internet, Toast.LENGTH_LONG );
            toast.show();
        }

        checkLocationPermission();
    }

    /**
     * Posts the form values and every picked image as one multipart request and closes the screen
     * when the server reports success.
     */
    class UploadTaskImage extends AsyncTask<String, Void, String>{

        ProgressDialog dialog;
        String sResponse = null;
        String strResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show already displays the dialog; the last argument makes it
            // indeterminate.
            dialog = ProgressDialog.show(context, getString( R.string.uploading ),  getString( R.string.please_wait ), true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost( "https://seller-api.example/naturelife_live/api/rest/shops/store" );
                entity = new MultipartEntity();

                entity.addPart("user_id", new StringBody(strregisterid));
                entity.addPart("id", new StringBody(stritemid));
                entity.addPart("name", new StringBody(strname));
                entity.addPart( "phone" ,new StringBody(strphone));
                entity.addPart( "certified" ,new StringBody(strcertified));
                // verified and status are always sent as empty strings.
                entity.addPart( "verified" ,new StringBody(""));
                entity.addPart( "address" , new StringBody(straddress));
                entity.addPart( "latitude" ,new StringBody(strlatitude));
                entity.addPart( "longitude" ,new StringBody(strlongitude));
                entity.addPart("status", new StringBody(""));

                Log.e("testing", "strregisterid : " + strregisterid);
                Log.e("testing", "strname : " + strname);
                Log.e("testing", "strphone : " + strphone);
                Log.e("testing", "strcertified : " + strcertified);
                Log.e("testing", "straddress : " + straddress);
                Log.e("testing", "strlatitude : " + strlatitude);
                Log.e("testing", "strlongitude : " + strlongitude);

                Bitmap[] bitmap = new Bitmap[map.size()];

                // Image parts are added only when at least one path has been picked.
                if(map!=null&&map.size()!=0&& !map.equals("")){

                    // Cleared first so that index k in listOfByte matches index k in map, even
                    // when the task runs a second time.
                    listOfByte.clear();

                    for(int j=0;j<map.size();j++){

                        // Takes the text after the last dot, lowercased: "/sdcard/a.PNG" gives
                        // "png"; a path with no dot gives the whole path because lastIndexOf
                        // returns -1 and substring(0) is used.
                        String sourceString = map.get(j).substring( map.get(j).lastIndexOf(".") + 1 ).toLowerCase(Locale.ROOT);

                        // Exactly one of the three branches matches a given extension, so each
                        // path adds exactly one byte array: "png" is re-encoded as PNG, "jpeg" and
                        // anything else (including "jpg") as JPEG at quality 100.
                        if(sourceString.equals( "png" )){
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                            // The image is downsampled by decodeFile before compression, so large
                            // photos are sent at reduced resolution.
                            bitmap[j] = decodeFile(map.get(j));
                            bitmap[j].compress(Bitmap.CompressFormat.PNG, 100, bytes);

                            byte[] data = bytes.toByteArray();

                            Log.e("map.get(j)", " map.get(j) = " + map.get(j));
                            Log.e("data1", " map.get(j) = " + data);

                            listOfByte.add(data);
                        }
                        if(sourceString.equals( "jpeg" )){
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                            bitmap[j] = decodeFile(map.get(j));
                            bitmap[j].compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                            byte[] data = bytes.toByteArray();

                            Log.e("map.get(j)", " map.get(j) = " + map.get(j));
                            Log.e("data1", " map.get(j) = " + data);

                            listOfByte.add(data);
                        }
                        if(!sourceString.equals( "png" ) && !sourceString.equals( "jpeg" )){
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                            bitmap[j] = decodeFile(map.get(j));
                            bitmap[j].compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                            byte[] data = bytes.toByteArray();

                            Log.e("map.get(j)", " map.get(j) = " + map.get(j));
                            Log.e("data1", " map.get(j) = " + data);

                            listOfByte.add(data);
                        }
                    }

                    for (int k = 0; k < map.size(); k++) {

                        // Each image goes under the repeated field name "images[]", labelled
                        // image/jpeg whichever format it was encoded in, with its full local path
                        // as the file name.
                        entity.addPart("images[]",new ByteArrayBody(listOfByte.get(k), "image/jpeg",map.get(k)));
                        Log.e("filepath", "listOfByte.get(k) = " + (listOfByte.get( k ) + ""));
                        Log.e("filepath", "map.get(k)) = " + map.get(k));
                    }
                }

                httpPost.setEntity(entity);
                HttpResponse response = httpClient.execute(httpPost, localContext);
                sResponse = EntityUtils.toString(response.getEntity());

                Log.e( "testing", "response============" + response );
                Log.e( "testing", "sResponse============" + sResponse );

                // Any exception along the way, such as a network error or a non-JSON reply, skips
                // this and leaves strResult null.
                JSONObject jsonObject = new JSONObject( sResponse );
                strResult = jsonObject.getString("status");

                System.out.println( "sResponse : " + sResponse );

            } catch (Exception e){
                if (dialog.isShowing())
                    dialog.dismiss();
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }

            return sResponse;
        }

        @Override
        protected void onPostExecute(String s) {

            dialog.dismiss();

            // Comparing the literal first keeps a null strResult on the error branch; on success
            // the "from_seller_edit_shop" flag is left in GlobalValues for another screen to read
            // before this one closes.
            if("success".equals( strResult )){

                globalValues.put("from_seller_edit_shop", true);
                finish();

            }else {
                Toast toast = Toast.makeText( context, R.string.server_error, Toast.LENGTH_SHORT );
                toast.show();
            }

        }

    }

    @Override
    public void onClickedItem(String Id, String Name, int flag) {

        if(flag==1){

            map.remove(Name);
            Adapter_Selected_Image adapter_selected_image = new Adapter_Selected_Image( context, map, mCallback);
            recyclerview.setAdapter(adapter_selected_image);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );

        // Handles only the image picker's answer, and only when it returned data.
        if ((requestCode == 2000) && (resultCode == RESULT_OK) && (data != null)) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int count=0;
            String temp="";
            IPath.clear();

            // count ends equal to images.size(), and temp keeps the last path for the debug log.
            for (int i = 0, l = images.size(); i < l; i++) {
                count=count+1;
                temp=images.get( i ).path;
                IPath.add(images.get(i).path);
            }

            if(count==0){
                Toast toast = Toast.makeText( context, R.string.please_select_atleast_one_image, Toast.LENGTH_LONG );
                toast.show();
            }else {
                Toast toast = Toast.makeText( context, "You've selected Total "+count+" image(s).", Toast.LENGTH_LONG );
                toast.show();
                Log.d( "SelectedImages", temp );
            }

            if(IPath!=null){

                Log.e("IPath", "IPath=="+IPath);

                // New paths are appended to map, so successive picks accumulate and a path picked
                // twice appears twice; listString gets every path of IPath once per path, so three
                // picks add nine entries.
                for (int i = 0; i < IPath.size(); i++) {

                    map.add(IPath.get(i).toString());
                    for (String path : IPath) {
                        listString += path + "\t";
                    }

                }
            }

            // A fresh adapter over the whole map list replaces the old one each time.
            Adapter_Selected_Image adapter_selected_image = new Adapter_Selected_Image( context, map, mCallback);
            recyclerview.setAdapter(adapter_selected_image);

        }
    }

    // Halves the sample size until both sides are below 1024 px
    public Bitmap decodeFile(String compressImageFile) {

        // The first decode reads only the dimensions; for a 4000x3000 image the loop halves to
        // 2000x1500 and then 1000x750, giving scale 4 and a decode of about 1000x750.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile( compressImageFile, options );
        int REQUIRED_SIZE = 1024;
        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        int scale = 1;
        while (true) {
            // Both sides must be strictly below 1024, so a side of exactly 1024 triggers one more
            // halving.
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE)
                break;
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeFile( compressImageFile, o2 );
    }

    /**
     * Requests fine location only when it is not yet granted; when the system says a rationale
     * should be shown, a dialog explains first and its OK button makes the same request.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission( context, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context != null) {
            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder( context )
                        .setTitle( R.string.location_permission_needed )
                        .setMessage( R.string.accept_location_functionality )
                        .setPositiveButton( R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions( Objects.requireNonNull( Activity_Edit_Shop.this ),
                                        new String[]{ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION );
                            }
                        } )
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions( this,
                        new String[]{ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION );
            }
        }
    }

    /**
     * Fallback location source used when the shop detail fetch did not succeed; it fills the
     * coordinate fields and the "currentlocation" preferences only when the tracker reports it can
     * get a location.
     */
    private void getCurrentlatlong(){

        GpsTracker gpsTracker = new GpsTracker(context);
        if (gpsTracker.canGetLocation()) {

            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();

            Geocoder geocoder = new Geocoder( context, Locale.getDefault() );

            double latitude2 = 0, longitude2 = 0;
            latitude2 = gpsTracker.getLatitude();
			longitude2 = gpsTracker.getLongitude();

            // A latitude of exactly 0 is taken as no fix yet, and the tracker is read once more.
            if(latitude2==0){
                latitude2 = gpsTracker.getLatitude();
                longitude2 = gpsTracker.getLongitude();

            }

        	Log.e("latitude", "latitude--" + latitude2);
            Log.e("longitude", "longitude--" + longitude2);

			// Stored as text, for example 12.5 becomes "12.5", which is the form the upload and
			// the map screen use.
			strlatitude = String.valueOf( latitude2 );
    		strlongitude = String.valueOf( longitude2 );

        	SharedPreferences jobshare03 = context.getSharedPreferences("currentlocation", 0);
			SharedPreferences.Editor jobedit03 = jobshare03.edit();
			jobedit03.putString("currentlatitude", "" + latitude2);
			jobedit03.putString("currentlongitude", "" + longitude2);
			jobedit03.commit();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is reset at once so a later resume does not reapply the same map point.
        if (globalValues.getBoolean("from_mappage")) {
            globalValues.put("from_mappage", false);

            strlatitude = globalValues.getString("map_latitude");
            strlongitude = globalValues.getString("map_longitude");

            double latitude, longitude;

            // The map coordinates must be numeric strings here; Double.parseDouble throws on
            // anything else.
            latitude = Double.parseDouble(strlatitude);
            longitude = Double.parseDouble(strlongitude);

            Geocoder geocoder = new Geocoder( context, Locale.getDefault() );
            List<Address> addresses = null;

            try {
                // Asks for at most one address; the first address line becomes the shop address.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);

                if(addresses != null && addresses.size() > 0) {
                    Address fetchedAddress = addresses.get(0);
                    StringBuilder strAddress = new StringBuilder();

                    for(int i=0; i<fetchedAddress.getMaxAddressLineIndex(); i++) {
                        strAddress.append(fetchedAddress.getAddressLine(i)).append("\n");
                    }

                    straddress = fetchedAddress.getAddressLine(0);

                }
            } catch (IOException e) {
            }

            // If the lookup failed or found nothing, straddress keeps its earlier value and that
            // is shown instead.
            textlocation.setText(straddress);
        }
    }

    /**
     * Fetches the shop by id and copies its fields into the activity's shared strings in the
     * background, then fills the form on the UI thread.
     */
    class Get_Shop extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus = "", strdata = "", strmessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgress = new ProgressDialog( context );
            mProgress.setMessage( getString( R.string.please_wait ) );
            mProgress.show();
            // Set after show, so the dialog cannot be dismissed by the user while the fetch runs.
            mProgress.setCancelable( false );
        }

        @Override
        public String doInBackground(String... args) {

            String url = "";

            List<NameValuePair> userpramas = new ArrayList<NameValuePair>();

            userpramas.add(new BasicNameValuePair("id", stritemid));

            Log.e("testing", "userpramas = " + userpramas);

            url = "https://seller-api.example/naturelife_live/api/rest/shops/detail";
            Log.e("testing", "url = " + url);

            JSONObject json = jsonParser.makeHttpRequest( url, "GET",
                    userpramas, "" );

            Log.e("testing", "json = " + json);
            // A null reply leaves strstatus empty, which sends onPostExecute down its no-data
            // branch.
            if(json==null){
                Log.e("testing", "json null");
            }else{
                Log.e("testing", "json not null");
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = jsonObject.getString("status");
                    if(strstatus.equals("success")){
                        strdata = jsonObject.getString("data");
                        JSONArray jsonArrayData = new JSONArray(strdata);
                        // Each element overwrites the same fields, so when the array has several
                        // shops the last one wins.
                        for (int i = 0; i < jsonArrayData.length(); i++) {
                            JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);

                            strname = jsonObjectData.getString("name");
                            strphone = jsonObjectData.getString("phone");
                            strlatitude = jsonObjectData.getString("latitude");
                            strlongitude = jsonObjectData.getString("longitude");
                            straddress = jsonObjectData.getString("address");
                            strcertified = jsonObjectData.getString("certified");

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute( result );

            mProgress.dismiss();

            // The latitude and longitude from the server are kept only in the fields, not shown,
            // and are sent back unchanged unless the map screen replaces them.
            if(strstatus.equals("success")){

                editname.setText(strname);
                textlocation.setText(straddress);
                editphone.setText(strphone);

                // Only the exact string "1" checks the box; setChecked fires the listener, which
                // writes the same "0" or "1" back into strcertified.
                if(strcertified.equals("1")){
                    checkboxcertify.setChecked(true);
                }else{
                    checkboxcertify.setChecked(false);
                }

            }else{

                // Without shop data the device's current position is used as the starting
                // location.
                getCurrentlatlong();

                Toast toast = Toast.makeText( context, R.string.no_data_available, Toast.LENGTH_SHORT );
                toast.show();

            }

        }
    }

    /**
     * Colours the labels and background from hex strings stored under "theme", falling back to the
     * defaults shown; Color.parseColor throws IllegalArgumentException on a malformed string.
     */
    private void apply_theme(){

        SharedPreferences sharedPreferences= getSharedPreferences("theme", Context.MODE_PRIVATE);
        int position= sharedPreferences.getInt("position", 0);

        String Bg= sharedPreferences.getString("bg",  "#007409");
        String Text= sharedPreferences.getString("text",  "#000000");
        String Button= sharedPreferences.getString("button",  "#007409");
        String Bg_secondary= sharedPreferences.getString("bg_secondary",  "#d0f8ce");
        String Text_secondary= sharedPreferences.getString("text_secondary",  "#FFFFFF");
        String Button_secondary= sharedPreferences.getString("button_secondary",  "#2a36b1");

        textname.setTextColor(Color.parseColor(Bg));
        pagetitle.setTextColor(Color.parseColor(Bg));
        textlocation1.setTextColor(Color.parseColor(Bg));
        textphone.setTextColor(Color.parseColor(Bg));

        layoutmain.setBackgroundColor(Color.parseColor(Bg_secondary));

        // The button background follows the same position rule as the theme in onCreate, with
        // anything other than 1 or 2 using the theme0 drawable.
        if(position==0){
            btnsubmit.setBackground( context.getResources().getDrawable( (R.drawable.bgbutton_theme0) ) );
        }else if(position==1){
            btnsubmit.setBackground( context.getResources().getDrawable( (R.drawable.bgbutton_theme1) ) );
        }else if(position==2){
            btnsubmit.setBackground( context.getResources().getDrawable( (R.drawable.bgbutton_theme2) ) );
        }else{
            btnsubmit.setBackground( context.getResources().getDrawable( (R.drawable.bgbutton_theme0) ) );
        }
    }
}
