/*
 * Turns a stored JSON array of image entries into HTML with one img tag per entry's "url" value,
 * then loads that markup into the screen's web view. The whole string is built first and then
 * loaded in a single call.
 */
package com.talvedor.naturelife_seller.Waste;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_360_View extends AppCompatActivity {
    GlobalValues globalValues;
    ProductShowCaseWebView wv;
    /**
     * Starts empty so each entry appends to it; with no entries, an empty document is loaded.
     */
    String imagesTag360 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_360_view);
        globalValues = new GlobalValues(this);

        String detailsPage_images = globalValues.getString("detailspage_images");
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(detailsPage_images);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Escape the URL so it cannot break out of the src attribute
                imagesTag360 = imagesTag360 + "<img src=\"" + TextUtils.htmlEncode(jsonObject.getString("url")) + "\"/>";

            }
        } catch (JSONException e) {
            // A missing "url" or bad JSON ends the loop early, and any tags already built are
            // still loaded.
            e.printStackTrace();
        }


        wv = (ProductShowCaseWebView) findViewById(R.id.web_view);
        wv.loadDataWithBaseURL("", imagesTag360, "text/html", "UTF-8", null);
    }
}
