/*
 * Shows a swipeable, zoomable gallery of images whose URLs come from a JSON array that
 * GlobalValues holds under "detailspage_images". onCreate first applies the saved theme, then
 * turns each array element's "url" into a Picasso-backed MediaInfo, and finally hands that list to
 * ScrollGalleryView. The list has to be filled before the gallery is built, because add(infos)
 * reads it at build time.
 */
package com.talvedor.naturelife_seller.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;
import com.veinhorn.scrollgalleryview.builder.GallerySettings;
import com.veinhorn.scrollgalleryview.loader.picasso.PicassoImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ImageViewer extends AppCompatActivity {
    ImageView imgback;
    List<MediaInfo> infos;
    private ScrollGalleryView galleryView;
    ArrayList<String> imageslist = new ArrayList<>();
    GlobalValues globalValues;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences preferences = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int currentTheme = preferences.getInt("position", 0);
        // The saved "position" selects theme0, theme1 or theme2. Any other value falls back to
        // theme0, and so does the default 0 used when nothing is saved. setTheme runs before
        // super.onCreate and setContentView so the inflated layout picks up the theme.
        if (currentTheme == 0) {
            setTheme(R.style.theme0);
        } else if (currentTheme == 1) {
            setTheme(R.style.theme1);
        } else if (currentTheme == 2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        globalValues = new GlobalValues(Activity_ImageViewer.this);

        String strImages = globalValues.getString("detailspage_images");
        JSONArray jsonArray = null;
        infos = new ArrayList<MediaInfo>();
        // If the stored string is not a JSON array, the exception is caught and infos stays empty,
        // so the gallery opens with no images. An element without "url" stops the loop, and only
        // the images added before it are kept.
        try {
            jsonArray = new JSONArray(strImages);
            infos = new ArrayList<MediaInfo>(jsonArray.length());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                String image = c.getString("url");
                infos.add(MediaInfo.mediaLoader(new PicassoImageLoader(image)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        imgback = (ImageView)findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        galleryView = (ScrollGalleryView) findViewById(R.id.scroll_gallery_view);
        // The builder wraps the view found in the layout and replaces galleryView with the
        // configured instance: 300-pixel thumbnails, zoom on, and every parsed image in array
        // order.
        galleryView = ScrollGalleryView.from(galleryView)
                .settings(
                        GallerySettings.from(getSupportFragmentManager())
                                .thumbnailSize(300)
                                .enableZoom(true)
                                .build()
                )
                .add(infos).build();
    }

}
