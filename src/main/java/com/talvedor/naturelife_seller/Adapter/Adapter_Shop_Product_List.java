/*
 * Binds a list of product records to shop product cards. Each card shows the image loaded through
 * Glide, the name, a distance or in-stock label, the price with any offer worked out, and the
 * rating with its count. Tapping a card stores the product id in the "userproducts" preferences
 * and then opens the product details screen.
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
import com.talvedor.naturelife_seller.Pojo.Pojo_product_home;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_MyProducts_List;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Adapter_Shop_Product_List extends RecyclerView.Adapter<ViewHolder_MyProducts_List> {

    private Context context;
    onItemClick mCallback;
    ArrayList<Pojo_product_home> pojo_product_homes;
    GlobalValues globalValues;
    String locatelanguage;

    public Adapter_Shop_Product_List(Context context, ArrayList<Pojo_product_home> pojo_product_homes, onItemClick mCallback) {
        this.context = context;
        // The list is held by reference, so the item count and every bound row follow whatever the
        // caller's list holds when RecyclerView asks for them.
        this.pojo_product_homes = pojo_product_homes;
        this.mCallback = mCallback;
    }
    @NonNull
    @Override
    public ViewHolder_MyProducts_List onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_products_list, parent, false);
        return new ViewHolder_MyProducts_List(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_MyProducts_List holder, int position) {

        Pojo_product_home feederInfo = pojo_product_homes.get(position);

        globalValues = new GlobalValues(context);

        String currency = context.getResources().getString(R.string.Rs);
        DecimalFormat df0 = new DecimalFormat("0");
        DecimalFormat df1 = new DecimalFormat("0.0");

        Glide.with(context).load(feederInfo.getImage()).centerCrop().placeholder(R.drawable.black_white_logo).into(holder.product_image);

        holder.product_name.setText(feederInfo.getName());


        // Distance is shown with a km suffix and a pin icon only when it is non-null, non-empty
        // and not the literal text "null". Otherwise the row reads as in stock in the theme
        // colour.
        if (feederInfo.getDistance() != null && !feederInfo.getDistance().isEmpty() && !feederInfo.getDistance().equals("null")) {
            holder.textkm.setText(feederInfo.getDistance()+" km");
            holder.textkm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_icon_black, 0, 0, 0);
            holder.textkm.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.textkm.setText(R.string.in_stock);
            holder.textkm.setTextColor(context.getResources().getColor(R.color.theme));
        }

        // offer type "0" is a fixed amount off, "1" is a percentage off
        if (feederInfo.getOffer_type() != null && !feederInfo.getOffer_type().equals("") && !feederInfo.getOffer_type().equals("null")) {
            if (feederInfo.getOffer_type().equals("0")) {
                holder.textoffprice.setVisibility(View.VISIBLE);
                holder.textoffer.setVisibility(View.VISIBLE);
                // Fixed amount off: an actual price of 200 and a value of 50 give a final price of
                // 150.0. The badge shows 50 * 100 / 200 = 25 plus the percentage suffix. The final
                // price is appended as a raw double, so it keeps a trailing .0.
                double amount = Double.parseDouble(feederInfo.getActual_price()) - Double.parseDouble(feederInfo.getValue_price());
                double calculate_normal_percentage = (Double.parseDouble(feederInfo.getValue_price()) * 100) / Double.parseDouble(feederInfo.getActual_price());
                holder.textoffer.setText(df0.format(calculate_normal_percentage) + context.getString(R.string.percentage_offer));
                holder.textfinalprice.setText(currency + amount);
                holder.textoffprice.setPaintFlags(holder.textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.textoffprice.setText(currency + feederInfo.getActual_price());
            } else if (feederInfo.getOffer_type().equals("1")) {
                holder.textoffprice.setVisibility(View.VISIBLE);
                holder.textoffer.setVisibility(View.VISIBLE);
                // Percentage off goes through BigDecimal: an actual price of 200 and an offer of
                // 10 give 200.0 * 10.0 / 100 = 20 off, so the final price shows as 180.0. The
                // badge shows the offer text as received.
                BigDecimal actualdecimal = BigDecimal.valueOf(Double.parseDouble(feederInfo.getActual_price()));
                BigDecimal offprice = actualdecimal.multiply(BigDecimal.valueOf(Double.parseDouble(feederInfo.getOffer_price()))).divide(BigDecimal.valueOf(100));
                double finalprice = actualdecimal.subtract(offprice).doubleValue();
                holder.textoffer.setText(feederInfo.getOffer_price() + context.getString(R.string.percentage_offer));
                holder.textfinalprice.setText(currency + finalprice);
                holder.textoffprice.setPaintFlags(holder.textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.textoffprice.setText(currency + feederInfo.getActual_price());
            }
        } else {
            // With no offer, only the actual price is shown, and the struck-through original price
            // and the badge are removed from the layout.
            holder.textoffprice.setVisibility(View.GONE);
            holder.textoffer.setVisibility(View.GONE);
            holder.textfinalprice.setText(currency + feederInfo.getActual_price());
        }


        // The count is hidden for "0", empty or "null". Any other value is shown in brackets, so
        // 12 reads as (12).
        if (feederInfo.getRating_count().equals("0") || feederInfo.getRating_count().equals("") || feederInfo.getRating_count().equals("null")) {
            holder.textratecount.setVisibility(View.GONE);
        } else {
            holder.textratecount.setText("(" + feederInfo.getRating_count() + ")");
            holder.textratecount.setVisibility(View.VISIBLE);
        }

        // An unrated product shows the new label and no star. Otherwise the rating is parsed and
        // shown with one decimal, so "3.67" becomes 3.7.
        if (feederInfo.getRating().equals("null") || feederInfo.getRating().equals("0")) {
            holder.textrate.setText(R.string.new_new);
            holder.imgstar.setVisibility(View.GONE);
        } else{
            holder.textrate.setText("" + df1.format(Double.parseDouble(feederInfo.getRating())));
            holder.imgstar.setVisibility(View.VISIBLE);
        }

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the product id is stored before the details
                // activity starts. The intent itself carries no extras.
                SharedPreferences.Editor editor = context.getSharedPreferences("userproducts", Context.MODE_PRIVATE).edit();
                editor.putString("product_id", feederInfo.getProduct_id());
                editor.commit();
                context.startActivity(new Intent(context, Activity_Product_Details.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojo_product_homes.size();
    }

    /**
     * Callback shape for item clicks. This adapter takes one in its constructor, but its card
     * click opens the details screen directly.
     */
    public interface onItemClick {
        void onClickedItem(String listsize_id, String listsize_name, int position);
    }
}
