/*
 * Caches the order id, price, payment, date, delivered and status text views, plus the card and
 * two layouts of one list row. Every lookup runs once when the holder is created, not on each
 * rebind.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_OrderList extends RecyclerView.ViewHolder
{
    /**
     * delete is a TextView, separate from the layoutdelete container declared below, and each
     * comes from its own id.
     */
    public TextView textorderid, textprice, textpayment, textdate, textdelivered, textstatus, delete;
    public CardView cardview;
    public LinearLayout buttonlayout, layoutdelete;
    public ViewHolder_OrderList(View v)
    {
        super(v);

        textorderid=v.findViewById(R.id.textorderid);
        textprice=v.findViewById(R.id.textprice);
        textpayment=v.findViewById(R.id.textpayment);
        textdate=v.findViewById(R.id.textdate);
        textdelivered=v.findViewById(R.id.textdelivered);
        textstatus=v.findViewById(R.id.textstatus);
        cardview=v.findViewById(R.id.cardview);
        buttonlayout=v.findViewById(R.id.buttonlayout);
        layoutdelete=v.findViewById(R.id.layoutdelete);
        delete=v.findViewById(R.id.delete);
    }
}
