/*
 * Binds product rows for a RecyclerView from a list of Pojo_Addproduct. Each row shows the name, a
 * final price and, when an offer applies, a struck-through original price and an offer label.
 * onCreateViewHolder inflates item_addproduct_with_varience and onBindViewHolder fills each row.
 * The close icon reports its row back through the onItemClick callback given to the constructor.
 * getItemCount reads the list passed in directly, so the row count follows whatever that list
 * holds.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class Adapter_Addproduct_with_varience extends RecyclerView.Adapter<ViewHolder_addproduct_with_varience> {

    private Context context;
    private onItemClick mCallback;
    private ArrayList<Pojo_Addproduct> pojo_addproducts;

    GlobalValues globalValues;

    /**
     * Callback for row actions; the close icon calls it with an empty id, the row position as the
     * quantity string, and type 1.
     */
    public interface onItemClick{
        void onClickedItem (String id, String quantity, int type);
    }

    public Adapter_Addproduct_with_varience(Context context, ArrayList<Pojo_Addproduct> pojo_addproducts, onItemClick mCallback)
    {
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
    public void onBindViewHolder(@NonNull ViewHolder_addproduct_with_varience viewHolder_addproduct_with_varience, final int position) {
        final Pojo_Addproduct pojo_addproduct = pojo_addproducts.get(position);
        // A new GlobalValues is built on every bind and kept in the field.
        globalValues = new GlobalValues(context);
        String Rs = context.getResources().getString(R.string.Rs);

        DecimalFormat form_wholeno = new DecimalFormat("0");
        DecimalFormat form = new DecimalFormat("0.0");
        double d1 = 0,d2 = 0,d3 = 0;
        viewHolder_addproduct_with_varience.product_name.setText(pojo_addproduct.getName());
        // The size text is still set below, but the view stays hidden.
        viewHolder_addproduct_with_varience.product_size.setVisibility(View.GONE);
        String point = "-";
        viewHolder_addproduct_with_varience.product_size.setText(point + pojo_addproduct.getSize());
        // Even positions get grey_200 and odd ones get grey_100, which alternates the row shades
        // down the list.
        if (position % 2 == 0){
            viewHolder_addproduct_with_varience.cardview.setCardBackgroundColor(context.getResources().getColor(R.color.grey_200));
        } else {
            viewHolder_addproduct_with_varience.cardview.setCardBackgroundColor(context.getResources().getColor(R.color.grey_100));
        }
        // Offer views show only when offer_type is non-null, non-empty and not the text "null".
        // Otherwise the else branch hides them and shows the actual price as the final price.
        if (pojo_addproduct.getOffer_type() != null && !pojo_addproduct.getOffer_type().equals("") && !pojo_addproduct.getOffer_type().equals("null")){
            // Type 0 treats value_price as an amount taken off. Example: actual 200 and value 50
            // give d2 = 150, shown as the final price "150.0". They also give d3 = 50 * 100 / 200
            // = 25, rounded to a whole number and shown before the percentage_offer text.
            if (pojo_addproduct.getOffer_type().equals("0")){ /* It Check the Offer type and based on that perct will set text and rs will set text */

                d2 = Double.parseDouble(pojo_addproduct.getActual_price()) - Double.parseDouble(pojo_addproduct.getValue_price());

                d3 = (Double.parseDouble(pojo_addproduct.getValue_price()) * 100) / Double.parseDouble(pojo_addproduct.getActual_price());

                viewHolder_addproduct_with_varience.textoffer.setText(form_wholeno.format(d3) + context.getString(R.string.percentage_offer));
                viewHolder_addproduct_with_varience.textoffer.setVisibility(View.VISIBLE);
                viewHolder_addproduct_with_varience.textoffprice.setVisibility(View.VISIBLE);

                viewHolder_addproduct_with_varience.textfinalprice.setText(Rs + form.format(d2));

                // OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags keeps any other paint flags
                // while it crosses out the original price.
                viewHolder_addproduct_with_varience.textoffprice.setPaintFlags(viewHolder_addproduct_with_varience.textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder_addproduct_with_varience.textoffprice.setText(Rs + pojo_addproduct.getActual_price());


            } else if (pojo_addproduct.getOffer_type().equals("1")){ /* It Check the Offer type and based on that perct will set text and rs will set text */

                // Type 1 treats offer_price as a percentage. Example: actual 200 and offer 10 give
                // d3 = 200 * 10 / 100 = 20, then 200 - 20 = 180, shown as "180.0". The label shows
                // the raw offer_price text, not the computed value.
                d1 = Double.parseDouble(pojo_addproduct.getActual_price());
                d2 = Double.parseDouble(pojo_addproduct.getOffer_price());

                d3 = (d1 * d2) / 100;

                d3 = Double.parseDouble(pojo_addproduct.getActual_price()) - d3;

                viewHolder_addproduct_with_varience.textoffer.setText(pojo_addproduct.getOffer_price() + context.getString(R.string.percentage_offer));
                viewHolder_addproduct_with_varience.textoffer.setVisibility(View.VISIBLE);
                viewHolder_addproduct_with_varience.textoffprice.setVisibility(View.VISIBLE);

                viewHolder_addproduct_with_varience.textfinalprice.setText(Rs + form.format(d3));

                viewHolder_addproduct_with_varience.textoffprice.setPaintFlags(viewHolder_addproduct_with_varience.textoffprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder_addproduct_with_varience.textoffprice.setText(Rs + pojo_addproduct.getActual_price());

            }
        } else {
            viewHolder_addproduct_with_varience.textoffprice.setVisibility(View.GONE);
            viewHolder_addproduct_with_varience.textoffer.setVisibility(View.GONE);
            viewHolder_addproduct_with_varience.textfinalprice.setText(Rs + pojo_addproduct.getActual_price());
        }

        // Reports the position captured at bind time as a string in the quantity slot, with type
        // 1. Nothing is sent when no callback was given.
        viewHolder_addproduct_with_varience.imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.onClickedItem("", String.valueOf(position), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojo_addproducts.size();
    }

}
