/*
 * Lets the user type a coordinate pair, checks it, turns it into an address line and hands both
 * back to the page that launched it through shared GlobalValues entries. onCreate applies the
 * stored theme, consumes the caller's flag to choose strresultflag, then fills the fields from the
 * last saved location. The submit handler runs valid() before getaddress() and the parses, because
 * all of them call Double.parseDouble on the field text and would throw on bad input. Backing out
 * writes no result at all; only a valid submit sets the result flag the caller sees.
 */
package com.talvedor.naturelife_seller.Activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Picks a location. It opens at prefs "currentlocation", lets the user set the latitude and
 * longitude, and on submit hands the point back through GlobalValues "map_latitude" and
 * "map_longitude" plus the result flag of the page that opened it:
 * from_shopcreatepage → from_mappage_forshopcreate, from_editaddress_page →
 * from_mappage_foreditaddress, from_profile_page → from_mappage_forprofile,
 * from_newaddress_page → from_mappage_fornewaddress, no flag → from_mappage.
 */
public class Activity_Map extends AppCompatActivity {

    /**
     * Created in onCreate; it carries the caller flags in and the coordinates and result flag out.
     */
    GlobalValues globalValues;
    ImageView imgback;
    EditText editlatitude, editlongitude;
    Button btnsubmit;
    LinearLayout toplayout;

    /** The result flag to set, chosen from the caller's flag when the page opens. */
    String strresultflag = "from_mappage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // take its attributes; position 0 or any unknown value falls back to theme0.
        SharedPreferences theme = getSharedPreferences("theme", MODE_PRIVATE);
        int themeposition = theme.getInt("position", 0);
        if (themeposition == 1) {
            setTheme(R.style.theme1);
        } else if (themeposition == 2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        globalValues = new GlobalValues(this);

        /** The caller's flag is reset here, so backing out leaves no flag behind. */
        String[][] flags = {{"from_shopcreatepage", "from_mappage_forshopcreate"},
                {"from_editaddress_page", "from_mappage_foreditaddress"},
                {"from_profile_page", "from_mappage_forprofile"},
                {"from_newaddress_page", "from_mappage_fornewaddress"}};
        // Only the first set flag in array order is consumed, because of the break: if
        // from_shopcreatepage and from_profile_page were both true, the result is
        // from_mappage_forshopcreate and the profile flag stays true.
        for (String[] flag : flags) {
            if (globalValues.getBoolean(flag[0])) {
                globalValues.put(flag[0], false);
                strresultflag = flag[1];
                break;
            }
        }

        imgback = (ImageView) findViewById(R.id.imgback);
        editlatitude = (EditText) findViewById(R.id.editlatitude);
        editlongitude = (EditText) findViewById(R.id.editlongitude);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        toplayout = (LinearLayout) findViewById(R.id.toplayout);

        apply_theme();

        // With no saved location both fields start empty, and submit then fails validation because
        // an empty string does not parse.
        SharedPreferences currentlocation = getSharedPreferences("currentlocation", MODE_PRIVATE);
        editlatitude.setText(currentlocation.getString("currentlatitude", ""));
        editlongitude.setText(currentlocation.getString("currentlongitude", ""));

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valid()) {
                    String straddress = getaddress();
                    // Saving String.valueOf of the parsed double normalises the text, so " 12.50 "
                    // is stored as "12.5" and "1e1" as "10.0".
                    globalValues.put("map_latitude", String.valueOf(Double.parseDouble(editlatitude.getText().toString().trim())));
                    globalValues.put("map_longitude", String.valueOf(Double.parseDouble(editlongitude.getText().toString().trim())));
                    globalValues.put(strresultflag, true);

                    // These three callers keep their location label in a public static field and
                    // don't fill it themselves on return.
                    if (strresultflag.equals("from_mappage_foreditaddress")) {
                        Activity_Edit_Address.textlocation.setText(straddress);
                    } else if (strresultflag.equals("from_mappage_forprofile")) {
                        Activity_Myaccount.textlocation.setText(straddress);
                    } else if (strresultflag.equals("from_mappage_fornewaddress")) {
                        Activity_New_Address.textlocation.setText(straddress);
                    }
                    // finish runs only after every value above is written, so the caller never
                    // sees a flag without its coordinates.
                    finish();
                }
            }
        });
    }

    /** Checks that both fields hold a number within range (the geocoder rejects any other). */
    private boolean valid() {
        // && short-circuits: when latitude is bad only that field gets the error, and longitude is
        // checked only after latitude passes.
        return inrange(editlatitude, 90) && inrange(editlongitude, 180);
    }

    /**
     * Accepts a trimmed number whose absolute value is at most limit, inclusive: "-90" passes for
     * latitude, "90.5" fails. Empty or non-numeric text throws NumberFormatException, which is
     * swallowed so control reaches setError; "NaN" parses, but Math.abs(NaN) <= limit is false, so
     * it is rejected as well.
     */
    private boolean inrange(EditText edit, double limit) {
        try {
            if (Math.abs(Double.parseDouble(edit.getText().toString().trim())) <= limit)
                return true;
        } catch (NumberFormatException e) {
        }
        edit.setError(getString(R.string.invalid));
        return false;
    }

    /** The first address line of the point, or the point itself when the geocoder finds none. */
    private String getaddress() {
        double latitude = Double.parseDouble(editlatitude.getText().toString().trim());
        double longitude = Double.parseDouble(editlongitude.getText().toString().trim());
        // The fallback text is the decimal pair, for example "12.5, 77.25"; it is kept when the
        // geocoder returns null, an empty list or a null first line, or throws IOException.
        String straddress = latitude + ", " + longitude;
        try {
            // maxResults is 1, so only the best match is requested; Locale.getDefault() sets the
            // language of the returned address line.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0) != null) {
                straddress = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
        }
        return straddress;
    }

    private void apply_theme() {
        SharedPreferences theme = getSharedPreferences("theme", MODE_PRIVATE);
        int themeposition = theme.getInt("position", 0);
        // "bg" holds a colour string, with the default used when it is unset; Color.parseColor
        // throws IllegalArgumentException on text it cannot parse.
        toplayout.setBackgroundColor(Color.parseColor(theme.getString("bg", "#007409")));
        // The button background follows the same position-to-theme mapping as onCreate, so 0 and
        // unknown values get theme0.
        if (themeposition == 1) {
            btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_theme1));
        } else if (themeposition == 2) {
            btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_theme2));
        } else {
            btnsubmit.setBackground(getResources().getDrawable(R.drawable.bgbutton_theme0));
        }
    }
}
