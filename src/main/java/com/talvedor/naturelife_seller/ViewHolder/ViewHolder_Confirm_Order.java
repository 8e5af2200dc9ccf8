/*
 * Holds one order row's views: product image, name, price, quantity, a "sorry" text and a delete
 * icon. Each is found by id in the constructor, and an id missing from the inflated layout leaves
 * that field null.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ViewHolder_Confirm_Order extends RecyclerView.ViewHolder {

    public TextView textproductname,textproductprice,textquantity,textsorry;
    public RoundedImageView imgproduct;
    public ImageView delete;

    public ViewHolder_Confirm_Order(@NonNull View itemView) {
        super(itemView);

        imgproduct=itemView.findViewById(R.id.imgproduct);
        textproductname=itemView.findViewById(R.id.textproductname);
        textproductprice=itemView.findViewById(R.id.textproductprice);
        textquantity=itemView.findViewById(R.id.textquantity);
        textsorry=itemView.findViewById(R.id.textsorry);
        delete=itemView.findViewById(R.id.delete);

    }
}
