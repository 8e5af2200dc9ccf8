/*
 * Holds the two ImageViews of a list row, imgproduct and imgclose, both found by id once when the
 * holder is created.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Selected_Image extends RecyclerView.ViewHolder
{
    public ImageView imgproduct, imgclose;

    public ViewHolder_Selected_Image(View view)
    {
        super(view);

        imgproduct = view.findViewById(R.id.imgproduct);
        imgclose = view.findViewById(R.id.imgclose);
    }
}
