/*
 * Shows the seller's dashboard: eight tiles, each opening one seller screen, for creating or
 * listing products, shops and promo codes, viewing orders, or opening the wallet. onCreateView
 * applies the saved language before inflating the layout, then looks up each tile and gives it a
 * listener that starts its activity. Nothing is loaded from the network and no state is kept
 * beyond the views and the context.
 */
package com.talvedor.naturelife_seller.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.talvedor.naturelife_seller.Activity.Activity_Create_Product;
import com.talvedor.naturelife_seller.Activity.Activity_Create_Shop;
import com.talvedor.naturelife_seller.Activity.Activity_Promocode;
import com.talvedor.naturelife_seller.Activity.Activity_Promocode_List;
import com.talvedor.naturelife_seller.Activity.Activity_Seller_Order_List;
import com.talvedor.naturelife_seller.Activity.Activity_Seller_Product_List;
import com.talvedor.naturelife_seller.Activity.Activity_Seller_Shop_List;
import com.talvedor.naturelife_seller.Activity.Activity_Seller_Wallet;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import java.util.Locale;

public class Fragment_SellProducts extends Fragment {
    Context context;
    GlobalValues globalValues;
    /**
     * Each tile gets exactly one listener below, which starts a fixed activity using the
     * fragment's context field.
     */
    LinearLayout layoutaddproduct, layoutproductlist,layoutaddshop, layoutshoplist,layoutwallet, layoutorders,layoutoffers,layoutofferslist;
    String locatelanguage = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored values "", "null" and "en" all map to an empty code, and any other code is
        // used as given; this has to happen before inflating so the tiles' text uses that
        // language.
        locatelanguage = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", "");
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        }else{
            if(locatelanguage.equals("en")){
                locatelanguage = "";
            }
        }
        Locale locale = new Locale(locatelanguage);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        View view = inflater.inflate(R.layout.fragment_sell_products, container, false);

        // context is assigned here, before any listener exists, so the listeners' reads of the
        // field happen only after it is set.
        globalValues = new GlobalValues(getContext());
        context = getContext();
        // apply_theme reads preferences through getActivity() and touches no view, which is why it
        // can run before the view lookups.
        apply_theme();
        layoutaddproduct = view.findViewById(R.id.layoutaddproduct);
        layoutproductlist = view.findViewById(R.id.layoutproductlist);
        layoutaddshop = view.findViewById(R.id.layoutaddshop);
        layoutshoplist = view.findViewById(R.id.layoutshoplist);
        layoutwallet = view.findViewById(R.id.layoutwallet);
        layoutorders = view.findViewById(R.id.layoutorders);
        layoutofferslist = view.findViewById(R.id.layoutofferslist);
        layoutoffers = view.findViewById(R.id.layoutoffers);
        // Create-product and product-list tiles; each click starts a new activity with no extras.
        layoutaddproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Activity_Create_Product.class));
            }
        });
        layoutproductlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Activity_Seller_Product_List.class));
            }
        });
        // Create-shop and shop-list tiles, set up the same way.
        layoutaddshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Activity_Create_Shop.class));
            }
        });
        layoutshoplist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Activity_Seller_Shop_List.class));
            }
        });
        // Wallet and order-list tiles.
        layoutwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Activity_Seller_Wallet.class));
            }
        });
        layoutorders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Activity_Seller_Order_List.class));
            }
        });
        // layoutoffers opens promo code creation, and layoutofferslist opens the promo code list.
        layoutoffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Activity_Promocode.class));
            }
        });
        layoutofferslist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Activity_Promocode_List.class));
            }
        });

        return view;
    }

    private void apply_theme(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("theme",Context.MODE_PRIVATE);
        int index = sharedPreferences.getInt("position",0);
        String strbg = sharedPreferences.getString("bg","#007409");
        String strbg_secondary = sharedPreferences.getString("bg_secondary","#d0f8ce");
        String strtext = sharedPreferences.getString("text","#000000");
        String strtext_secondary = sharedPreferences.getString("text_secondary","#FFFFFF");
        String strbutton = sharedPreferences.getString("button","#007409");
        String strbutton_secondary = sharedPreferences.getString("button_secondary","#2a36b1");

    }
}
