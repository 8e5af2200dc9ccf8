/*
 * Shows each wishlist entry as a card with the product image, name, distance or stock label, price
 * with any offer, and rating. onCreateViewHolder inflates item_wishlist, and onBindViewHolder
 * fills it from the Pojo_Wishlist at that position in the caller's list. A tap on remove hands the
 * product id to the onItemClick listener. A tap on the card stores the id in the "userproducts"
 * preferences and opens Activity_Product_Details, which is left to read it back.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.Activity.Activity_Product_Details;
import com.talvedor.naturelife_seller.Pojo.Pojo_Wishlist;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Wishlist;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Adapter_Wishlist extends RecyclerView.Adapter<ViewHolder_Wishlist> {

    private Context context;

    /**
     * Held by reference rather than copied, so entries the caller adds or removes appear once the
     * caller notifies the adapter.
     */
    ArrayList<Pojo_Wishlist> pojo_wishlists;

    String locatelanguage;
    GlobalValues globalValues;
    onItemClick mCallback;

    /**
     * The listener may be null; the remove click checks for that and then does nothing.
     */
    public Adapter_Wishlist(Context pContext, ArrayList<Pojo_Wishlist> pObject, onItemClick listener) {
        this.context = pContext;
        this.pojo_wishlists = pObject;
        this.mCallback = listener;
    }


    @NonNull
    @Override
    public ViewHolder_Wishlist onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wishlist, parent, false);
        return new ViewHolder_Wishlist(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Wishlist holder, int position) {

        final Pojo_Wishlist feederInfo = pojo_wishlists.get(position);
        globalValues = new GlobalValues(context);
        final String currency = context.getResources().getString(R.string.Rs);
        // df rounds the fixed-offer percentage to a whole number, and df1 shows ratings with one
        // decimal place.
        DecimalFormat df = new DecimalFormat("0");
        DecimalFormat df1 = new DecimalFormat("0.0");


        Glide.with(context).load(feederInfo.getImage()).centerCrop().placeholder(R.drawable.black_white_logo).into(holder.product_image);
        holder.product_name.setText(feederInfo.getName());

        // A missing, empty or literal "null" distance shows the in-stock text in the theme color
        // instead of a value like "N km".
        if (feederInfo.getDistance() == null || feederInfo.getDistance().isEmpty() || feederInfo.getDistance().equals("null")) {
            holder.textkm.setText(R.string.in_stock);
            holder.textkm.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            holder.textkm.setText(feederInfo.getDistance() + " km");
            holder.textkm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_icon_black, 0, 0, 0);
            holder.textkm.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Offer type "0" is a fixed amount off, "1" is a percentage off
        if (feederInfo.getOffer_type() == null || feederInfo.getOffer_type().equals("") || feederInfo.getOffer_type().equals("null")) {
            holder.textoffprice.setVisibility(View.GONE);
            holder.textoffer.setVisibility(View.GONE);
            holder.textfinalprice.setText(currency + feederInfo.getActual_price());
        } else if (feederInfo.getOffer_type().equals("0")) {
            holder.textoffprice.setVisibility(View.VISIBLE);
            holder.textoffer.setVisibility(View.VISIBLE);

            // Example: actual price "200" and value "50" give a final price of 150.0, shown as the
            // currency followed by "150.0", and a saving of 50*100/200 = 25, shown as "25" plus
            // the percentage_offer text.
            double final_fixed_price = Double.parseDouble(feederInfo.getActual_price()) - Double.parseDouble(feederInfo.getValue_price());
            double per = (Double.parseDouble(feederInfo.getValue_price()) * 100) / Double.parseDouble(feederInfo.getActual_price());


            holder.textoffer.setText(df.format(per) + context.getString(R.string.percentage_offer));
            holder.textfinalprice.setText(currency + final_fixed_price);

            // OR-ing the flag keeps the existing paint flags and adds strike-through, so the
            // original price reads as crossed out.
            holder.textoffprice.setPaintFlags(holder.textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textoffprice.setText(currency + feederInfo.getActual_price());

        } else if (feederInfo.getOffer_type().equals("1")) {
            holder.textoffprice.setVisibility(View.VISIBLE);
            holder.textoffer.setVisibility(View.VISIBLE);

            // Here the offer price is a percentage: actual "200" and offer "10" give 200*10/100 =
            // 20 off, so the final price is 180.0 and the badge shows the raw "10" plus the
            // percentage_offer text.
            BigDecimal actualdecimal = BigDecimal.valueOf(Double.parseDouble(feederInfo.getActual_price()));
            BigDecimal per = actualdecimal.multiply(BigDecimal.valueOf(Double.parseDouble(feederInfo.getOffer_price()))).divide(BigDecimal.valueOf(100));
            double final_per_price = actualdecimal.subtract(per).doubleValue();

            holder.textoffer.setText(feederInfo.getOffer_price() + context.getString(R.string.percentage_offer));
            holder.textfinalprice.setText(currency + final_per_price);

            holder.textoffprice.setPaintFlags(holder.textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textoffprice.setText(currency + feederInfo.getActual_price());
        }

        // A count of "0", an empty string or "null" hides the count; any other value appears in
        // brackets, for example "(12)".
        if (feederInfo.getRating_count().equals("0") || feederInfo.getRating_count().equals("") || feederInfo.getRating_count().equals("null")) {
            holder.textratecount.setVisibility(View.GONE);
        } else {
            holder.textratecount.setVisibility(View.VISIBLE);
            holder.textratecount.setText("(" + feederInfo.getRating_count() + ")");
        }

        // A rating of "null" or "0" shows the new_new text with no star; any other value is parsed
        // and shown with one decimal, so "4.56" becomes "4.6".
        if (feederInfo.getRating().equals("null") || feederInfo.getRating().equals("0")) {
            holder.textrate.setText(R.string.new_new);
            holder.imgstar.setVisibility(View.GONE);
        } else {
            holder.textrate.setText("" + df1.format(Double.parseDouble(feederInfo.getRating())));
            holder.imgstar.setVisibility(View.VISIBLE);
        }


        // Sends status 1 and an empty number for this row's product; the adapter leaves its own
        // list unchanged, so dropping the row and notifying is up to the listener.
        holder.textremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCallback != null) {
                    mCallback.onClickedItem("", feederInfo.getProduct_id(), 1);
                }
            }
        });

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 is private mode, and commit writes synchronously, so the id is stored
                // before the details screen starts.
                SharedPreferences.Editor pref = context.getSharedPreferences("userproducts", 0).edit();
                pref.putString("product_id", feederInfo.getProduct_id());
                pref.commit();
                context.startActivity(new Intent(context, Activity_Product_Details.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return pojo_wishlists.size();
    }

    /**
     * In this adapter, number is always sent empty, productid is the row's product, and status is
     * 1 from the remove link.
     */
    public interface onItemClick {
        void onClickedItem(String number, final String productid, int status);
    }
}
