/*
 * Lists promo codes with their percentage offer and expiry date, and reports taps back to the
 * caller through the onItemClick callback. A tap on the row's list view sends action 1 and a tap
 * on the edit view sends action 2, each with the row's position and promo code; what those actions
 * do is up to the caller. Rows alternate between two card background colours by position.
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

public class Adapter_Promocode_List extends RecyclerView.Adapter<ViewHolder_Promocode_List> {

    private ArrayList<Pojo_Promocode_List> pojo_promocode_lists;
    private Context context;

    private onItemClick mCallback;

    String locatelanguage;


    /**
     * Tap callback: action 1 comes from the list view, action 2 from the edit view.
     */
    public interface onItemClick{
        void onClickedItem(int position, String procode, int action);
    }


    public Adapter_Promocode_List(Context context, ArrayList<Pojo_Promocode_List> pojo_promocode_lists, onItemClick mCallback) {
        this.context = context;
        this.pojo_promocode_lists = pojo_promocode_lists;
        this.mCallback = mCallback;
    }


    @NonNull
    @Override
    public ViewHolder_Promocode_List onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promocode_list, parent, false);

        return new ViewHolder_Promocode_List(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Promocode_List holder, final int position) {

        final Pojo_Promocode_List feederInfo = pojo_promocode_lists.get(position);

        holder.textpromocode.setText(feederInfo.getPromocode());

        // The percentage is followed directly by the R.string.percentage_offer text, with no space
        // added between them.
        holder.textpercentage.setText(feederInfo.getPercentage()+context.getString(R.string.percentage_offer));

        // Date_format.date_date reformats to_date; the line reads as the expiry_on text, one
        // space, then that result.
        String expiry = context.getString(R.string.expiry_on) + " " + Date_format.date_date(feederInfo.getTo_date());

        holder.textexpiry.setText(expiry);

        //On click
        holder.textlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a null callback the tap does nothing.
                if (mCallback != null){
                    mCallback.onClickedItem(position,feederInfo.getPromocode(),1);
                }

            }
        });

        holder.textedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCallback != null){
                    mCallback.onClickedItem(position,feederInfo.getPromocode(),2);
                }

            }
        });

        // Even positions get green_50 and odd ones blue_50, so positions 0, 1, 2 show green, blue,
        // green; both branches set the colour because a recycled card keeps the old one.
        if (position %2 == 0){
            holder.cardview.setCardBackgroundColor(context.getResources().getColor(R.color.green_50));
        } else {
            holder.cardview.setCardBackgroundColor(context.getResources().getColor(R.color.blue_50));
        }


    }

    @Override
    public int getItemCount() {
        return pojo_promocode_lists.size();
    }

}
