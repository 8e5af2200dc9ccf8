/*
 * Holds the one TextView of a country code row, found by id once when the holder is created.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Countrycode extends RecyclerView.ViewHolder {

    public TextView textcountry;

    public ViewHolder_Countrycode(@NonNull View itemView) {
        super(itemView);
        textcountry=itemView.findViewById(R.id.textcountry);
    }
}
