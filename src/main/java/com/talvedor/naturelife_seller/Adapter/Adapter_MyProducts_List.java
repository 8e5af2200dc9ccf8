/*
 * Shows the seller's products in a list, each row with image, name, distance or stock label, price
 * with any discount, and rating. Tapping the card or the view label stores the product id in the
 * "userproducts" preferences file and opens Activity_Product_Details, while the edit area passes
 * the id to the owner through onItemClick. Offer type "0" treats the value price as a fixed amount
 * off, and offer type "1" treats the offer price as a percentage.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.Activity.Activity_Product_Details;
import com.talvedor.naturelife_seller.Pojo.Pojo_product_home;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_MyProducts_List;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Adapter_MyProducts_List extends RecyclerView.Adapter<ViewHolder_MyProducts_List> {
    private Context context;
    ArrayList<Pojo_product_home> pojo_product_homes;
    GlobalValues globalValues;
    String locatelanguage;

    public interface onItemClick {
        /**
         * viewall is always an empty string and position is always 1; only product_id identifies
         * the row.
         */
        void onClickedItem(String viewall,String product_id,int position);
    }

    onItemClick mCallback;

    public Adapter_MyProducts_List(Context context, ArrayList<Pojo_product_home> pojo_product_homes, onItemClick listener) {
        this.context = context;
        this.pojo_product_homes = pojo_product_homes;
        this.mCallback=listener;

    }

    @Override
    public ViewHolder_MyProducts_List onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_myproducts_list, parent, false);
        return new ViewHolder_MyProducts_List(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder_MyProducts_List holder, int position) {
        final Pojo_product_home feederInfo =pojo_product_homes.get(position);
        globalValues=new GlobalValues(context);
        String rs=context.getResources().getString(R.string.Rs);
        // "0" rounds to a whole number for the offer percentage, and "0.0" keeps one decimal place
        // for the rating.
        DecimalFormat nondecimal = new DecimalFormat("0");
        DecimalFormat decimal= new DecimalFormat("0.0");

        Glide.with(context)
                .load(feederInfo.getImage())
                .centerCrop()
                .placeholder(R.drawable.black_white_logo)
                .into(holder.product_image);

        holder.product_name.setText(feederInfo.getName());

        // A distance that is null, empty or the text "null" shows "In Stock" instead, for example
        // "3.5" shows "3.5 km" with a location icon.
        if (feederInfo.getDistance()!=null && !feederInfo.getDistance().isEmpty() && !feederInfo.getDistance().equals("null"))
        {
            holder.textkm.setText(feederInfo.getDistance()+" km");
            holder.textkm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_icon_black,0,0,0);
            holder.textkm.setTextColor(context.getResources().getColor(R.color.black));
        }
        else
        {
            holder.textkm.setText("In Stock");
            holder.textkm.setTextColor(context.getResources().getColor(R.color.theme));
        }


        // Price fields are parsed with Double.parseDouble, so a non-numeric price or value throws
        // NumberFormatException here.
        if (feederInfo.getOffer_type()!=null && !feederInfo.getOffer_type().equals("") && !feederInfo.getOffer_type().equals("null")) {
            if (feederInfo.getOffer_type().equals("0")) {

                holder.textoffprice.setVisibility(View.VISIBLE);
                holder.textoffer.setVisibility(View.VISIBLE);

                // Fixed discount: for actual 200 and value 50, the final price is 150.0 and the
                // badge shows 25 percent (50 × 100 / 200). The final price prints as a double, so
                // it shows "150.0" after the currency sign.
                double result = Double.parseDouble(feederInfo.getActual_price()) - Double.parseDouble(feederInfo.getValue_price());
                double percentage = ((Double.parseDouble(feederInfo.getValue_price()) * 100.0) / (Double.parseDouble(feederInfo.getActual_price())));

                holder.textoffer.setText(nondecimal.format(percentage) + context.getString(R.string.percentage_offer));

                holder.textfinalprice.setText(rs+result);

                holder.textoffprice.setPaintFlags(holder.textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.textoffprice.setText(rs + feederInfo.getActual_price());
            } else if (feederInfo.getOffer_type().equals("1")) {

                holder.textoffprice.setVisibility(View.VISIBLE);
                holder.textoffer.setVisibility(View.VISIBLE);

                // Percentage discount: for actual 200 and offer 10, the reduction is 200 × 10 /
                // 100 = 20, so the final price is 180.0. Dividing by 100 always ends in a finite
                // decimal, so BigDecimal.divide does not throw.
                BigDecimal actualdecimal = BigDecimal.valueOf(Double.parseDouble(feederInfo.getActual_price()));
                BigDecimal value = actualdecimal.multiply(BigDecimal.valueOf(Double.parseDouble(feederInfo.getOffer_price()))).divide(BigDecimal.valueOf(100));
                double result = actualdecimal.subtract(value).doubleValue();

                holder.textoffer.setText(feederInfo.getOffer_price() + context.getString(R.string.percentage_offer));

                holder.textfinalprice.setText(rs + result);

                holder.textoffprice.setPaintFlags(holder.textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.textoffprice.setText(rs + feederInfo.getActual_price());

            }
        } else {

            // With no offer, the struck-through old price and the badge are hidden and the actual
            // price is shown as it is.
            holder.textoffprice.setVisibility(View.GONE);
            holder.textoffer.setVisibility(View.GONE);

            holder.textfinalprice.setText(rs + feederInfo.getActual_price());
        }

        // The count shows in brackets, for example "(12)", only when it is not "0", empty or
        // "null".
        if (!feederInfo.getRating_count().equals("0") && !feederInfo.getRating_count().equals("") && !feederInfo.getRating_count().equals("null"))
        {
            holder.textratecount.setText("("+feederInfo.getRating_count()+")");
            holder.textratecount.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.textratecount.setVisibility(View.GONE);
        }
        // A rating of "4" shows as "4.0"; a rating of "0" or "null" shows "New" and hides the
        // star.
        if (!feederInfo.getRating().equals("null") && !feederInfo.getRating().equals("0")) {
            holder.textrate.setText("" + decimal.format(Double.parseDouble(feederInfo.getRating())));
            holder.imgstar.setVisibility(View.VISIBLE);
        } else {
            holder.textrate.setText("New");
            holder.imgstar.setVisibility(View.GONE);
        }

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product id reaches Activity_Product_Details only through this "userproducts"
                // preferences file, written with commit before the activity starts; the text label
                // below repeats the same steps.
                SharedPreferences preferences = context.getSharedPreferences("userproducts", 0);
                SharedPreferences.Editor editor  = preferences.edit();
                editor.putString("product_id",feederInfo.getProduct_id());
                editor.commit();

                Intent intent = new Intent(context, Activity_Product_Details.class);
                context.startActivity(intent);

            }
        });

        holder.textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = context.getSharedPreferences("userproducts", 0);
                SharedPreferences.Editor editor  = preferences.edit();
                editor.putString("product_id",feederInfo.getProduct_id());
                editor.commit();

                Intent intent = new Intent(context, Activity_Product_Details.class);
                context.startActivity(intent);
            }
        });

        // Editing is left to the owner, which gets the product id with action 1.
        holder.layoutedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickedItem("",feederInfo.getProduct_id(),1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return pojo_product_homes.size();
    }




}
