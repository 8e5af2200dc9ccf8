/*
 * Binds the variances of a product being updated to list rows: name and size, alternating grey
 * backgrounds, the price with any offer worked out, and a close button. Variances flagged as old
 * hide the close button and respond to card taps instead; new ones show the button and ignore card
 * taps. Both actions reach the onItemClick callback with the row index as a string and a code in
 * the argument named position: 1 from the close button, 2 from a card tap.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Addproduct;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_addproduct_with_varience;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Adapter_Updateproduct_with_varience extends RecyclerView.Adapter<ViewHolder_addproduct_with_varience> {

    private Context context;
    private onItemClick mCallback;
    private ArrayList<Pojo_Addproduct> pojo_addproducts;
    GlobalValues globalValues;


    public Adapter_Updateproduct_with_varience(Context context, ArrayList<Pojo_Addproduct> pojo_addproducts, onItemClick mCallback) {
        this.context = context;
        this.pojo_addproducts = pojo_addproducts;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder_addproduct_with_varience onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addproduct_with_varience, parent, false);
        return new ViewHolder_addproduct_with_varience(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_addproduct_with_varience holder, int position) {

        Pojo_Addproduct feederInfo = pojo_addproducts.get(position);
        globalValues = new GlobalValues(context);

        String currency = context.getResources().getString(R.string.Rs);
        DecimalFormat df0 = new DecimalFormat("0");
        DecimalFormat df1 = new DecimalFormat("0.0");

        holder.product_name.setText(feederInfo.getName());
        holder.product_size.setText("-"+feederInfo.getSize());

        // alternate row background colours
        if (position%2 == 0){
            holder.cardview.setCardBackgroundColor(context.getResources().getColor(R.color.grey_200));
        }else{
            holder.cardview.setCardBackgroundColor(context.getResources().getColor(R.color.grey_100));
        }


        if (feederInfo.getOffer_type() != null && !feederInfo.getOffer_type().equals("") && !feederInfo.getOffer_type().equals("null")) {
            holder.textoffprice.setVisibility(View.VISIBLE);
            holder.textoffer.setVisibility(View.VISIBLE);
            if (feederInfo.getOffer_type().equals("0")) {
                // Fixed amount off: an actual price of 200 and a value of 50 give a final price
                // that df1 formats as 150.0. The badge shows 25 plus the percentage suffix, from
                // 50 * 100 / 200.
                double amount = Double.parseDouble(feederInfo.getActual_price()) - Double.parseDouble(feederInfo.getValue_price());
                double calculate_normal_percentage = (Double.parseDouble(feederInfo.getValue_price()) * 100) / Double.parseDouble(feederInfo.getActual_price());
                holder.textoffer.setText(df0.format(calculate_normal_percentage) + context.getString(R.string.percentage_offer));
                holder.textfinalprice.setText(currency + df1.format(amount));
                holder.textoffprice.setPaintFlags(holder.textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.textoffprice.setText(currency + feederInfo.getActual_price());
            } else if (feederInfo.getOffer_type().equals("1")) {
                // Percentage off uses plain double arithmetic: an actual price of 199 and an offer
                // of 10 give 19.9 off, so df1 shows a final price of 179.1.
                double offprice = (Double.parseDouble(feederInfo.getActual_price()) * Double.parseDouble(feederInfo.getOffer_price())) / 100;
                double finalprice = Double.parseDouble(feederInfo.getActual_price()) - offprice;
                holder.textoffer.setText(feederInfo.getOffer_price() + context.getString(R.string.percentage_offer));
                holder.textfinalprice.setText(currency + df1.format(finalprice));
                holder.textoffprice.setPaintFlags(holder.textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.textoffprice.setText(currency + feederInfo.getActual_price());
            }
        } else {
            // With no offer, the badge and the struck-through price are hidden, and the actual
            // price is shown as received, without df1 formatting.
            holder.textoffprice.setVisibility(View.GONE);
            holder.textoffer.setVisibility(View.GONE);
            holder.textfinalprice.setText(currency + feederInfo.getActual_price());
        }


        // existing variances cannot be removed, only edited
        if (feederInfo.isOldvariance()){
            holder.layoutclose.setVisibility(View.GONE);
        }else{
            holder.layoutclose.setVisibility(View.VISIBLE);
        }

        // position is the value captured at bind time. After the caller removes an item, the
        // adapter must be notified so the remaining rows are rebound with their new indices before
        // later clicks.
        holder.layoutclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("testing", "layoutclose clicked");
                if (mCallback != null) {
                    mCallback.onClickedItem("", String.valueOf(position),1);
                }
            }
        });

        // Card taps on new variances do nothing; only old ones report code 2.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("testing", "relativelayout clicked");
                if (feederInfo.isOldvariance()) {
                    if (mCallback != null) {
                        mCallback.onClickedItem("", String.valueOf(position),2);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojo_addproducts.size();
    }

    /**
     * The third parameter, named position, receives the action code, while the row index arrives
     * as a string in data.
     */
    public interface onItemClick {
        void onClickedItem(String tag, String data, int position);
    }
}
