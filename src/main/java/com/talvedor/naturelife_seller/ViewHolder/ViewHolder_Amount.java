/*
 * Holds the single quantity TextView of an amount row, looked up once by id when the RecyclerView
 * creates the holder.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Amount extends RecyclerView.ViewHolder {

    public TextView textquantity;

    public ViewHolder_Amount(@NonNull View itemView) {
        super(itemView);
        textquantity=itemView.findViewById(R.id.textquantity);
    }
}
