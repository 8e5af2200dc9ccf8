/*
 * Shows a bundled about-us HTML page in a WebView, styled by the user's saved theme. Before the
 * layout is inflated it reads the saved language and theme choices, then picks the theme style and
 * tints the page title with the stored background colour. The back icon behaves like the system
 * back button.
 */
package com.talvedor.naturelife_seller.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvedor.naturelife_seller.R;

public class Activity_AboutUs extends AppCompatActivity {

    ImageView imgback;
    WebView webview;
    TextView  pagetitle;
    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        locatelanguage = getSharedPreferences("language", Context.MODE_PRIVATE).getString("language","");
        // Empty, whitespace-only, the literal text "null" and "en" all collapse to "", so every
        // other saved code is kept as it is.
        if(locatelanguage.trim().length()==0 || locatelanguage.equals("null"))
        {
            locatelanguage = "";
        }else{
            if(locatelanguage.equals("en")){
                locatelanguage = "";
            }
        }
        SharedPreferences sppref = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int checkedItem = sppref.getInt("position", 0);
        // Position 0, 1 or 2 selects theme0, theme1 or theme2, and any other stored value falls
        // back to theme0. setTheme must run before super.onCreate and setContentView, or the
        // inflated views would not pick up the style.
        if(checkedItem==0)
        {
            setTheme(R.style.theme0);
        }else if(checkedItem==1){
            setTheme(R.style.theme1);
        }else if(checkedItem==2){
            setTheme(R.style.theme2);
        }else{
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        imgback = findViewById(R.id.imgback);
        webview = findViewById(R.id.webview);
        pagetitle = findViewById(R.id.pagetitle);

        // Runs after the findViewById calls because it writes to pagetitle, which is null until
        // then.
        apply_theme();

        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/about_us.html");
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_AboutUs.this.onBackPressed();
            }
        });
    }
    /**
     * Only the stored "bg" colour is applied here. Color.parseColor throws
     * IllegalArgumentException if the stored string is not a colour it can parse.
     */
    private void apply_theme() {
        SharedPreferences sharedpref = getSharedPreferences("theme", Context.MODE_PRIVATE);
        String bg = sharedpref.getString("bg","#007409");
        String bg_secondary = sharedpref.getString("bg_secondary","#d0f8ce");
        String text = sharedpref.getString("text","#000000");
        String text_secondary = sharedpref.getString("text_secondary","#FFFFFF");
        String button = sharedpref.getString("button","#007409");
        String button_secondary = sharedpref.getString("button_secondary","#2a36b1");
        pagetitle.setTextColor(Color.parseColor(bg));
    }

}
