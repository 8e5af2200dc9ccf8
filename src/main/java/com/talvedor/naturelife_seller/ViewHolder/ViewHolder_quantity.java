/*
 * Holds the quantity TextView, looked up once from each row view so binding code can set its text
 * without repeated lookups.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_quantity extends RecyclerView.ViewHolder {

    public TextView textquantity;

    public ViewHolder_quantity(View itemView) {
        super(itemView);
        textquantity = itemView.findViewById(R.id.textquantity);
    }
}
