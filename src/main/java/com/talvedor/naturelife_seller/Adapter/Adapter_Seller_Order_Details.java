/*
 * Binds one order's products into rows showing name, image, price, quantity and a five-stage
 * progress track (placed, received, packed, dispatched, delivered). A stage turns green and shows
 * its formatted time when its timestamp is not the literal string "null". A single action button
 * under the track shows a label picked from the first missing stage. Tapping it sends the
 * product's status id plus one, with the row id, to the onItemClick callback supplied by the
 * hosting screen. The list is kept by reference, not copied, so the host must notify the adapter
 * after changing it.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.Pojo.Pojo_Order_Details;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.Date_format;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Order_Details;

import java.util.ArrayList;

public class Adapter_Seller_Order_Details extends RecyclerView.Adapter<ViewHolder_Order_Details> {
    ArrayList<Pojo_Order_Details> pojo_order_details;
    /**
     * May be null; the click handler checks before calling, so with no callback the action button
     * does nothing.
     */
    onItemClick mCallback;
    /**
     * Used at bind time for strings, drawables and Glide image loads.
     */
    private Context context;

    public Adapter_Seller_Order_Details(Context context, ArrayList<Pojo_Order_Details> pojo_order_details, onItemClick mCallback) {
        this.context = context;
        this.pojo_order_details = pojo_order_details;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder_Order_Details onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seller_order_details, parent, false);

        return new ViewHolder_Order_Details(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Order_Details holder, int position) {
        // feederInfo is final so the click listener created below can capture it; the listener is
        // replaced on every bind, so a reused row never acts on an earlier product.
        final Pojo_Order_Details feederInfo = pojo_order_details.get(position);
        String rs = context.getResources().getString(R.string.Rs);

        holder.textproductname.setText(feederInfo.getName());
        Glide.with(context)
                .load(feederInfo.getImage())
                .centerCrop()
                .placeholder(R.drawable.black_white_logo)
                .into(holder.imgproduct);
        // Price is the currency string from resources followed directly by the raw actual price,
        // with no spacing or number formatting.
        holder.textproductprice.setText(rs + feederInfo.getActual_price());
        holder.textquantity.setText(context.getString(R.string.quantity1) + " : " + feederInfo.getQuantity());

        // Every stage sets its background, icon and date in both branches because the holder may
        // be reused from a row in another state; dropping an else branch would leave an old green
        // circle and date showing.
        if (!feederInfo.getPlaced_at().equals("null")) {
            holder.layoutplaced.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_green));
            holder.imgplaced.setVisibility(View.VISIBLE);
            holder.textplaceddate.setText(Date_format.datewithtime_datewithtime(feederInfo.getPlaced_at()));
            holder.textplaceddate.setVisibility(View.VISIBLE);
        } else {
            holder.layoutplaced.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_grey));
            holder.imgplaced.setVisibility(View.GONE);
            holder.textplaceddate.setVisibility(View.GONE);
        }

        if (!feederInfo.getReceived_at().equals("null")) {
            holder.layoutreceived.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_green));
            holder.imgreceived.setVisibility(View.VISIBLE);
            holder.textreceiveddate.setText(Date_format.datewithtime_datewithtime(feederInfo.getReceived_at()));
            holder.textreceiveddate.setVisibility(View.VISIBLE);
        } else {
            holder.layoutreceived.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_grey));
            holder.imgreceived.setVisibility(View.GONE);
            holder.textreceiveddate.setVisibility(View.GONE);
        }

        if (!feederInfo.getPacked_at().equals("null")) {
            holder.layoutpacked.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_green));
            holder.imgpacked.setVisibility(View.VISIBLE);
            holder.textpackeddate.setText(Date_format.datewithtime_datewithtime(feederInfo.getPacked_at()));
            holder.textpackeddate.setVisibility(View.VISIBLE);
        } else {
            holder.layoutpacked.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_grey));
            holder.imgpacked.setVisibility(View.GONE);
            holder.textpackeddate.setVisibility(View.GONE);
        }

        if (!feederInfo.getDispatched_at().equals("null")) {
            holder.layoutdispatch.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_green));
            holder.imgdispatch.setVisibility(View.VISIBLE);
            holder.textdispatchdate.setText(Date_format.datewithtime_datewithtime(feederInfo.getDispatched_at()));
            holder.textdispatchdate.setVisibility(View.VISIBLE);
        } else {
            holder.layoutdispatch.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_grey));
            holder.imgdispatch.setVisibility(View.GONE);
            holder.textdispatchdate.setVisibility(View.GONE);
        }

        if (!feederInfo.getDelivered_at().equals("null")) {
            holder.layoutdelivered.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_green));
            holder.imgdelivered.setVisibility(View.VISIBLE);
            holder.textdelivereddate.setText(Date_format.datewithtime_datewithtime(feederInfo.getDelivered_at()));
            holder.textdelivereddate.setVisibility(View.VISIBLE);
            // The delivered stage also flips deliveredlayout the other way: hidden once delivered,
            // shown while delivery is pending.
            holder.deliveredlayout.setVisibility(View.GONE);
        } else {
            holder.layoutdelivered.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_grey));
            holder.imgdelivered.setVisibility(View.GONE);
            holder.textdelivereddate.setVisibility(View.GONE);
            holder.deliveredlayout.setVisibility(View.VISIBLE);
        }

        // Reset to visible on each bind because the fully progressed case below hides it and the
        // holder can be reused.
        holder.textdelivered.setVisibility(View.VISIBLE);
        // The nested checks take the label from the first missing stage. No received time gives
        // orange order-received; received but not packed gives blue product-packed; packed but not
        // dispatched gives green product-dispatched; with all three present the button is hidden.
        // The placed and delivered times play no part in this choice.
        if (!feederInfo.getReceived_at().equals("null")) {
            if (!feederInfo.getPacked_at().equals("null")) {
                if (!feederInfo.getDispatched_at().equals("null")) {
                    holder.textdelivered.setVisibility(View.GONE);
                } else {
                    holder.textdelivered.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_green));
                    holder.textdelivered.setText(R.string.product_dispatched);
                }
            } else {
                holder.textdelivered.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_blue));
                holder.textdelivered.setText(R.string.product_packed);
            }
        } else {
            holder.textdelivered.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_orange));
            holder.textdelivered.setText(R.string.order_received);
        }

        holder.textdelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request moving the product to the next status
                int productstatusid = Integer.parseInt(feederInfo.getProduct_status_id());
                // Worked example: a product_status_id of "3" sends "4" as the first callback
                // argument with type 1; a non-numeric id makes Integer.parseInt throw
                // NumberFormatException before the callback runs.
                int nextstatusid = productstatusid + 1;

                if (mCallback != null) {
                    mCallback.onClickedItem(String.valueOf(nextstatusid), feederInfo.getId(), 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojo_order_details.size();
    }

    /**
     * Hosts implement this to receive taps; in this adapter the first argument carries the next
     * status id as text and type is always 1.
     */
    public interface onItemClick {
        void onClickedItem(String pos, String id, int type);
    }
}
