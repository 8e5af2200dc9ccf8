/*
 * Caches five text views and a circular image for one list row. Its fields and ids match those of
 * ViewHolder_Wallet one for one, so either holder fits a layout that defines these ids.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewHolder_Seller_Wallet extends RecyclerView.ViewHolder
{
    public TextView texttitle, textdate, textreference, textamount, texttype;
    public CircleImageView circleimageview;

    public ViewHolder_Seller_Wallet(View view)
    {
        super(view);

        texttitle=view.findViewById(R.id.texttitle);
        textdate=view.findViewById(R.id.textdate);
        textreference=view.findViewById(R.id.textreference);
        textamount=view.findViewById(R.id.textamount);
        texttype=view.findViewById(R.id.texttype);
        circleimageview=view.findViewById(R.id.circleimageview);
    }
}
