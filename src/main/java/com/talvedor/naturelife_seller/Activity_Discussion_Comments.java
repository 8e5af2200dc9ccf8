/*
 * Shows the comment thread of one discussion post and lets the signed-in user add comments to it.
 * onCreate applies a stored theme and reads the user id and name plus the post id and title from
 * shared preferences. It then binds one shared list of Pojo_Chat to the RecyclerView adapter. When
 * a connection is available, Comments_List fetches the post's comments in the background and
 * appends them on the UI thread. Sending a comment adds it to the list at once, while
 * Post_comments submits it to the server and reports only a failure.
 */
package com.talvedor.naturelife_seller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Adapter.Adapter_Discussion_Comments;
import com.talvedor.naturelife_seller.Pojo.Pojo_Chat;
import com.talvedor.naturelife_seller.Utilities.ConnectionDetector;
import com.talvedor.naturelife_seller.Utilities.Date_format;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Discussion_Comments extends AppCompatActivity {
    ImageView imgback;
    EditText editext;
    RecyclerView recyclerview;
    LinearLayoutManager layoutManager;
    JSONParser jsonParser = new JSONParser();
    /**
     * Each of these is filled in onCreate from the "registeruser" preferences and stays empty when
     * a key is missing.
     */
    String strregisterid = "", strregistername = "", strregisteremail = "", strregistermobile = "", strpost_id = "";
    String strproductname = "";
    ImageView imgsend;
    String strcomments = "";
    /**
     * The one list the adapter displays. It is only changed on the UI thread, by the send handler
     * and by Comments_List.onPostExecute, and each change is followed by notifyDataSetChanged.
     */
    ArrayList<Pojo_Chat> pojo_chats = new ArrayList<>();

    Adapter_Discussion_Comments adapter;

    ProgressBar progressBar;
    LinearLayout toplayout;
    TextView text;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences preferences;
        int theme_possition;
        // The theme is chosen before super.onCreate and setContentView, so the layout is inflated
        // with that style.
        preferences = getSharedPreferences("theme", Context.MODE_PRIVATE);
        theme_possition = preferences.getInt("position", 0);
        if (theme_possition == 0) {
            setTheme(R.style.theme0);
        } else if (theme_possition == 1) {
            setTheme(R.style.theme1);
        } else if (theme_possition == 2) {
            setTheme(R.style.theme2);
        } else {
            // Any stored position other than 0, 1 or 2 falls back to theme0.
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_comments);
        context = Activity_Discussion_Comments.this;
        SharedPreferences sharedPreferences = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = sharedPreferences.getString("registerid", "");
        strregistername = sharedPreferences.getString("registername", "");
        strregistermobile = sharedPreferences.getString("registermobile", "");
        strregisteremail = sharedPreferences.getString("registeremail", "");

        // If these keys are absent, the list request sends an empty post_id and the title text is
        // blank.
        SharedPreferences sharedPreferences1 = context.getSharedPreferences("discussion_comments", Context.MODE_PRIVATE);
        strpost_id = sharedPreferences1.getString("post_id", "");
        strproductname = sharedPreferences1.getString("post_name", "");

        imgback = (ImageView) findViewById(R.id.imgback);
        text = (TextView) findViewById(R.id.text);
        editext = (EditText) findViewById(R.id.editext);
        imgsend = (ImageView) findViewById(R.id.imgsend);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        toplayout = (LinearLayout) findViewById(R.id.toplayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // This bar stays hidden except while a Post_comments request is running.
        progressBar.setVisibility(View.GONE);

        apply_theme();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        text.setText(strproductname);

        layoutManager = new LinearLayoutManager(context);
        // The list is filled from the bottom, so the latest comments and newly sent ones sit next
        // to the input box.
        layoutManager.setStackFromEnd(true);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new Adapter_Discussion_Comments(context, pojo_chats);
        recyclerview.setAdapter(adapter);
        imgsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input made only of spaces counts as empty and is
                // rejected.
                strcomments = editext.getText().toString().trim();
                if (!strcomments.isEmpty()) {

                    // This local entry is shown before the server answers. It is filled the same
                    // way as loaded entries: sender takes the user id and product takes the
                    // display name.
                    Pojo_Chat pojo_chat = new Pojo_Chat();
                    pojo_chat.setMessage(strcomments);
                    pojo_chat.setSender(strregisterid);
                    pojo_chat.setProduct(strregistername);
                    Date date = new Date();
                    // The pattern gives a two-digit day, the short month name, the year, and
                    // 12-hour time followed by the AM/PM marker, using the default locale.
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy, h:mma");
                    String test_date1 = simpleDateFormat1.format(date);
                    pojo_chat.setDate(test_date1);
                    pojo_chats.add(pojo_chat);
                    adapter.notifyDataSetChanged();
                    // If the server later reports a failure, this entry stays in the list; only a
                    // toast signals the problem.
                    new Post_comments().execute();
                } else {

                    Toast.makeText(context, "Empty string", Toast.LENGTH_SHORT).show();
                }
                // The box is cleared in both branches, so rejected blank input is wiped as well.
                editext.setText("");
                strcomments = "";
                }
        });

        // Comments are loaded only when a connection is detected. Otherwise a toast is shown and
        // the list starts empty, although sending is still possible.
        ConnectionDetector cd=new ConnectionDetector(context);
        boolean cds=cd.isConnectingToInternet();
        if(cds) {

            new Comments_List().execute();
        }
        else
        {
            Toast.makeText(context,"Internet Connection Not Available Enable Internet And Try Again" ,Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Of the stored colours, only bg is applied, to the top bar. Color.parseColor throws
     * IllegalArgumentException if the stored string cannot be parsed.
     */
    private void apply_theme() {
        SharedPreferences sharedPreferences = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int position = sharedPreferences.getInt("position", 0);
        String theme_bg = sharedPreferences.getString("bg", "#007409");
        String theme_bg_secondary = sharedPreferences.getString("bg_secondary", "#d0f8ce");
        String theme_text = sharedPreferences.getString("text", "#000000");
        String theme_text_secondary = sharedPreferences.getString("text_secondary", "#FFFFFF");
        String theme_button = sharedPreferences.getString("button", "#007409");
        String theme_button_secondary = sharedPreferences.getString("button_secondary", "#2a36b1");

        toplayout.setBackgroundColor(Color.parseColor(theme_bg));
    }

    /**
     * Fetches every comment of strpost_id while a blocking progress dialog is shown, and appends
     * the results to the shared list.
     */
    class Comments_List extends AsyncTask<String, String, String> {

        String strstatus = "", strdata = "", strmessage = "";
        ProgressDialog mProgress;
        /**
         * Results are collected here on the background thread and merged into pojo_chats only in
         * onPostExecute. This keeps the adapter's list from being changed off the UI thread.
         */
        final ArrayList<Pojo_Chat> loaded_chats = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(context);
            mProgress.setMessage("Please Wait...");
            mProgress.show();
            // Because the dialog cannot be cancelled, the user waits until onPostExecute dismisses
            // it.
            mProgress.setCancelable(false);
        }

        @Override
        public String doInBackground(String... joson) {

            List<NameValuePair> userpramsntrw = new ArrayList<NameValuePair>();
            // The post id is the only parameter the list request sends.
            userpramsntrw.add(new BasicNameValuePair("post_id", strpost_id));

            Log.e("testing", "userpramas = " + userpramsntrw);
            String url = "https://seller.example/api/rest/discussion_platform/posts/comments/list";
            Log.e("testing", "url = " + url);
            JSONObject json = jsonParser.makeHttpRequest(url,
                    "GET", userpramsntrw, "");
            Log.e("testing", "json = " + json);
            // A null response adds nothing; the dialog is still dismissed and the list is left
            // unchanged.
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {

                    JSONObject object1 = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = object1.getString("status");
                    // Any status other than "success" leaves loaded_chats empty.
                    if (strstatus.equals("success")) {
                        strdata = object1.getString("data");
                        // The "data" value is read as a string and parsed again as an array of
                        // comment objects.
                        JSONArray jsonArray = new JSONArray(strdata);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Pojo_Chat pojo_chat=new Pojo_Chat();
                            pojo_chat.setMessage(object.getString("comments"));
                            pojo_chat.setSender(object.getString("user_id"));
                            pojo_chat.setProduct(object.getString("username"));
                            pojo_chat.setDate(Date_format.datewithtime_datewithtime(object.getString("created_at")));
                            loaded_chats.add(pojo_chat);
                        }
                    }

                } catch (JSONException e) {
                    // Entries added before the exception are kept. For example, if the third
                    // object lacks "username", the first two comments still appear.
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgress.dismiss();
            // addAll appends, so any entry already in the list stays ahead of the loaded comments.
            pojo_chats.addAll(loaded_chats);
            adapter.notifyDataSetChanged();
            strstatus.equals("success");
        }
    }

    class Post_comments extends AsyncTask<String, String, String> {

        /**
         * strstatus starts empty, so a null response or a parse error leaves it unequal to
         * "success".
         */
        String strstatus = "", strdata = "", strmessage = "";
        // Taken when the task is created, since the field is cleared right after execute()
        final String strcomment = strcomments;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The small progress bar is used here, so the list stays usable while the comment is
            // being sent.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... joson) {

            List<NameValuePair> userpramsntrw = new ArrayList<NameValuePair>();
            userpramsntrw.add(new BasicNameValuePair("post_id", strpost_id));
            userpramsntrw.add(new BasicNameValuePair("user_id", strregisterid));
            // The captured text is sent, not the live field, which the click handler has already
            // cleared by the time this runs.
            userpramsntrw.add(new BasicNameValuePair("comments", strcomment));

            Log.e("testing", "userpramas = " + userpramsntrw);
            String url = "https://seller.example/api/rest/discussion_platform/posts/comments/store";
            Log.e("testing", "url = " + url);
            // The request is a POST carrying the post id, the user id and the comment text.
            JSONObject json = jsonParser.makeHttpRequest(url,
                    "POST", userpramsntrw, "");
            Log.e("testing", "json = " + json);
            // On a null response strstatus stays empty, which onPostExecute reports as a failure.
            if (json == null) {
                Log.e("testing", "json null");
            } else {
                Log.e("testing", "json not null");
                try {

                    JSONObject object1 = new JSONObject(json.toString());
                    Log.e("testing", "result is : " + json);
                    strstatus = object1.getString("status");
                    strstatus.equals("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // Only a failure is reported. For example, a response with status "error", or no
            // response at all, shows "Failed", while the locally added comment stays visible.
            if (!strstatus.equals("success")) {
                Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
