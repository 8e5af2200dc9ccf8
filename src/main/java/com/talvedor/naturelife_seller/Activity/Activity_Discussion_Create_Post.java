/*
 * Builds a themed form, fills its category spinner from a background request, lets the user pick
 * one photo through the album picker and, once every field passes validation, sends everything in
 * one background multipart POST. Control runs from onCreate, which wires the listeners and starts
 * Category_List, through onActivityResult, which stores the chosen photo path, to the submit
 * listener, which starts UploadPost. The two AsyncTasks share data with the activity only through
 * its fields. Category_List fills the parallel id and name lists, and UploadPost reads the form
 * strings that the submit listener captured just before starting it.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.pridedex.multipleimageselect.activities.AlbumSelectActivity;
import com.pridedex.multipleimageselect.models.Image;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new discussion post: category, title, text and one photo, uploaded as multipart to
 * discussion_platform/posts/store. On success it sets GlobalValues "from_discussion_create_postpage",
 * which makes Activity_Discussion reload, and closes.
 */
public class Activity_Discussion_Create_Post extends AppCompatActivity {

    Context context;
    GlobalValues globalValues;
    JSONParser jsonParser = new JSONParser();
    ImageView imgback, imgproduct;
    TextView textaddphoto;
    EditText editname, editdescription;
    Spinner spinnercategory;
    Button btnsubmit;
    LinearLayout toplayout;

    /**
     * These are set on the UI thread by the submit listener and by onActivityResult, and
     * UploadPost reads them on its worker thread, so they must be filled before execute is called.
     * An empty strimagepath blocks submission.
     */
    String strregisterid = "", strtitle = "", strdescription = "", strimagepath = "";
    /** Category ids, in the order of the names in the spinner */
    ArrayList<String> arrayListid = new ArrayList<>();
    /**
     * These are the names shown by the spinner. Index i here matches index i in arrayListid, and
     * UploadPost relies on that when it maps the selected position back to an id.
     */
    ArrayList<String> arrayListname = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it. Stored position 1 or 2 picks theme1 or theme2, and any other value,
        // including the default 0, falls back to theme0.
        SharedPreferences theme = getSharedPreferences("theme", MODE_PRIVATE);
        int themeposition = theme.getInt("position", 0);
        if (themeposition == 1) {
            setTheme(R.style.theme1);
        } else if (themeposition == 2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_create_post);
        context = Activity_Discussion_Create_Post.this;
        globalValues = new GlobalValues(context);

        // This is an empty string when no user id is stored, and it is still sent as user_id in
        // both requests.
        strregisterid = getSharedPreferences("registeruser", MODE_PRIVATE).getString("registerid", "");

        imgback = (ImageView) findViewById(R.id.imgback);
        imgproduct = (ImageView) findViewById(R.id.imgproduct);
        textaddphoto = (TextView) findViewById(R.id.textaddphoto);
        editname = (EditText) findViewById(R.id.editname);
        editdescription = (EditText) findViewById(R.id.editdescription);
        spinnercategory = (Spinner) findViewById(R.id.spinnercategory);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        toplayout = (LinearLayout) findViewById(R.id.toplayout);

