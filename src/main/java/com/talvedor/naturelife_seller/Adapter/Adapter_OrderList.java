/*
 * Binds order summaries into RecyclerView rows: order number, total with a currency symbol from
 * resources, payment mode, order date and status name. The status id picks the status colour and
 * whether the action buttons appear. Click handlers report the order number, record id and an
 * action code through onItemClick: 1 from the delete control, 2 from the delivered button or the
 * card. Orders with status id "2" or "7" never send code 2, whichever view is tapped.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_OrderList;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.Date_format;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_OrderList;

import java.util.ArrayList;

public class Adapter_OrderList extends RecyclerView.Adapter<ViewHolder_OrderList> {

    ArrayList<Pojo_OrderList> pojo_orderLists;
    private Context context;
    onItemClick mCallback;

    GlobalValues globalValues;

    /**
     * Keeps the list by reference; it must be non-null, since getItemCount reads its size.
     */
    public Adapter_OrderList(Context context, ArrayList<Pojo_OrderList> pojo_orderLists, onItemClick mCallback) {
        this.context = context;
        this.pojo_orderLists = pojo_orderLists;
        this.mCallback = mCallback;
    }

    @Override
    public ViewHolder_OrderList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
        ViewHolder_OrderList viewHolder = new ViewHolder_OrderList(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder_OrderList holder, int position) {

        final Pojo_OrderList feederInfo = pojo_orderLists.get(position);

        globalValues = new GlobalValues(context);

        // Currency symbol from resources placed before the total, so a total of "450" shows as ":
        // " then the symbol then "450".
        final String strRs = context.getResources().getString(R.string.Rs);

        holder.textorderid.setText(":    " + feederInfo.getOrder_number());
        holder.textprice.setText(":    " + strRs + feederInfo.getGrand_total());

        holder.textpayment.setText(":    " + feederInfo.getPayment_mode());

        // Date_format converts the raw order date, and the result is shown after "Ordered on ".
        String strdate = Date_format.date_date(feederInfo.getOrder_date());
        strdate = "Ordered on " + strdate;
        holder.textdate.setText(strdate);

        holder.textstatus.setText(":    " + feederInfo.getOrder_status_name());

        // The status id sets the colour and the button row. "8" is blue with buttons shown, "2"
        // and "7" are red, and "6" is green, all three without buttons. Any other id gets the
        // row as the layout gives it: the other values' colour and the buttons shown.
        if (feederInfo.getOrder_status_id().equals("8")) {
            holder.textstatus.setTextColor(context.getResources().getColor(R.color.blue_800));
            holder.buttonlayout.setVisibility(View.VISIBLE);
        } else if (feederInfo.getOrder_status_id().equals("2")) {
            holder.textstatus.setTextColor(context.getResources().getColor(R.color.red_500));
            holder.buttonlayout.setVisibility(View.GONE);
        } else if (feederInfo.getOrder_status_id().equals("6")) {
            holder.textstatus.setTextColor(context.getResources().getColor(R.color.green_600));
            holder.buttonlayout.setVisibility(View.GONE);
        } else if (feederInfo.getOrder_status_id().equals("7")) {
            holder.textstatus.setTextColor(context.getResources().getColor(R.color.red_500));
            holder.buttonlayout.setVisibility(View.GONE);
        } else {
            // Copying the payment text's colours resets a recycled row that had a status colour
            // from an earlier order.
            holder.textstatus.setTextColor(holder.textpayment.getTextColors());
            holder.buttonlayout.setVisibility(View.VISIBLE);
        }

        // Code 1 is sent whatever the status.
        holder.layoutdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onClickedItem(feederInfo.getOrder_number(), feederInfo.getId(), 1);
                }
            }
        });

        holder.textdelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids "7" and "2" are the statuses already shown without buttons; a tap on them
                // does nothing.
                if (!feederInfo.getOrder_status_id().equals("7") && !feederInfo.getOrder_status_id().equals("2")) {
                    if (mCallback != null) {
                        mCallback.onClickedItem(feederInfo.getOrder_number(), feederInfo.getId(), 2);
                    }
                }
            }
        });

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the card sends the same code 2 as the delivered button, under the same
                // status check.
                if (!feederInfo.getOrder_status_id().equals("7") && !feederInfo.getOrder_status_id().equals("2")) {
                    if (mCallback != null) {
                        mCallback.onClickedItem(feederInfo.getOrder_number(), feederInfo.getId(), 2);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return pojo_orderLists.size();
    }

    /**
     * Row action callback: order number, record id and action code in pos.
     */
    public interface onItemClick {
        void onClickedItem(String strname, String strid, int pos);
    }

}
