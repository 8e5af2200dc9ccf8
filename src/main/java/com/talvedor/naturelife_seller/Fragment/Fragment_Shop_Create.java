/*
 * Collects a new shop's name, phone, map location, certification flag and photos, then posts them
 * to the server as one multipart request. onCreateView reads the user id, language and theme from
 * shared preferences, wires up the form, asks for fine-location permission and seeds the
 * coordinates from GPS. Tapping the location opens Activity_Map. When the fragment resumes with
 * the map flag set in GlobalValues, the chosen coordinates are turned into the address text.
 * Photos chosen in AlbumSelectActivity build up in map, which the grid adapter shows and the
 * remove callback edits. Submit checks the form and runs UploadTaskImage, which shrinks and
 * encodes each photo, sends the request and clears the form when the reply's status is "success".
 */
package com.talvedor.naturelife_seller.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridedex.multipleimageselect.activities.AlbumSelectActivity;
import com.pridedex.multipleimageselect.models.Image;
import com.talvedor.naturelife_seller.Activity.Activity_Map;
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

/**
 * The fragment is its own grid click listener. mCallback holds this same instance, so every
 * rebuilt Adapter_Selected_Image reports remove taps back to onClickedItem.
 */
public class Fragment_Shop_Create extends Fragment implements Adapter_Selected_Image.onItemClick {
    GlobalValues globalValues;
    Context context;
    /**
     * Request code passed with the fine-location permission request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    Adapter_Selected_Image.onItemClick mCallback;
    JSONParser jsonParser = new JSONParser();
    EditText editname,editphone;
    TextView textlocation, textaddphoto,textname,textlocation1,textphone;
    RecyclerView recyclerview;
    CheckBox checkboxcertify;
    Button btnsubmit;
    LinearLayout layoutmain;
    String strregisterid,strregistername,strregistermobile,strregisteremail;
    String strlatitude = "", strlongitude = "", straddress = "";
    /**
     * strcertified follows the checkbox as "1" or "0" and goes back to "0" after a successful
     * upload.
     */
    String strname = "", strphone = "", strcertified = "0";
    /**
     * Holds only the batch from the latest picker result. It is cleared on each result, while map
     * keeps every batch.
     */
    ArrayList<String> IPath = new ArrayList<>();
    /**
     * Every selected photo path across all picker results, in the order shown in the grid.
     * Duplicates are kept. Submit refuses to run while it is empty, and the upload encodes it
     * index by index.
     */
    public ArrayList<String> map = new ArrayList<>();
    String listString="",locatelanguage;
    /**
     * Same value as Activity.RESULT_OK, compared with the picker's resultCode.
     */
    public final static int RESULT_OK = -1;
    /**
     * Encoded image bytes, rebuilt on each upload so that entry k belongs to map entry k.
     */
    ArrayList<byte[]> listOfByte = new ArrayList<byte[]>();
    /**
     * Replaced with a fresh entity on each upload, so parts from an earlier attempt never carry
     * over.
     */
    MultipartEntity entity;



