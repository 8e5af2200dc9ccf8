/*
 * Caches the widgets of one product row: textremove, product_name, textfinalprice, textoffprice,
 * textoffer, textrate, textratecount and textkm, plus a rating container, the product and star
 * images, and the card. Lookups run once in the constructor, and binding code then writes to the
 * public fields.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Wishlist extends RecyclerView.ViewHolder
{
    /**
     * These are the text fields of ViewHolder_product_Home plus textremove. A layout used with
     * this holder must also supply the textremove id, or that field stays null.
     */
    public TextView textremove, product_name, textfinalprice, textoffprice, textoffer, textrate, textratecount, textkm;
    public LinearLayout layout_rating;
    public ImageView product_image, imgstar;
    public CardView cardview;

    public ViewHolder_Wishlist(View view)
    {
        super(view);

        textremove = view.findViewById(R.id.textremove);
        product_image = view.findViewById(R.id.product_image);
        imgstar = view.findViewById(R.id.imgstar);
        product_name = view.findViewById(R.id.product_name);
        textfinalprice = view.findViewById(R.id.textfinalprice);
        textoffprice = view.findViewById(R.id.textoffprice);
        textoffer = view.findViewById(R.id.textoffer);
        textrate = view.findViewById(R.id.textrate);
        textratecount = view.findViewById(R.id.textratecount);
        layout_rating = view.findViewById(R.id.layout_rating);
        cardview = view.findViewById(R.id.cardview);
        textkm = view.findViewById(R.id.textkm);
    }
}
