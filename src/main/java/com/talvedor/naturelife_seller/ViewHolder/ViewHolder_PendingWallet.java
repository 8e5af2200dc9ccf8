/*
 * Caches the title, status, amount, date and reference text views plus a circular image for one
 * list row. The lookups run once in the constructor.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewHolder_PendingWallet extends RecyclerView.ViewHolder
{
    public TextView texttitle, textstatus, textamount, textdate, textreference;
    /**
     * CircleImageView comes from the de.hdodenhof library and extends ImageView, so it is handled
     * like any image widget.
     */
    public CircleImageView circleimageview;

    public ViewHolder_PendingWallet(View view)
    {
        super(view);

        texttitle=view.findViewById(R.id.texttitle);
        textstatus=view.findViewById(R.id.textstatus);
        textamount=view.findViewById(R.id.textamount);
        textdate=view.findViewById(R.id.textdate);
        textreference=view.findViewById(R.id.textreference);
        circleimageview=view.findViewById(R.id.circleimageview);
    }
}
