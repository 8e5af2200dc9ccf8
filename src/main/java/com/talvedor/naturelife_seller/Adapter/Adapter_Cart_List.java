/*
 * Binds cart items into RecyclerView rows with an image, name, unit price, line total and a
 * quantity counter that can be changed in place. Each row keeps its own count in a one-element
 * array that the plus and minus listeners share. Every change redraws the count and total locally,
 * then reports through the callback. The delete icon reports only the cart row id. The adapter
 * never edits the list itself; changes leave only through the callback.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.Pojo.Pojo_Cart_List;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Cart_List;

import java.util.ArrayList;

public class Adapter_Cart_List extends RecyclerView.Adapter<ViewHolder_Cart_List> {

    onItemClick mCallback;
    String locatelanguage;
    private Context context ;
    ArrayList<Pojo_Cart_List> pojo_cart_lists;
    GlobalValues globalValues;

    /**
     * Minus and plus call it with the new count, product id, unit price and cart row id in that
     * order, plus type 2. Delete passes three empty strings and the cart row id, with type 1.
     */
    public interface onItemClick{
        void onClickedItem (String value, String data_id, String product_id, String currentprice, int type);
    }

    public Adapter_Cart_List(Context context, ArrayList<Pojo_Cart_List> pojo_cart_lists,onItemClick mCallback)
    {
        this.pojo_cart_lists = pojo_cart_lists;
        this.context = context;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder_Cart_List onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_list, parent, false);
        return new ViewHolder_Cart_List(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_Cart_List holder_cart_list, final int position) {
        final Pojo_Cart_List pojo_cart_list = pojo_cart_lists.get(position);
        globalValues = new GlobalValues(context);
        final String Rs = context.getResources().getString(R.string.Rs);

        // A one-element array lets the anonymous listeners change the count, since captured locals
        // must be final. Integer.parseInt throws NumberFormatException if the quantity text is not
        // a whole number.
        final int[] count = {Integer.parseInt(pojo_cart_list.getQuantity())};
        // The unit price string is captured once per bind and is used for every total the
        // listeners recompute.
        final String price = pojo_cart_list.getActual_price();
        // Glide crops the image to fill the view and shows black_white_logo until it loads.
        Glide.with(context).load(pojo_cart_list.getImage()).centerCrop().placeholder(R.drawable.black_white_logo).into(holder_cart_list.imgproduct);

        holder_cart_list.textproductname.setText(pojo_cart_list.getName());

        holder_cart_list.textproductprice.setText(Rs + pojo_cart_list.getActual_price());

        holder_cart_list.texttotalprice.setText(Rs + pojo_cart_list.getTotal_price());

        holder_cart_list.textcount.setText(String.valueOf(count[0]));

        // A count above 1 tints the minus icon blue_800 to show that it can be pressed.
        if (count[0] > 1)
            holder_cart_list.imgminus.setColorFilter(ContextCompat.getColor(context, R.color.blue_800), PorterDuff.Mode.SRC_IN);

        holder_cart_list.imgminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button never takes the count below 1; at 1 a tap does nothing.
                if (count[0] > 1){
                    count[0]--;

                    holder_cart_list.textcount.setText(String.valueOf(count[0]));

                    // The new total is unit price times count, appended as a raw double. Example:
                    // unit 45.5 and count 2 give "91.0" after Rs. The total shown at bind comes
                    // from getTotal_price instead.
                    double a = Double.parseDouble(price);
                    double b = count[0];
                    holder_cart_list.texttotalprice.setText(Rs + (a * b));

                    // Once the count reaches 1 the minus icon turns grey_600.
                    if (count[0] > 1)
                        holder_cart_list.imgminus.setColorFilter(ContextCompat.getColor(context, R.color.blue_800), PorterDuff.Mode.SRC_IN);
                    else
                        holder_cart_list.imgminus.setColorFilter(ContextCompat.getColor(context, R.color.grey_600), PorterDuff.Mode.SRC_IN);

                    if (mCallback != null)
                        mCallback.onClickedItem(String.valueOf(count[0]), pojo_cart_list.getProduct_id(), pojo_cart_list.getActual_price(), pojo_cart_list.getId(), 2);
                }
            }
        });

        holder_cart_list.imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus has no upper limit; each tap adds one and reports the new count.
                count[0]++;

                holder_cart_list.textcount.setText(String.valueOf(count[0]));

                double a = Double.parseDouble(price);
                double b = count[0];
                holder_cart_list.texttotalprice.setText(Rs + (a * b));

                if (count[0] > 1)
                    holder_cart_list.imgminus.setColorFilter(ContextCompat.getColor(context, R.color.blue_800), PorterDuff.Mode.SRC_IN);
                else
                    holder_cart_list.imgminus.setColorFilter(ContextCompat.getColor(context, R.color.grey_600), PorterDuff.Mode.SRC_IN);

                if (mCallback != null)
                    mCallback.onClickedItem(String.valueOf(count[0]), pojo_cart_list.getProduct_id(), pojo_cart_list.getActual_price(),pojo_cart_list.getId(), 2);
            }
        });
        holder_cart_list.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.onClickedItem("", "", "",pojo_cart_list.getId(), 1);
            }
        });

    }

    @Override
    public int getItemCount() {
        return pojo_cart_lists.size();
    }

}
