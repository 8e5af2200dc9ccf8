/*
 * Caches references to the widgets of one list row so that binding code can fill them without
 * searching the view tree again each time RecyclerView rebinds the row. The constructor runs once
 * per holder and does every findViewById lookup. After that, the public fields are read directly
 * by whatever binds data to the row.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ViewHolder_Nearby_Shops extends RecyclerView.ViewHolder
{
    /**
     * Each field is bound to the view whose id has the same name. findViewById returns null for an
     * id absent from the inflated layout, so a layout without one of these ids leaves that field
     * null.
     */
    public TextView product_name, textratecount, textdistance, product_address, textphone, textreviews, textwritereview;
    public LinearLayout certifiedlayout, layoutreviews, layoutwritereview;
    public RatingBar rating;
    public RoundedImageView product_image;
    public CardView cardview;
    public ViewHolder_Nearby_Shops(View view)
    {
        // super stores view as itemView, the object RecyclerView recycles and rebinds to other
        // positions.
        super(view);

        product_name =view.findViewById(R.id.product_name);
        textratecount =view.findViewById(R.id.textratecount);
        textdistance =view.findViewById(R.id.textdistance);
        product_address =view.findViewById(R.id.product_address);
        textphone =view.findViewById(R.id.textphone);
        rating =view.findViewById(R.id.rating);
        product_image =view.findViewById(R.id.product_image);
        cardview =view.findViewById(R.id.cardview);
        certifiedlayout =view.findViewById(R.id.certifiedlayout);
        textreviews =view.findViewById(R.id.textreviews);
        textwritereview =view.findViewById(R.id.textwritereview);
        layoutreviews =view.findViewById(R.id.layoutreviews);
        layoutwritereview =view.findViewById(R.id.layoutwritereview);
    }
}
