/*
 * Holds the title, description, age text and rating bar of one list row. They are looked up once
 * per holder and then set directly by binding code on every rebind.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Shop_Reviewlist extends RecyclerView.ViewHolder
{
    public TextView texttitle, textdesc, textago;
    public RatingBar rating;
    public ViewHolder_Shop_Reviewlist(View view)
    {
        super(view);

        texttitle=view.findViewById(R.id.texttitle);
        textdesc=view.findViewById(R.id.textdesc);
        textago=view.findViewById(R.id.textago);
        rating=view.findViewById(R.id.rating);
    }
}
