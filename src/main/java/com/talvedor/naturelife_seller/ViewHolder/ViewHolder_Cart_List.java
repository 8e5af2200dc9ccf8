/*
 * Holds one cart row's views: product image, name, unit price, a count with minus and add buttons,
 * the total price and a delete icon. All lookups happen in the constructor, so each rebinding of a
 * recycled row reuses them without searching the view tree again.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ViewHolder_Cart_List extends RecyclerView.ViewHolder{

    public TextView textproductname,textproductprice,textcount,texttotalprice;
    public RoundedImageView imgproduct;
    public ImageView imgminus,imgadd,delete;


    public ViewHolder_Cart_List(@NonNull View itemView) {
        super(itemView);
        imgproduct=itemView.findViewById(R.id.imgproduct);
        textproductname=itemView.findViewById(R.id.textproductname);
        textproductprice=itemView.findViewById(R.id.textproductprice);
        imgminus=itemView.findViewById(R.id.imgminus);
        imgadd=itemView.findViewById(R.id.imgadd);
        textcount=itemView.findViewById(R.id.textcount);
        texttotalprice=itemView.findViewById(R.id.texttotalprice);
        delete=itemView.findViewById(R.id.delete);
    }
}
