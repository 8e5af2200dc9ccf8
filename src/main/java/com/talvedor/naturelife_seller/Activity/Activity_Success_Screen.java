/*
 * Shows a themed confirmation screen whose one button, like the system back action, returns the
 * user to MainActivity as the root of a fresh task. onCreate reads the saved language and theme
 * preferences, sets the theme before inflating the layout, then colours the looked-up views
 * through apply_theme.
 */
package com.talvedor.naturelife_seller.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talvedor.naturelife_seller.R;

public class Activity_Success_Screen extends AppCompatActivity {

    RelativeLayout layoutmain;

    Button btnsubmit;

    Context context;

    String locatelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set language
        SharedPreferences pref_language = getSharedPreferences("language", Context.MODE_PRIVATE);
        // Empty, whitespace-only, the literal text "null" and "en" all collapse to "", so "" means
        // the default language; for example " " trims to length 0 and becomes "", while "fr" is
        // kept.
        locatelanguage = pref_language.getString("language","");
        boolean trimmed = locatelanguage.trim().length() == 0;
        if(trimmed || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else {
            if(locatelanguage.equals("en")) {
                locatelanguage = "";
            }
        }

        // Apply theme
        SharedPreferences pref_theme = getSharedPreferences("theme", Context.MODE_PRIVATE);
        // Only positions 0, 1 and 2 have their own theme; any other stored value, such as 5, falls
        // back to theme0, and a missing key reads as 0. setTheme runs before setContentView so the
        // inflated views pick up the theme.
        int position = pref_theme.getInt("position",0);
        if (position==0) {
            setTheme(R.style.theme0);
        } else if (position==1) {
            setTheme(R.style.theme1);
        } else if (position==2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_screen);

        context = Activity_Success_Screen.this;

        btnsubmit = findViewById(R.id.btnsubmit);

        layoutmain = findViewById(R.id.layoutmain);

        // Apply theme to views
        apply_theme();

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes this screen first; the NEW_TASK and CLEAR_TASK flags then
        // start MainActivity in a cleared task, so pressing back there does not come back here.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    private void apply_theme() {

        SharedPreferences pref_theme = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int position = pref_theme.getInt("position",0);
        String bg_primary = pref_theme.getString("bg","#007409");
        String bg_accent = pref_theme.getString("bg_secondary","#d0f8ce");
        String color_primary = pref_theme.getString("text","#000000");
        String color_accent = pref_theme.getString("text_secondary","#FFFFFF");
        String button = pref_theme.getString("button","#007409");
        String button_txt = pref_theme.getString("button_secondary","#2a36b1");

        // Color.parseColor throws IllegalArgumentException if the stored string is malformed; the
        // default applies only when the key is absent.
        layoutmain.setBackgroundColor(Color.parseColor(bg_accent));

        // Uses the same position rule as onCreate, so the button drawable matches the activity
        // theme.
        if (position==0) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        } else if (position==1) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme1));
        } else if (position==2) {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme2));
        } else {
            btnsubmit.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_theme0));
        }
    }

}
