/*
 * Holds the card, date, title and description widgets of one list row, looked up once in the
 * constructor so binding code can set them directly on each rebind.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Notifications extends RecyclerView.ViewHolder
{
    public TextView textdate, texttitle, textdescription;
    public CardView cardview;

    public ViewHolder_Notifications(View v)
    {
        super(v);

        cardview=v.findViewById(R.id.cardview);
        textdate=v.findViewById(R.id.textdate);
        texttitle=v.findViewById(R.id.texttitle);
        textdescription=v.findViewById(R.id.textdescription);
    }
}
