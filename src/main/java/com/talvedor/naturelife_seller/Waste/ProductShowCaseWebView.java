/*
 * Applies the same zoom and viewport settings from both constructors, so the view behaves the same
 * whether it is built in code or inflated from a layout.
 */
package com.talvedor.naturelife_seller.Waste;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of Activity_360_View, which shows the product images as one page that the user can
 * zoom and scroll through.
 */
public class ProductShowCaseWebView extends WebView {

    public ProductShowCaseWebView(Context context) {
        super(context);
        init();
    }

    public ProductShowCaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        getSettings().setDisplayZoomControls(false);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
    }
}
