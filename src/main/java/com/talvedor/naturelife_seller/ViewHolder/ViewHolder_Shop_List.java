/*
 * Caches the name, rating, distance, address, phone, image, card and review widgets of one list
 * row. They are found once in the constructor, so rebinding only sets values. Its fields match
 * ViewHolder_Nearby_Shops, except that textedit and layoutedit stand where that holder has
 * textwritereview and layoutwritereview.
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

public class ViewHolder_Shop_List extends RecyclerView.ViewHolder
{
    /**
     * Any of these ids missing from the inflated layout leaves its field null, since findViewById
     * returns null for an id it cannot find.
     */
    public TextView product_name, textratecount, textdistance, product_address, textphone, textreviews, textedit;
    public LinearLayout certifiedlayout, layoutedit, layoutreviews;
    public RatingBar rating;
    public RoundedImageView product_image;
    public CardView cardview;
    public ViewHolder_Shop_List(View view)
    {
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
        textedit =view.findViewById(R.id.textedit);
        layoutedit =view.findViewById(R.id.layoutedit);
        layoutreviews =view.findViewById(R.id.layoutreviews);
    }
}
