/*
 * Shows a two-tab product screen: one tab for creating a product and one for listing products,
 * each of which swaps a child fragment into R.id.fragment_container. onCreateView first applies
 * the stored language to the resources, then inflates the layout and loads the registered user's
 * details from the "registeruser" preferences. It then binds the tab views and calls apply_theme,
 * which colours them from the "theme" preferences. Both tab click handlers restyle the two tabs
 * from the same stored position and then replace the child fragment. The create fragment is
 * committed once at the end, so the screen opens on the tab that apply_theme marks as selected.
 */
package com.talvedor.naturelife_seller.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import java.util.Locale;

public class Fragment_Add_Product extends Fragment {
    /**
     * The register fields hold the stored user details, or an empty string when a key is missing.
     * locatelanguage holds the language code after normalisation, where empty means the default
     * locale.
     */
    String strregisterid, strregistername, strregistermobile, strregisteremail, locatelanguage;
    GlobalValues globalValues;
    /**
     * Assigned from getContext() in onCreateView before apply_theme runs. apply_theme and both
     * click handlers read resources through it, so it must be set first.
     */
    Context context;
    JSONParser jsonParser = new JSONParser();

    //widgets
    LinearLayout createlayout, listlayout;
    TextView textcreate, textlist;
    /**
     * Card whose background takes the stored bg colour in apply_theme.
     */
    CardView cardview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Mode 0 is MODE_PRIVATE. The language is read and applied before inflation so that the
        // layout's strings resolve in that locale.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("language", 0);
        locatelanguage = sharedPreferences.getString("language", "");
        // A blank value, the literal text "null" and "en" all become the empty code, which gives a
        // locale with no language, so the default resources are used. Any other value, such as
        // "ta", becomes new Locale("ta").
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else if (locatelanguage.equals("en")) {
            locatelanguage = "";
        }
        Locale locale = new Locale(locatelanguage);
        Configuration config = new Configuration();
        config.locale = locale;
        // Changes the configuration of the shared Resources object. It must run before the inflate
        // below, or the inflated views would keep the previous locale's strings.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        View rootview = inflater.inflate(R.layout.fragment_add_product, container, false);
        globalValues = new GlobalValues(getContext());
        context = getContext();

        // Each read defaults to an empty string when no user has been stored.
        SharedPreferences shdf = context.getSharedPreferences("registeruser", 0);
        strregisterid = shdf.getString("registerid", "");
        strregistername = shdf.getString("registername", "");
        strregistermobile = shdf.getString("registermobile", "");
        strregisteremail = shdf.getString("registeremail", "");

        //widgets
        createlayout = (LinearLayout) rootview.findViewById(R.id.createlayout);
        listlayout = (LinearLayout) rootview.findViewById(R.id.listlayout);
        textcreate = (TextView) rootview.findViewById(R.id.textcreate);
        textlist = (TextView) rootview.findViewById(R.id.textlist);
        cardview = (CardView) rootview.findViewById(R.id.cardview);

        // Must follow the findViewById calls and the context assignment, because apply_theme
        // dereferences cardview, both tab layouts, both labels and context.
        apply_theme();
        SharedPreferences preferences = getActivity().getSharedPreferences("theme", 0);
        // The handlers capture this local value, so a theme position saved later only takes effect
        // once the view is created again. The default 0 selects the first theme.
        int position = preferences.getInt("position",0);
        // These defaults match the ones in apply_theme, so both read the same values when a key is
        // absent.
        String bg = preferences.getString("bg","#007409");
        String bg_secondary = preferences.getString("bg_secondary","#d0f8ce");
        String text = preferences.getString("text","#000000");
        String text_secondary = preferences.getString("text_secondary","#FFFFFF");
        String button = preferences.getString("button","#007409");
        String button_secondary = preferences.getString("button_secondary","#2a36b1");

        createlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create tab selected: it gets the drawable for theme 0, 1 or 2 with white text,
                // while the list tab gets the white shape with black text. Any other position
                // falls back to theme 0; for example, position 5 is styled like 0.
                if(position==0){
                    createlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_create_click_theme0));
                    listlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_list_click_white));
                    textcreate.setTextColor(context.getResources().getColor(R.color.white));
                    textlist.setTextColor(context.getResources().getColor(R.color.black));
                }else if(position==1){
                    createlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_create_click_theme1));
                    listlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_list_click_white));
                    textcreate.setTextColor(context.getResources().getColor(R.color.white));
                    textlist.setTextColor(context.getResources().getColor(R.color.black));
                }else if(position==2){
                    createlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_create_click_theme2));
                    listlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_list_click_white));
                    textcreate.setTextColor(context.getResources().getColor(R.color.white));
                    textlist.setTextColor(context.getResources().getColor(R.color.black));
                }else{
                    createlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_create_click_theme0));
                    listlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_list_click_white));
                    textcreate.setTextColor(context.getResources().getColor(R.color.white));
                    textlist.setTextColor(context.getResources().getColor(R.color.black));
                }
                // A new instance replaces whatever child is shown, even when the create tab is
                // already showing. The "refresh_tag" tag lets findFragmentByTag locate it.
                Fragment_Product_Create fragHome = new Fragment_Product_Create();
                // The child manager is used because the container sits inside this fragment's own
                // layout. commit() schedules the swap, which does not run immediately.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragHome, "refresh_tag");
                transaction.commit();
            }
        });

        listlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the create handler. The list tab takes the themed drawable with white
                // text, the create tab takes the white shape with black text, and any position
                // other than 0, 1 or 2 falls back to theme 0.
                if(position==0){
                    createlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_create_click_white));
                    listlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_list_click_theme0));
                    textcreate.setTextColor(context.getResources().getColor(R.color.black));
                    textlist.setTextColor(context.getResources().getColor(R.color.white));
                }else if(position==1){
                    createlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_create_click_white));
                    listlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_list_click_theme1));
                    textcreate.setTextColor(context.getResources().getColor(R.color.black));
                    textlist.setTextColor(context.getResources().getColor(R.color.white));
                }else if(position==2){
                    createlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_create_click_white));
                    listlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_list_click_theme2));
                    textcreate.setTextColor(context.getResources().getColor(R.color.black));
                    textlist.setTextColor(context.getResources().getColor(R.color.white));
                }else{
                    createlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_create_click_white));
                    listlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_list_click_theme0));
                    textcreate.setTextColor(context.getResources().getColor(R.color.black));
                    textlist.setTextColor(context.getResources().getColor(R.color.white));
                }
                // Added without a tag, so "refresh_tag" only ever finds the create fragment.
                Fragment_Product_List fragHome = new Fragment_Product_List();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragHome);
                transaction.commit();
            }
        });

        // The initial child is the create form, which matches apply_theme styling the create tab
        // as selected. This runs on every onCreateView, so a recreated view always starts on the
        // create tab.
        Fragment_Product_Create fragHome = new Fragment_Product_Create();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragHome, "refresh_tag");
        transaction.commit();

        return rootview;
    }
    /**
     * Sets the card colour and the initial tab styling, with the create tab marked active. It
     * reads the same preferences file as onCreateView.
     */
    private void apply_theme() {
        SharedPreferences preferences = getActivity().getSharedPreferences("theme", 0);
        int position = preferences.getInt("position",0);
        String bg = preferences.getString("bg","#007409");
        String bg_secondary = preferences.getString("bg_secondary","#d0f8ce");
        String text = preferences.getString("text","#000000");
        String text_secondary = preferences.getString("text_secondary","#FFFFFF");
        String button = preferences.getString("button","#007409");
        String button_secondary = preferences.getString("button_secondary","#2a36b1");
        // Color.parseColor throws IllegalArgumentException if the stored bg string is not a valid
        // colour. The default applies only when the key is absent.
        cardview.setCardBackgroundColor(Color.parseColor(bg));

        // Uses the same position-to-drawable mapping as the create click handler, including the
        // theme 0 fallback, so the first render looks the same as a tap on the create tab.
        if(position==0){
            createlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_create_click_theme0));
            listlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_list_click_white));
            textcreate.setTextColor(context.getResources().getColor(R.color.white));
            textlist.setTextColor(context.getResources().getColor(R.color.black));
        }else if(position==1){
            createlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_create_click_theme1));
            listlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_list_click_white));
            textcreate.setTextColor(context.getResources().getColor(R.color.white));
            textlist.setTextColor(context.getResources().getColor(R.color.black));
        }else if(position==2){
            createlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_create_click_theme2));
            listlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_list_click_white));
            textcreate.setTextColor(context.getResources().getColor(R.color.white));
            textlist.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            createlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_create_click_theme0));
            listlayout.setBackground(context.getResources().getDrawable(R.drawable.shape_list_click_white));
            textcreate.setTextColor(context.getResources().getColor(R.color.white));
            textlist.setTextColor(context.getResources().getColor(R.color.black));
        }
    }
}
