/*
 * Holds the single category TextView of a discussion category row, found by id once when the
 * RecyclerView creates the holder.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Discussion_Category extends RecyclerView.ViewHolder{

    public TextView textcategory;

    public ViewHolder_Discussion_Category(@NonNull View itemView) {
        super(itemView);
        textcategory=itemView.findViewById(R.id.textcategory);
    }
}
