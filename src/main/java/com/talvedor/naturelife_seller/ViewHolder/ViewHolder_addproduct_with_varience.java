/*
 * Caches the name, size, price and offer text views of one list row, together with a close image,
 * its layout, a card and a RelativeLayout. Each is resolved once in the constructor, so later
 * rebinds skip the view-tree search.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_addproduct_with_varience extends RecyclerView.ViewHolder
{
    public TextView product_name, textfinalprice, textoffprice, textoffer, product_size;
    /**
     * imgclose and layoutclose are two distinct views found by separate ids. Changing the
     * visibility or listeners on one leaves the other as it was.
     */
    public ImageView imgclose;
    public LinearLayout layoutclose;
    public CardView cardview;
    public RelativeLayout relativelayout;
    public ViewHolder_addproduct_with_varience(View view)
    {
        super(view);

        product_name=view.findViewById(R.id.product_name);
        textfinalprice=view.findViewById(R.id.textfinalprice);
        textoffprice=view.findViewById(R.id.textoffprice);
        textoffer=view.findViewById(R.id.textoffer);
        product_size=view.findViewById(R.id.product_size);
        imgclose=view.findViewById(R.id.imgclose);
        cardview=view.findViewById(R.id.cardview);
        relativelayout=view.findViewById(R.id.relativelayout);
        layoutclose=view.findViewById(R.id.layoutclose);
    }
}
