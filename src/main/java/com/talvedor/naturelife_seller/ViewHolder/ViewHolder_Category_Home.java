/*
 * Holds one category item's circular image, name text and enclosing LinearLayout, looked up once
 * by id when the RecyclerView creates the holder; a recycled holder keeps these references.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewHolder_Category_Home extends RecyclerView.ViewHolder {

    public CircleImageView category_image;
    public TextView category_name;
    public LinearLayout linearlayout;

    public ViewHolder_Category_Home(@NonNull View itemView) {
        super(itemView);
        category_name=itemView.findViewById(R.id.category_name);
        category_image=itemView.findViewById(R.id.category_image);
        linearlayout=itemView.findViewById(R.id.linearlayout);
    }
}
