/*
 * Shows a list of strings as rows of the item_promocodelist_products layout, each row setting its
 * text view to the string at that position. The list is held by reference, so its size and
 * contents at bind time decide what appears.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Promocodelist_Products;

import java.util.ArrayList;

public class Adapter_Promocodelist_Products extends RecyclerView.Adapter<ViewHolder_Promocodelist_Products> {

    /**
     * Row texts in display order, read directly by getItemCount and onBindViewHolder.
     */
    ArrayList<String> strings;
    private Context context;

    onItemClick mCallback;


    public interface onItemClick{
        void onClickedItem(String id, String name, int action);
    }


    public Adapter_Promocodelist_Products(Context context, ArrayList<String> strings, onItemClick mCallback) {
        this.context = context;
        this.strings = strings;
        this.mCallback = mCallback;
    }


    @NonNull
    @Override
    public ViewHolder_Promocodelist_Products onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promocodelist_products,parent,false);
        return new ViewHolder_Promocodelist_Products(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Promocodelist_Products holder, final int position) {

        final String feederInfo = strings.get(position);

        holder.textproduct.setText(feederInfo);

    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

}
