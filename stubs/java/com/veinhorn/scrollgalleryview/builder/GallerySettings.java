// Stand-in for ScrollGalleryView's settings: the thumbnail size and whether the pages zoom.
package com.veinhorn.scrollgalleryview.builder;

import androidx.fragment.app.FragmentManager;

public class GallerySettings {

    /** Width and height of a thumbnail, in pixels */
    private int thumbnailSize;
    /** Whether pinching zooms a page */
    private boolean zoomEnabled;

    /** The gallery here shows plain views, so it needs no fragments */
    public static Builder from(FragmentManager fragmentManager) {
        return new Builder();
    }

    public int getThumbnailSize() {
        return thumbnailSize;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public static class Builder {

        private final GallerySettings settings = new GallerySettings();

        public Builder thumbnailSize(int size) {
            settings.thumbnailSize = size;
            return this;
        }

        public Builder enableZoom(boolean enabled) {
            settings.zoomEnabled = enabled;
            return this;
        }

        public GallerySettings build() {
            return settings;
        }
    }
}
