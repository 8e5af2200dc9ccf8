/*
 * Displays the terms and conditions from an HTML file bundled with the app, inside a WebView with
 * JavaScript enabled. The back image triggers the normal back action, which closes this screen.
 */
package com.talvedor.naturelife_seller.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvedor.naturelife_seller.R;

public class Activity_Terms_Conditions extends AppCompatActivity {

    ImageView imgback;

    WebView webview;

    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set language
        SharedPreferences pref_language = getSharedPreferences("language", Context.MODE_PRIVATE);
        // Normalised as on the other screens: blank text, "null" and "en" all become "".
        locatelanguage = pref_language.getString("language","");
        boolean trimmed = locatelanguage.trim().length() == 0;
        if(trimmed || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if(locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        imgback = findViewById(R.id.imgback);

        webview = findViewById(R.id.webview);

        // Terms and conditions
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/nldisclaimer.html");

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
