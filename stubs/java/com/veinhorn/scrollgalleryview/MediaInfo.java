// Stand-in for ScrollGalleryView: one item of the gallery, with the loader of its image.
package com.veinhorn.scrollgalleryview;

import com.veinhorn.scrollgalleryview.loader.picasso.PicassoImageLoader;

public class MediaInfo {

    private final PicassoImageLoader loader;

    private MediaInfo(PicassoImageLoader loader) {
        this.loader = loader;
    }

    public static MediaInfo mediaLoader(PicassoImageLoader loader) {
        return new MediaInfo(loader);
    }

    public PicassoImageLoader getLoader() {
        return loader;
    }
}
