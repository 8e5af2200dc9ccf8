/*
 * Shows home-screen products as cards with image, name, distance or stock label, price with any
 * offer, rating, and a heart icon for the wishlist. onBindViewHolder reads the Pojo_product_home
 * at the position and sets the heart from its wishlist field. Tapping the heart flips the icon,
 * updates that field, and reports the product to the onItemClick listener with status 1 to add or
 * 2 to remove. Tapping the card saves the product id under "userproducts" and opens
 * Activity_Product_Details.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.cloud.translate.Translate;
import com.talvedor.naturelife_seller.Activity.Activity_Product_Details;
import com.talvedor.naturelife_seller.Pojo.Pojo_product_home;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_product_Home;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Adapter_product_home extends RecyclerView.Adapter<ViewHolder_product_Home> {

    /**
     * May be null; both heart branches check it before calling.
     */
    onItemClick mCallback;

    Translate translate;
    String locatelanguage;
    private String originalText;
    private String translatedText;
    private Context context;
    /**
     * Held by reference, and the heart click edits these objects in place.
     */
    ArrayList<Pojo_product_home> pojo_product_homes;
    GlobalValues globalValues;



    public Adapter_product_home(Context pContext, ArrayList<Pojo_product_home> object, onItemClick listener) {
        this.context = pContext;
        this.pojo_product_homes = object;
        this.mCallback = listener;

    }

    @Override
    public ViewHolder_product_Home onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products_home, parent, false);
        return new ViewHolder_product_Home(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ViewHolder_product_Home holder, int position) {

        final Pojo_product_home feederInfo = pojo_product_homes.get(position);
        globalValues = new GlobalValues(context);
        String currency = context.getResources().getString(R.string.Rs);
        DecimalFormat df = new DecimalFormat("0");
        DecimalFormat df1 = new DecimalFormat("0.0");

        // true while the product is not in the wishlist
        final boolean[] checked = {true};


        // A null or literal "null" wishlist field gives a grey heart; any other value, such as the
        // "1" set on a tap, gives a red heart.
        if (feederInfo.getWishlist() == null || feederInfo.getWishlist().equals("null")) {
            holder.imglove.setImageResource(R.drawable.love_icon_grey);
            checked[0] = true;
        } else {
            holder.imglove.setImageResource(R.drawable.love_icon_red);
            checked[0] = false;
        }


        // The icon, the flag and the item's wishlist field change here, so a later bind keeps the state.
        holder.imglove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap on a grey heart turns it red, sets the field to "1" and sends
                // status 1. A second tap reverses this, setting the field to null and sending
                // status 2. Each bind makes a new array, so the flag starts again from the field.
                if (checked[0]) {
                    holder.imglove.setImageResource(R.drawable.love_icon_red);
                    checked[0] = false;
                    feederInfo.setWishlist("1");

                    if (mCallback != null) {
                        mCallback.onClickedItem("", feederInfo.getProduct_id(), 1);
                    }

                } else {
                    holder.imglove.setImageResource(R.drawable.love_icon_grey);
                    checked[0] = true;
                    feederInfo.setWishlist(null);

                    if (mCallback != null) {
                        mCallback.onClickedItem("", feederInfo.getProduct_id(), 2);
                    }
                }
            }
        });

        // A missing, empty or "null" distance shows the in-stock text in the theme color;
        // otherwise "2.5" becomes "2.5 km" with a location icon on the left.
        if (feederInfo.getDistance() == null || feederInfo.getDistance().isEmpty() || feederInfo.getDistance().equals("null")) {
            holder.textkm.setText(R.string.in_stock);
            holder.textkm.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            holder.textkm.setText(feederInfo.getDistance() + " km");
            holder.textkm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_icon_black, 0, 0, 0);
            holder.textkm.setTextColor(context.getResources().getColor(R.color.black));
        }

        Glide.with(context).load(feederInfo.getImage()).centerCrop().placeholder(R.drawable.black_white_logo).into(holder.product_image);
        holder.product_name.setText(feederInfo.getName());

        // Offer type "0" is a fixed amount off, "1" is a percentage off
        if (feederInfo.getOffer_type() == null || feederInfo.getOffer_type().equals("") || feederInfo.getOffer_type().equals("null")) {
            holder.textoffprice.setVisibility(View.GONE);
            holder.textoffer.setVisibility(View.GONE);
            holder.textfinalprice.setText(currency + feederInfo.getActual_price());
        } else if (feederInfo.getOffer_type().equals("0")) {
            holder.textoffprice.setVisibility(View.VISIBLE);
            holder.textoffer.setVisibility(View.VISIBLE);

            // Example: actual "500" and value "100" give 400.0 as the final price and 100*100/500
            // = 20, shown as "20" plus the percentage_offer text. df rounds fractions, so 33.33
            // shows as "33".
            double final_fixed_price = Double.parseDouble(feederInfo.getActual_price()) - Double.parseDouble(feederInfo.getValue_price());
            double per = (Double.parseDouble(feederInfo.getValue_price()) * 100) / Double.parseDouble(feederInfo.getActual_price());


            holder.textoffer.setText(df.format(per) + context.getString(R.string.percentage_offer));
            holder.textfinalprice.setText(currency + final_fixed_price);

            holder.textoffprice.setPaintFlags(holder.textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textoffprice.setText(currency + feederInfo.getActual_price());

        } else if (feederInfo.getOffer_type().equals("1")) {
            holder.textoffprice.setVisibility(View.VISIBLE);
            holder.textoffer.setVisibility(View.VISIBLE);

            // BigDecimal keeps the percentage arithmetic exact on the parsed values: actual "250"
            // with offer "20" gives 50 off and a final price of 200.0.
            BigDecimal actualdecimal = BigDecimal.valueOf(Double.parseDouble(feederInfo.getActual_price()));
            BigDecimal per = actualdecimal.multiply(BigDecimal.valueOf(Double.parseDouble(feederInfo.getOffer_price()))).divide(BigDecimal.valueOf(100));
            double final_per_price = actualdecimal.subtract(per).doubleValue();

            holder.textoffer.setText(feederInfo.getOffer_price() + context.getString(R.string.percentage_offer));
            holder.textfinalprice.setText(currency + final_per_price);

            // Adds strike-through to the original price without clearing its other paint flags.
            holder.textoffprice.setPaintFlags(holder.textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textoffprice.setText(currency + feederInfo.getActual_price());
        }

        // A count of "0", an empty string or "null" hides the bracketed count.
        if (feederInfo.getRating_count().equals("0") || feederInfo.getRating_count().equals("") || feederInfo.getRating_count().equals("null")) {
            holder.textratecount.setVisibility(View.GONE);
        } else {
            holder.textratecount.setVisibility(View.VISIBLE);
            holder.textratecount.setText("(" + feederInfo.getRating_count() + ")");
        }

        // "null" or "0" shows the new_new text and hides the star; otherwise the rating is parsed
        // and shown with one decimal, so "3.96" shows as "4.0".
        if (feederInfo.getRating().equals("null") || feederInfo.getRating().equals("0")) {
            holder.textrate.setText(R.string.new_new);
            holder.imgstar.setVisibility(View.GONE);
        } else {
            holder.textrate.setText("" + df1.format(Double.parseDouble(feederInfo.getRating())));
            holder.imgstar.setVisibility(View.VISIBLE);
        }


        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit is synchronous, so the id is in the preferences before the details
                // activity starts and reads it.
                SharedPreferences.Editor pref = context.getSharedPreferences("userproducts", 0).edit();
                pref.putString("product_id", feederInfo.getProduct_id());
                pref.commit();
                context.startActivity(new Intent(context, Activity_Product_Details.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return pojo_product_homes.size();
    }

    /**
     * Status 1 means the heart turned red and 2 that it turned grey; this adapter always sends
     * number empty.
     */
    public interface onItemClick {
        void onClickedItem(String number, final String productid, int status);
    }

}
