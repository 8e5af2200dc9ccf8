/*
 * Holds the single CheckBox of a list row. Because RecyclerView reuses holders, the box keeps its
 * last checked state until binding code sets it for the new position.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Promocode_Product extends RecyclerView.ViewHolder
{
    public CheckBox checkbox;
    public ViewHolder_Promocode_Product(View view)
    {
        super(view);

        checkbox = view.findViewById(R.id.checkbox);
    }
}
