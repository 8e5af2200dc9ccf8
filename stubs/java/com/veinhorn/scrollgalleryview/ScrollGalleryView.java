// Stand-in for ScrollGalleryView: the images one at a time in large pages, over a row of thumbnails.
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veinhorn.scrollgalleryview.builder.GallerySettings;

import java.util.ArrayList;
import java.util.List;

public class ScrollGalleryView extends LinearLayout {

    /** Largest zoom of a page */
    private static final float MAX_ZOOM = 4f;
    private final ViewPager viewPager;
    /** The row of thumbnails; a tap shows that image */
    private final LinearLayout thumbnails;
    private final List<MediaInfo> infos = new ArrayList<>();
    private GallerySettings settings;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        thumbnails = new LinearLayout(context);
        scrollView.addView(thumbnails);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static Builder from(ScrollGalleryView galleryView) {
        return new Builder(galleryView);
    }

    /** Fills the pages and the thumbnails */
    private void show() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return infos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                if (settings.isZoomEnabled()) {
                    zoomable(image);
                }
                infos.get(position).getLoader().loadMedia(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        for (int i = 0; i < infos.size(); i++) {
            ImageView thumbnail = new ImageView(getContext());
            thumbnails.addView(thumbnail, new LayoutParams(settings.getThumbnailSize(), settings.getThumbnailSize()));
            infos.get(i).getLoader().loadThumbnail(thumbnail, settings.getThumbnailSize());
            final int position = i;
            thumbnail.setOnClickListener(v -> viewPager.setCurrentItem(position));
        }
    }

    /** Pinching scales the image between its own size and MAX_ZOOM */
    private void zoomable(ImageView image) {
        ScaleGestureDetector detector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gesture) {
                float scale = Math.max(1f, Math.min(image.getScaleX() * gesture.getScaleFactor(), MAX_ZOOM));
                image.setScaleX(scale);
                image.setScaleY(scale);
                return true;
            }
        });
        // Pinching only changes the view's scale about its centre, so a zoomed page cannot be
        // dragged to show its edges, unlike the library's pages, which can be panned while zoomed.
        image.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    public static class Builder {

        private final ScrollGalleryView galleryView;

        private Builder(ScrollGalleryView galleryView) {
            this.galleryView = galleryView;
        }

        public Builder settings(GallerySettings settings) {
            galleryView.settings = settings;
            return this;
        }

        public Builder add(List<MediaInfo> infos) {
            galleryView.infos.addAll(infos);
            return this;
        }

        public ScrollGalleryView build() {
            galleryView.show();
            return galleryView;
        }
    }
}
