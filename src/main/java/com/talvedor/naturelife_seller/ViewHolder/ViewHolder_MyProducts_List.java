/*
 * Holds one product row's views for a RecyclerView adapter. These are the product image and star
 * icon, the name, the final and off prices, and the offer, rate and rating-count texts. It also
 * keeps the rating layout, the card, and the textview, textedit and textkm texts with an edit
 * layout. All are resolved by id in the constructor, so a recycled row is rebound without new
 * lookups, and any id absent from the inflated layout leaves its field null.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ViewHolder_MyProducts_List extends RecyclerView.ViewHolder {

    public TextView product_name,textfinalprice,textoffprice,textoffer,textrate,textview,textedit,textkm;
    public ImageView imgstar;
    public RoundedImageView product_image;
    public LinearLayout layout_rating,layoutedit;
    public CardView cardview;

    public TextView textratecount;
    public ViewHolder_MyProducts_List(@NonNull View itemView) {
        super(itemView);

        product_image=itemView.findViewById(R.id.product_image);
        imgstar=itemView.findViewById(R.id.imgstar);
        product_name=itemView.findViewById(R.id.product_name);
        textfinalprice=itemView.findViewById(R.id.textfinalprice);
        textoffprice=itemView.findViewById(R.id.textoffprice);
        textoffer=itemView.findViewById(R.id.textoffer);
        textrate=itemView.findViewById(R.id.textrate);
        layout_rating=itemView.findViewById(R.id.layout_rating);
        cardview=itemView.findViewById(R.id.cardview);

        textview=itemView.findViewById(R.id.textview);
        textedit=itemView.findViewById(R.id.textedit);
        textkm=itemView.findViewById(R.id.textkm);
        textratecount=itemView.findViewById(R.id.textratecount);
        layoutedit=itemView.findViewById(R.id.layoutedit);

    }
}