    public Fragment_Shop_Create() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A stored value of "", "null" or "en" becomes the empty language, which selects the
        // default resources. Any other code such as "fr" becomes Locale("fr").
        SharedPreferences preferencesLanguage = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = preferencesLanguage.getString("language", "");
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if (locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }
        Locale myLocale = new Locale(locatelanguage);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        // The configuration is updated before the inflate below, so the layout's strings are
        // looked up under the chosen locale.
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());

        View view = inflater.inflate(R.layout.fragment_shop_create, container, false);

        globalValues = new GlobalValues(getContext());
        context = getContext();
        mCallback = this;

        // registerid is sent as user_id. It is the empty string if it was never stored.
        SharedPreferences settings_user = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = settings_user.getString("registerid", "");
        strregistername = settings_user.getString("registername", "");
        strregistermobile = settings_user.getString("registermobile", "");
        strregisteremail = settings_user.getString("registeremail", "");



        editname = (EditText) view.findViewById(R.id.editname);
        editphone = (EditText) view.findViewById(R.id.editphone);
        textlocation = (TextView) view.findViewById(R.id.textlocation);
        textaddphoto = (TextView) view.findViewById(R.id.textaddphoto);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        checkboxcertify = (CheckBox) view.findViewById(R.id.checkboxcertify);
        btnsubmit = (Button) view.findViewById(R.id.btnsubmit);
        textname = (TextView) view.findViewById(R.id.textname);
        layoutmain = (LinearLayout) view.findViewById(R.id.layoutmain);
        textlocation1 = (TextView) view.findViewById(R.id.textlocation1);
        textphone = (TextView) view.findViewById(R.id.textphone);


        // Must run after the findViewById calls, because it colours those views.
        apply_theme();

        // Selected photos are shown three per row.
        GridLayoutManager gridlayoutmanager = new GridLayoutManager(context, 3);
        recyclerview.setLayoutManager(gridlayoutmanager);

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
                // Stores the current coordinates for the map screen before opening it. They are
                // empty strings if GPS has not yet given a fix.
                SharedPreferences.Editor editor_shop3_selectlocation = context.getSharedPreferences("currentlocation", Context.MODE_PRIVATE).edit();
                editor_shop3_selectlocation.putString("currentlatitude", "" + strlatitude);
                editor_shop3_selectlocation.putString("currentlongitude", "" + strlongitude);
                editor_shop3_selectlocation.commit();

                globalValues.put("from_shopcreatepage", true);
                Intent filterIntent = new Intent(context, Activity_Map.class);
                startActivity(filterIntent);
            }
        });

        textaddphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlbumSelectActivity.class);
                //set limit on number of images that can be selected
                intent.putExtra("limit", 50);
                // Request code 2000 is matched in onActivityResult. The limit extra caps one
                // picker session at 50 images.
                startActivityForResult(intent, 2000);
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed values go into the fields that UploadTaskImage sends. The checks
                // stop at the first failure, in this order: name, address, phone, photos. The
                // address is whatever textlocation currently shows.
                strname = editname.getText().toString().trim();
                straddress = textlocation.getText().toString().trim();
                strphone = editphone.getText().toString().trim();
                if (strname.isEmpty()) {
                    editname.setError("required");
                } else if (straddress.isEmpty()) {
                    textlocation.setError("required");
                } else if (strphone.isEmpty()) {
                    editphone.setError("required");
                } else if (map.isEmpty()) {
                    Toast.makeText(context, "Add shop photo", Toast.LENGTH_LONG).show();
                } else {
                    // Connectivity is checked on every tap, and a new task instance is started
                    // each time, since an AsyncTask can run only once.
                    ConnectionDetector cd = new ConnectionDetector(context);
                    if (cd.isConnectingToInternet()) {
                        new UploadTaskImage().execute();
                    } else {
                        Toast toast_showquantity = Toast.makeText(context, "Internet Connection Not Available Enable Internet And Try Again", Toast.LENGTH_LONG);
                        toast_showquantity.show();
                    }
                }
            }
        });


        // requestPermissions returns before the user answers. getCurrentlatlong therefore runs
        // with whatever permission is held at this moment.
        checkLocationPermission();
        getCurrentlatlong();
        return view;
    }

    /**
     * position works as an action code, and only 1 removes. ArrayList.remove(Object) drops just
     * the first equal path, so a photo selected twice needs two taps. The grid is rebuilt with a
     * new adapter over the same list.
     */
    @Override
    public void onClickedItem(String itemid, String imgpath, int position) {
        if (position == 1) {
            map.remove(imgpath);
            Adapter_Selected_Image adapter_selected_image = new Adapter_Selected_Image(context, map, mCallback);
            recyclerview.setAdapter(adapter_selected_image);
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo picker's result is handled, and only when it returned OK with data.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            //The array list has the image paths of the selected images
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");

            StringBuffer stringBuffer = new StringBuffer();
            int count = 0;
            String imagepath = "";
            // IPath is reset here, but map is not. Picking 2 photos and then 3 more leaves 5 in
            // map.
            IPath.clear();
            for (int i = 0, l = images.size(); i < l; i++) {
                imagepath = images.get(i).path;
                count = count + 1;
                IPath.add(imagepath);

            }
            // count ends equal to images.size(). Zero shows a prompt, but the grid below is still
            // rebuilt.
            if (count == 0) {
                Toast.makeText(context, "Please select at least one image", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "You've selected Total " + count + " image(s).", Toast.LENGTH_LONG).show();
                Log.d("SelectedImages", imagepath);
            }

            if (IPath != null) {
                Log.e("IPath", "IPath==" + IPath);
                for (int i = 0; i < IPath.size(); i++) {
                    map.add(IPath.get(i).toString());
                    for (String s : IPath) {
                        listString = listString + s + "\t";
                    }
                }
            }

            // A new adapter is built over map after each result so the grid shows the combined
            // selection.
            Adapter_Selected_Image adapter_selected_image = new Adapter_Selected_Image(context, map, mCallback);
            recyclerview.setAdapter(adapter_selected_image);

        }


    }

    /**
     * Decodes in two passes. The first reads only the bounds; the second decodes at a power-of-two
     * sample size. Example: 3000x2000 halves to 1500x1000 (scale 2). 1500 is still at least 1024,
     * so it halves again to 750x500 (scale 4), and the bitmap comes out about 750x500. A side of
     * exactly 1024 is still halved, because the test uses >=. BitmapFactory returns null when the
     * file cannot be decoded.
     */
    public Bitmap decodeFile(String path) {
        // decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        int scale = 1;
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        final int REQUIRED_SIZE = 1024;
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        // halve the sample size until both sides are below REQUIRED_SIZE
        while (width_tmp >= REQUIRED_SIZE || height_tmp >= REQUIRED_SIZE) {
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, o2);
    }

    /**
     * Does nothing when fine location is already granted. When Android says a rationale should be
     * shown, the request is made only after OK is pressed in the dialog. Otherwise it is requested
     * at once under MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {
        //RunTime Permission
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (context != null) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new AlertDialog.Builder(context)
                            .setTitle("Location Permission Needed")
                            .setMessage("This app needs the Location permission, please accept to use location functionality")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()),
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            MY_PERMISSIONS_REQUEST_LOCATION);
                                }
                            })
                            .create()
                            .show();

                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                }
            }
        }
    }


    /**
     * Runs only when GpsTracker reports a location is available. Otherwise strlatitude and
     * strlongitude keep their previous values, which are "" on first load. A latitude of exactly 0
     * triggers one more read. The result is kept both in the fields the upload sends and in the
     * currentlocation preferences.
     */
    private void getCurrentlatlong() {
        GpsTracker gps = new GpsTracker(context);
        if (gps.canGetLocation()) {
            gps.getLatitude();
            gps.getLongitude();
            new Geocoder(context, Locale.getDefault());
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            if (latitude == 0) {
                latitude = gps .getLatitude();
                longitude = gps .getLongitude();
            }
            Log.e("latitude", "latitude--" + latitude);
            Log.e("longitude", "longitude--" + longitude);
            strlatitude = String.valueOf(latitude);
            strlongitude = String.valueOf(longitude);

            SharedPreferences.Editor editor_main_currentlocation = context.getSharedPreferences("currentlocation", Context.MODE_PRIVATE).edit();
            editor_main_currentlocation.putString("currentlatitude", "" + latitude);
            editor_main_currentlocation.putString("currentlongitude", "" + longitude);
            editor_main_currentlocation.commit();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so later resumes do not repeat the lookup. The map's
        // coordinates replace the GPS ones in the fields the upload sends.
        if (globalValues.getBoolean("from_mappage_forshopcreate")) {
            globalValues.put("from_mappage_forshopcreate", false);
            strlatitude = globalValues.getString("map_latitude");
            strlongitude = globalValues.getString("map_longitude");
            double latitude = Double.parseDouble(strlatitude);
            double longitude = Double.parseDouble(strlongitude);

            Geocoder geocoder = new Geocoder(context, Locale.getDefault());

            try {
                // Asks for a single match. Only its first address line becomes straddress. The
                // joined multi-line text in result is built but not shown.
                List<Address> addressList = geocoder.getFromLocation(
                        latitude, longitude, 1);
                if (addressList != null && addressList.size() > 0) {
                    Address address = addressList.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < address.getMaxAddressLineIndex(); j++) {
                        sb.append(address.getAddressLine(j)).append("\n");
                    }
                    sb.append(address.getLocality()).append("\n");
                    sb.append(address.getPostalCode()).append("\n");
                    sb.append(address.getCountryName());
                    String result = sb.toString();
                    straddress = address.getAddressLine(0);

                }

            } catch (IOException e) {

            }
            // Runs even when the lookup threw IOException or found nothing. In that case the text
            // shows the previous straddress, so the coordinates can change while the address stays
            // the same.
            textlocation.setText(straddress);
        }
    }

    /**
     * Reads colour strings from the theme preferences, using the defaults shown when a key is
     * absent. Titles take the primary colour, and the main layout takes the secondary background.
     */
    private void apply_theme() {

        SharedPreferences settings_theme = getActivity().getSharedPreferences("theme", Context.MODE_PRIVATE);
        int theme_position = settings_theme.getInt("position", 0);

        String bg_theme = settings_theme.getString("bg", "#007409");
        String bg_secondary_theme = settings_theme.getString("bg_secondary", "#d0f8ce");
        String text_theme = settings_theme.getString("text", "#000000");
        String text_secondary_theme = settings_theme.getString("text_secondary", "#FFFFFF");
        String button_theme = settings_theme.getString("button", "#007409");
        String button_secondary_theme = settings_theme.getString("button_secondary", "#2a36b1");


        textname.setTextColor(Color.parseColor(bg_theme));
        textlocation1.setTextColor(Color.parseColor(bg_theme));
        textphone.setTextColor(Color.parseColor(bg_theme));


        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary_theme));




        // Positions 0, 1 and 2 each pick their own button drawable. Any other stored position
        // falls back to the theme 0 drawable.
        if (theme_position == 0) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        } else if (theme_position == 1) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        } else if (theme_position == 2) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        } else {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }

    }

    /**
     * Reads the fragment's fields directly. onPreExecute shows the progress dialog on the UI
     * thread. doInBackground builds and sends the request. onPostExecute reports the outcome and
     * resets the form on success.
     */
    class UploadTaskImage extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        /**
         * Stays null unless the response body was read.
         */
        String sResponse = null;
        /**
         * Set only from the reply's "status" field. It stays null on any failure, which
         * onPostExecute treats as an error.
         */
        String strResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(context, "Uploading", "Please wait...",
                    true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                HttpClient client = new DefaultHttpClient();
                BasicHttpContext httpContext = new BasicHttpContext();

                HttpPost httpPost = new HttpPost("https://seller-api.example/api/rest/shops/store");
                // A fresh entity, so text and image parts from an earlier attempt are not sent
                // again.
                entity = new MultipartEntity();
                entity.addPart("user_id", new StringBody(strregisterid));
                entity.addPart("name", new StringBody(strname));
                entity.addPart("phone", new StringBody(strphone));
                entity.addPart("certified", new StringBody(strcertified));
                // verified and status are always sent as empty strings.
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

                // One slot per selected path, filled by whichever encoding branch matches that
                // path.
                Bitmap[] bitmap = new Bitmap[map.size()];

                if (map != null && map.size() != 0 && !map.equals("")) {
                    // Cleared so that bytes from an earlier run cannot shift the index pairing
                    // with map.
                    listOfByte.clear();
                    for (int i = 0; i < map.size(); i++) {

                        // The extension is the text after the last dot, matched case-sensitively.
                        // Only png and PNG are written as PNG; every other path is written as
                        // JPEG. PNG stays lossless and JPEG is written at quality 100.
                        String strdata1 = map.get(i).substring(map.get(i).lastIndexOf(".") + 1);
                        if (strdata1.equals("png")) {
                            ByteArrayOutputStream data1 = new ByteArrayOutputStream();
                            bitmap[i] = decodeFile(map.get(i));
                            bitmap[i].compress(Bitmap.CompressFormat.PNG, 100, data1);
                            byte[] b1 = data1.toByteArray();
                            Log.e("map.get(j)", " map.get(j) = " + map.get(i));
                            Log.e("data1", " map.get(j) = " + b1);

                            listOfByte.add(b1);

                        }

                        if (strdata1.equals("PNG")) {
                            ByteArrayOutputStream data1 = new ByteArrayOutputStream();
                            bitmap[i] = decodeFile(map.get(i));
                            bitmap[i].compress(Bitmap.CompressFormat.PNG, 100, data1);
                            byte[] b1 = data1.toByteArray();
                            Log.e("map.get(j)", " map.get(j) = " + map.get(i));
                            Log.e("data1", " map.get(j) = " + b1);

                            listOfByte.add(b1);

                        }

                        // Lower-case "jpeg" is handled the same way as the catch-all branch below.
                        if (strdata1.equals("jpeg")) {
                            ByteArrayOutputStream data1 = new ByteArrayOutputStream();
                            bitmap[i] = decodeFile(map.get(i));
                            bitmap[i].compress(Bitmap.CompressFormat.JPEG, 100, data1);
                            byte[] b1 = data1.toByteArray();
                            Log.e("map.get(j)", " map.get(j) = " + map.get(i));
                            Log.e("data1", " map.get(j) = " + b1);
                            listOfByte.add(b1);

                        }

                        // Catches every other extension. For example, "shop.JPG" gives "JPG" and
                        // is written as JPEG. A path with no dot makes lastIndexOf return -1, so
                        // substring(0) is the whole path, and it too is written as JPEG.
                        if (!strdata1.equals("png") && !strdata1.equals("PNG") && !strdata1.equals("jpeg")) {
                            ByteArrayOutputStream data1 = new ByteArrayOutputStream();
                            bitmap[i] = decodeFile(map.get(i));
                            bitmap[i].compress(Bitmap.CompressFormat.JPEG, 100, data1);
                            byte[] b1 = data1.toByteArray();
                            Log.e("map.get(j)", " map.get(j) = " + map.get(i));
                            Log.e("data1", " map.get(j) = " + b1);
                            listOfByte.add(b1);

                        }

                    }

                    // Entry k of listOfByte pairs with map entry k, as every path adds one
                    // entry. Every part is labelled image/jpeg and carries the full path as its
                    // file name.
                    for (int k = 0; k < map.size(); k++) {
                        entity.addPart("images[]", new ByteArrayBody(listOfByte.get(k), "image/jpeg", map.get(k)));
                        Log.e("filepath", "listOfByte.get(k) = " + listOfByte.get(k));
                        Log.e("filepath", "map.get(k)) = " + map.get(k));
                    }
                }


                // The entity is attached only after all text and image parts are added.
                httpPost.setEntity(entity);

                // Blocks on the background thread until the server replies.
                HttpResponse response = client.execute(httpPost, httpContext);
                sResponse = EntityUtils.toString(response.getEntity());

                Log.e("testing", "response============" + response);
                Log.e("testing", "sResponse============" + sResponse);

                // A body that is not JSON, or one without a status field, throws here and lands in
                // the catch below.
                JSONObject JResponse = new JSONObject(sResponse);

                strResult=JResponse.getString("status");
                System.out.println("sResponse : " + sResponse);

            } catch (Exception e) {
                // Any failure, including a photo decode error, ends up here. The dialog is closed,
                // strResult stays null and the user sees "Server error".
                if (dialog.isShowing())
                    dialog.dismiss();
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
            return sResponse;
        }

        @Override
        protected void onPostExecute(String feed) {
            dialog.dismiss();
            // Only an exact "success" status counts, compared so that a null strResult cannot
            // throw.
            if ("success".equals(strResult)) {
                Toast.makeText(context, "Uploaded successfully", Toast.LENGTH_SHORT).show();
                editname.setText("");
                textlocation.setText("");
                editphone.setText("");
                map.clear();
                Adapter_Selected_Image adapter_selected_image = new Adapter_Selected_Image(context, map, mCallback);
                recyclerview.setAdapter(adapter_selected_image);
                // The coordinates and the straddress field are not reset. Because textlocation is
                // now empty, the next submission fails the address check until a place is picked
                // on the map again.
                strcertified = "0";
                checkboxcertify.setChecked(false);
            } else {
                Toast.makeText(context, "Server error", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
