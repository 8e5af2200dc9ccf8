/*
 * Caches the widgets of one product row: name, price, offer, rating, count and distance text
 * views, a rating container, the product, star and imglove images, and the card. All lookups
 * happen once in the constructor, and binding code writes to these public fields on each rebind.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_product_Home extends RecyclerView.ViewHolder
{
    public TextView product_name, textfinalprice, textoffprice, textoffer, textrate, textratecount, textkm;
    public LinearLayout layout_rating;
    public ImageView imglove, product_image, imgstar;
    public CardView cardview;
    public ViewHolder_product_Home(View view)
    {
        super(view);

        // imglove has no counterpart in ViewHolder_Wishlist, which looks up textremove instead.
        // The remaining ids match that holder's.
        imglove=view.findViewById(R.id.imglove);
        product_name=view.findViewById(R.id.product_name);
        textfinalprice=view.findViewById(R.id.textfinalprice);
        textoffprice=view.findViewById(R.id.textoffprice);
        textoffer=view.findViewById(R.id.textoffer);
        textrate=view.findViewById(R.id.textrate);
        textratecount=view.findViewById(R.id.textratecount);
        product_image=view.findViewById(R.id.product_image);
        imgstar=view.findViewById(R.id.imgstar);
        layout_rating=view.findViewById(R.id.layout_rating);
        cardview=view.findViewById(R.id.cardview);
        textkm=view.findViewById(R.id.textkm);
    }
}
