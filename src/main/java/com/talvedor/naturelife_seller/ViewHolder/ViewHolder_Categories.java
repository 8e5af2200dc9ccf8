/*
 * Holds the card, name text and image of one category row, found by id once per created holder so
 * recycled rows are bound without fresh lookups.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Categories extends RecyclerView.ViewHolder{

    public TextView textname;
    public ImageView imgproduct;
    public CardView cardview;

    public ViewHolder_Categories(@NonNull View itemView) {
        super(itemView);
        cardview=itemView.findViewById(R.id.cardview);
        textname=itemView.findViewById(R.id.textname);
        imgproduct=itemView.findViewById(R.id.imgproduct);
    }
}
