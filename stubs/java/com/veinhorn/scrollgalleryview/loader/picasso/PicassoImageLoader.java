// Stand-in for ScrollGalleryView's Picasso loader: loads one image URL with Picasso.
package com.veinhorn.scrollgalleryview.loader.picasso;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoImageLoader {

    /** One Picasso for all galleries */
    private static Picasso picasso;
    private final String url;

    public PicassoImageLoader(String url) {
        this.url = url;
    }

    public void loadMedia(ImageView imageView) {
        picasso(imageView.getContext()).load(url).into(imageView);
    }

    public void loadThumbnail(ImageView imageView, int size) {
        picasso(imageView.getContext()).load(url).resize(size, size).centerCrop().into(imageView);
    }

    private static synchronized Picasso picasso(Context context) {
        if (picasso == null) {
            // This builds a Picasso of its own, with its own memory cache, whereas the library's
            // loader uses Picasso's shared default instance.
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }
}
