/*
 * Holds the one TextView of a list row, found once by id in the constructor and reused each time
 * RecyclerView rebinds the holder to another position.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Promocodelist_Products extends RecyclerView.ViewHolder
{
    public TextView textproduct;
    public ViewHolder_Promocodelist_Products(View view)
    {
        super(view);

        textproduct=view.findViewById(R.id.textproduct);
    }
}