        // The header colour comes from the same theme preferences as a colour string.
        // Color.parseColor throws IllegalArgumentException when the stored text is not a valid
        // colour.
        toplayout.setBackgroundColor(Color.parseColor(theme.getString("bg", "#007409")));
        // The button background follows the same position-to-theme mapping as setTheme above.
        if (themeposition == 1) {
            btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_theme1));
        } else if (themeposition == 2) {
            btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_theme2));
        } else {
            btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_theme0));
        }

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textaddphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlbumSelectActivity.class);
                // A limit of 1 makes the picker return at most one image. Request code 2000 is
                // matched again in onActivityResult.
                intent.putExtra("limit", 1);
                startActivityForResult(intent, 2000);
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strtitle = editname.getText().toString().trim();
                strdescription = editdescription.getText().toString().trim();
                // The checks run in order and stop at the first failure: categories loaded, title,
                // description, photo, then connectivity. An empty id list means the category
                // request failed or returned nothing, so there is no category id to send.
                if (arrayListid.isEmpty()) {
                    Toast.makeText(context, R.string.please_select_category, Toast.LENGTH_SHORT).show();
                } else if (strtitle.isEmpty()) {
                    editname.setError(getString(R.string.required));
                } else if (strdescription.isEmpty()) {
                    editdescription.setError(getString(R.string.required));
                } else if (strimagepath.isEmpty()) {
                    Toast.makeText(context, R.string.please_select_photo, Toast.LENGTH_SHORT).show();
                } else if (new ConnectionDetector(context).isConnectingToInternet()) {
                    new UploadPost().execute();
                } else {
                    Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Categories are requested once, at start. Without a connection the lists stay empty, and
        // every submit then stops at the category message.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            new Category_List().execute();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker started above changes the photo. A cancel, or
        // an empty image list, keeps any earlier choice.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            if (images != null && !images.isEmpty()) {
                // Only the first image is used, matching the limit of 1. The path is kept for the
                // upload, and Glide shows a centre-cropped preview of it.
                strimagepath = images.get(0).path;
                Glide.with(context).load(strimagepath).centerCrop().into(imgproduct);
            }
        }
    }

    class Category_List extends AsyncTask<String, String, String> {

        ProgressDialog mProgress;
        String strstatus = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();
            // The dialog is not cancelable, so the user cannot dismiss it while the list loads.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... params) {
            ArrayList<NameValuePair> jsonparams = new ArrayList<NameValuePair>();
            // The user id is passed as a request parameter through JSONParser.
            jsonparams.add(new BasicNameValuePair("user_id", strregisterid));

            JSONObject json = jsonParser.makeHttpRequest("https://api.example/api/rest/discussion_platform/category/list", "GET", jsonparams, "");
            Log.e("testing", "json = " + json);
            if (json != null) {
                try {
                    // getString throws JSONException when status is missing. The catch then leaves
                    // strstatus empty, so onPostExecute shows the no-data message.
                    strstatus = json.getString("status");
                    if (strstatus.equals("success")) {
                        // The data field is read as a string and re-parsed as an array, and each
                        // item adds its id and name at the same index, keeping the lists aligned.
                        // A missing id throws and stops the loop with earlier items kept, while a
                        // missing name becomes an empty string through optString.
                        JSONArray jsonArray = new JSONArray(json.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            arrayListid.add(jsonObject.getString("id"));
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgress.dismiss();
            // The adapter wraps arrayListname itself, so the spinner shows exactly the names
            // collected in doInBackground, in the same order as arrayListid.
            if (strstatus.equals("success")) {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, arrayListname);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnercategory.setAdapter(dataAdapter);
            } else {
                Toast.makeText(context, R.string.no_data_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    class UploadPost extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        String strResult = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This indeterminate dialog stays up for the whole upload and is dismissed only in
            // onPostExecute.
            dialog = ProgressDialog.show(context, getString(R.string.uploading), getString(R.string.please_wait), true);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                File file = new File(strimagepath);
                // The whole photo is read into memory at once. Its length is cast to int, and
                // readFully blocks until the array is full.
                byte[] data = new byte[(int) file.length()];
                DataInputStream inputStream = new DataInputStream(new FileInputStream(file));
                inputStream.readFully(data);
                inputStream.close();

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.example/api/rest/discussion_platform/posts/store");
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("user_id", new StringBody(strregisterid));
                // The spinner position indexes arrayListid, which works because the adapter lists
                // arrayListname in the same order. For example, names [Herbs, Oils] with ids [4,
                // 9] and Oils selected give position 1, so category_id 9 is sent.
                entity.addPart("category_id", new StringBody(arrayListid.get(spinnercategory.getSelectedItemPosition())));
                entity.addPart("title", new StringBody(strtitle));
                entity.addPart("description", new StringBody(strdescription));
                // The file bytes are sent unchanged, labelled image/jpeg, with the local path as
                // the file name.
                entity.addPart("image", new ByteArrayBody(data, "image/jpeg", strimagepath));
                httpPost.setEntity(entity);

                HttpResponse response = httpClient.execute(httpPost);
                String sResponse = EntityUtils.toString(response.getEntity());
                Log.e("testing", "sResponse============" + sResponse);
                // Only the status field of the reply is kept. Any exception, whether from the file
                // read, the network or the JSON, is logged and leaves strResult empty.
                strResult = new JSONObject(sResponse).getString("status");
            } catch (Exception e) {
                Log.e(e.getClass().getName(), "" + e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // Anything other than the exact status success, including a request that threw, shows
            // the server error message and keeps the form open for another try.
            if ("success".equals(strResult)) {
                Toast.makeText(context, R.string.uploaded_successfully, Toast.LENGTH_SHORT).show();
                // The flag is stored before finish, so it is already in GlobalValues when this
                // screen closes.
                globalValues.put("from_discussion_create_postpage", true);
                finish();
            } else {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
