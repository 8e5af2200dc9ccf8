/*
 * Binds the seller's order summaries into cards showing order number, grand total, payment mode,
 * order date and status. The status is coloured by its name, and card taps go through onItemClick
 * to the host. The list passed to the constructor is read directly on each bind and item count.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_OrderList;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.Date_format;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_OrderList;

import java.util.ArrayList;

public class Adapter_Seller_Order_List extends RecyclerView.Adapter<ViewHolder_OrderList> {
    ArrayList<Pojo_OrderList> pojo_orderLists;
    /**
     * May be null; card taps are then ignored.
     */
    onItemClick mCallback;
    GlobalValues globalValues;
    private Context context;

    public Adapter_Seller_Order_List(Context context, ArrayList<Pojo_OrderList> pojo_orderLists, onItemClick mCallback) {
        this.context = context;
        this.pojo_orderLists = pojo_orderLists;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder_OrderList onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seller_order_list, parent, false);

        return new ViewHolder_OrderList(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_OrderList holder, int position) {
        final Pojo_OrderList feederInfo = pojo_orderLists.get(position);
        globalValues = new GlobalValues(context);

        String rs = context.getResources().getString(R.string.Rs);

        holder.textorderid.setText(":    " + feederInfo.getOrder_number());

        holder.textprice.setText(":    " + rs + feederInfo.getGrand_total());
        holder.textpayment.setText(":    " + feederInfo.getPayment_mode());
        // The date line is the localized ordered-on label, a space, then the order date passed
        // through Date_format.date_date.
        String strdate = context.getString(R.string.ordered_on) + " " + Date_format.date_date(feederInfo.getOrder_date());
        holder.textdate.setText(strdate);
        holder.textstatus.setText(":    " + feederInfo.getOrder_status_name());
        // Colour is chosen by the exact display name, not the status id: "Order Placed" is blue,
        // "Delivered" is green, and every other name is red, including the same words in another
        // case or language.
        if (feederInfo.getOrder_status_name().equals("Order Placed")) {
            holder.textstatus.setTextColor(context.getResources().getColor(R.color.blue_800));
        } else if (feederInfo.getOrder_status_name().equals("Delivered")) {
            holder.textstatus.setTextColor(context.getResources().getColor(R.color.green_600));
        } else {
            holder.textstatus.setTextColor(context.getResources().getColor(R.color.red_500));
        }


        // The listener is replaced on every bind, so a reused card always refers to its current
        // order.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders with status 7 or 2 cannot be opened
                if (!feederInfo.getOrder_status_id().equals("7") && !feederInfo.getOrder_status_id().equals("2")) {
                    if (mCallback != null) {
                        // The order number goes in the pos slot and the row id in id; type 1 is
                        // the only type this adapter sends.
                        mCallback.onClickedItem(feederInfo.getOrder_number(), feederInfo.getId(), 1);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojo_orderLists.size();
    }

    public interface onItemClick {
        void onClickedItem(String pos, String id, int type);
    }
}
