/*
 * Looks up, once per holder, the text views and card of one list row, so binding code can update
 * them on each rebind without searching the tree again.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Promocode_List extends RecyclerView.ViewHolder
{
    /**
     * textedit and textapply are TextViews, so any tap handling that binding code attaches goes on
     * a text widget rather than a Button.
     */
    public TextView textpromocode, textlist, textpercentage, textexpiry, textedit, textapply;
    public CardView cardview;
    public ViewHolder_Promocode_List(View view)
    {
        super(view);

        textpromocode = view.findViewById(R.id.textpromocode);
        textlist = view.findViewById(R.id.textlist);
        textpercentage = view.findViewById(R.id.textpercentage);
        textexpiry = view.findViewById(R.id.textexpiry);
        textedit = view.findViewById(R.id.textedit);
        cardview = view.findViewById(R.id.cardview);
        textapply = view.findViewById(R.id.textapply);
    }
}
