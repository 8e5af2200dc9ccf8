/*
 * Binds the caller's list of cart entries to order-line rows and forwards delete taps to the owner
 * through onItemClick. The list is held by reference, so getItemCount and binding always read its
 * current contents. The adapter does not remove rows itself; the owner has to change the list and
 * notify.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.Pojo.Pojo_Cart_List;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Confirm_Order;

import java.util.ArrayList;

/**
 * The order lines on the confirm-order page. A line that can't be delivered to the chosen address
 * shows textsorry. The delete image reports the cart id with type 1, which removes it from the cart.
 */
public class Adapter_Confirm_Order extends RecyclerView.Adapter<ViewHolder_Confirm_Order> {

    onItemClick mCallback;
    private Context context;
    ArrayList<Pojo_Cart_List> pojo_cart_lists;

    public interface onItemClick {
        /**
         * id receives the product id and cartid the cart entry id; this adapter only ever sends
         * type 1.
         */
        void onClickedItem(String id, String cartid, int type);
    }

    public Adapter_Confirm_Order(Context context, ArrayList<Pojo_Cart_List> pojo_cart_lists, onItemClick mCallback) {
        this.pojo_cart_lists = pojo_cart_lists;
        this.context = context;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder_Confirm_Order onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confirm_order, parent, false);
        return new ViewHolder_Confirm_Order(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Confirm_Order holder, int position) {
        final Pojo_Cart_List pojo_cart_list = pojo_cart_lists.get(position);
        // The currency string is put in front of the price with no separator.
        String Rs = context.getResources().getString(R.string.Rs);

        Glide.with(context).load(pojo_cart_list.getImage()).centerCrop().placeholder(R.drawable.black_white_logo).into(holder.imgproduct);

        holder.textproductname.setText(pojo_cart_list.getName());
        holder.textproductprice.setText(Rs + pojo_cart_list.getActual_price());
        // Shows the quantity1 label, " : " and the count, for example the label followed by " :
        // 3".
        holder.textquantity.setText(context.getString(R.string.quantity1) + " : " + pojo_cart_list.getQuantity());

        // textsorry is set in both branches because rows are recycled; without the GONE branch, a
        // reused row for a deliverable item would keep the message.
        if (pojo_cart_list.isIs_deliverable()) {
            holder.textsorry.setVisibility(View.GONE);
        } else {
            holder.textsorry.setText(R.string.currently_no_delivery_option_for_this_product);
            holder.textsorry.setVisibility(View.VISIBLE);
        }

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null callback the tap does nothing.
                if (mCallback != null)
                    mCallback.onClickedItem(pojo_cart_list.getProduct_id(), pojo_cart_list.getId(), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojo_cart_lists.size();
    }
}
