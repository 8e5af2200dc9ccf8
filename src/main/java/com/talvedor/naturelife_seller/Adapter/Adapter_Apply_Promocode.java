/*
 * Lists promo codes in RecyclerView rows. Each row shows the code, its percentage with the
 * percentage_offer text, and an expiry line built from the end date. Tapping either the Apply text
 * or the whole card reports the row position and the code through the callback with type 1.
 * Because both send the same values, the caller cannot tell which of the two was tapped.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Promocode_List;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.Date_format;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Promocode_List;

import java.util.ArrayList;

public class Adapter_Apply_Promocode extends RecyclerView.Adapter<ViewHolder_Promocode_List> {

    String locatelanguage;
    private onItemClick mCallback;
    private Context context;
    private ArrayList<Pojo_Promocode_List> pojo_promocode_lists;
    /**
     * type is 1 for every call this adapter makes.
     */
    public interface onItemClick{
            void onClickedItem (int position, String promocode, int type);
    }
    public Adapter_Apply_Promocode(Context context, ArrayList<Pojo_Promocode_List> pojo_promocode_lists, onItemClick mCallback)
    {
        this.context = context;
        this.pojo_promocode_lists = pojo_promocode_lists;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder_Promocode_List onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_promocode, parent, false);
        return new ViewHolder_Promocode_List(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Promocode_List holder_promocode_list, final int position) {
        final Pojo_Promocode_List pojo_promocode_list = pojo_promocode_lists.get(position);

        holder_promocode_list.textpromocode.setText(pojo_promocode_list.getPromocode());
        // The percentage is shown as the pojo gives it, with no parsing or rounding.
        String text = pojo_promocode_list.getPercentage() + context.getString(R.string.percentage_offer);
        holder_promocode_list.textpercentage.setText(text);

            // getTo_date is formatted by Date_format.date_date and prefixed with a fixed English
            // "Expiry on " label.
            String TO =  Date_format.date_date(pojo_promocode_list.getTo_date());
            String valid = "Expiry on " + TO;
            holder_promocode_list.textexpiry.setText(valid);

        holder_promocode_list.textapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.onClickedItem(position,pojo_promocode_list.getPromocode(), 1);
            }
        });
        holder_promocode_list.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.onClickedItem(position,pojo_promocode_list.getPromocode(), 1);
            }
        });
        // Even positions get green_50 and odd ones get blue_50, which alternates the card colours
        // down the list.
        if (position % 2 == 0){
            holder_promocode_list.cardview.setCardBackgroundColor(context.getResources().getColor(R.color.green_50));
        } else {
            holder_promocode_list.cardview.setCardBackgroundColor(context.getResources().getColor(R.color.blue_50));
        }
    }

    @Override
    public int getItemCount() {
        return pojo_promocode_lists.size();
    }

}
