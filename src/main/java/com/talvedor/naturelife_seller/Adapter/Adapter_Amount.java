/*
 * Shows a list of plain strings, each as tappable text in an item_amount row, and reports a tapped
 * one through the onItemClick callback with its position, its text and type 1.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Amount;

import java.util.ArrayList;

public class Adapter_Amount extends RecyclerView.Adapter<ViewHolder_Amount> {

    private Context context;
    private onItemClick mCallback;
    private ArrayList<String> strings;
    GlobalValues globalValues;
    int index = 0;

    /**
     * position is the adapter position captured at bind time; id is the string shown in that row.
     */
    public interface onItemClick {
        void onClickedItem(int position, String id, int type);
    }

    public Adapter_Amount(Context context, ArrayList<String> strings, onItemClick mCallback) {
        this.context = context;
        this.strings = strings;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder_Amount onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_amount, parent, false);
        return new ViewHolder_Amount(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Amount viewHolder_amount, final int position) {

        globalValues = new GlobalValues(context);
        // The string serves both as the text shown and as the id passed back on a tap.
        final String id = strings.get(position);

            viewHolder_amount.textquantity.setText(id);


        viewHolder_amount.textquantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.onClickedItem(position, id, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }
}
