/*
 * Shows products as checkboxes labelled with the product name and ticked from each item's selected
 * flag, and reports each tick as action 1 and each untick as action 2, with the position and
 * product id. The adapter never writes isSelected itself, so the flag only matches what the user
 * sees if the callback receiver updates it; a recycled row re-binds from that flag.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Promocode_Product;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Promocode_Product;

import java.util.ArrayList;

public class Adapter_Promocode_Product extends RecyclerView.Adapter<ViewHolder_Promocode_Product> {


    private ArrayList<Pojo_Promocode_Product> pojo_promocode_products;
    private Context context;

    private onItemClick mCallback;

    String locatelanguage;


    public interface onItemClick{
        void onClickedItem(int position, String id, int action);
    }


    public Adapter_Promocode_Product(Context context, ArrayList<Pojo_Promocode_Product> pojo_promocode_products, onItemClick mCallback) {
        this.context = context;
        this.pojo_promocode_products = pojo_promocode_products;
        this.mCallback = mCallback;
    }


    @NonNull
    @Override
    public ViewHolder_Promocode_Product onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promocode_product, parent, false);
        return new ViewHolder_Promocode_Product(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Promocode_Product holder, final int position) {

        final Pojo_Promocode_Product feederInfo = pojo_promocode_products.get(position);

        holder.checkbox.setText(feederInfo.getName());

        // Detach the listener of a recycled row so setting the state doesn't report it for the old item
        holder.checkbox.setOnCheckedChangeListener(null);

        // Both branches set the state explicitly because a recycled checkbox still carries the
        // previous item's tick.
        if (feederInfo.isSelected()){
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }

        // Attached after the state is restored, so only changes made after binding reach the
        // callback; it captures this binding's position and item.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // b is the new checked state: true sends action 1, false sends action 2.
                if (b){
                    if (mCallback != null){
                        mCallback.onClickedItem(position,feederInfo.getId(),1);
                    }
                } else {
                    if (mCallback != null){
                        mCallback.onClickedItem(position,feederInfo.getId(),2);
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return pojo_promocode_products.size();
    }

}
