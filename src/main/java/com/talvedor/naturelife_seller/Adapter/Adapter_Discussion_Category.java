/*
 * Feeds a RecyclerView of discussion categories from a caller-owned list, inflating one
 * item_discussion_category row per entry and showing its name. Each bind attaches a fresh click
 * listener to the name text, and that listener forwards the bound position and the category's id
 * to the onItemClick callback. The list is kept by reference, so a caller that edits it must
 * notify the adapter itself.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Discussion_Category;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Discussion_Category;

import java.util.ArrayList;

/**
 * The horizontal category strip of the discussion page. A tap reports the row's position and
 * category id with type 1; the first row, "My feeds", has the id "".
 */
public class Adapter_Discussion_Category extends RecyclerView.Adapter<ViewHolder_Discussion_Category> {

    private Context context;
    ArrayList<Pojo_Discussion_Category> pojo_discussion_categories;
    onItemClick mCallback;

    /**
     * Receives taps from the strip; this adapter always passes 1 as type.
     */
    public interface onItemClick {
        void onClickedItem(int position, String category_id, int type);
    }

    public Adapter_Discussion_Category(Context context, ArrayList<Pojo_Discussion_Category> pojo_discussion_categories, onItemClick mCallback) {
        this.context = context;
        this.pojo_discussion_categories = pojo_discussion_categories;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder_Discussion_Category onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discussion_category, parent, false);
        return new ViewHolder_Discussion_Category(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Discussion_Category holder, final int position) {
        final Pojo_Discussion_Category pojo_discussion_category = pojo_discussion_categories.get(position);

        holder.textcategory.setText(pojo_discussion_category.getName());

        // The listener is replaced on every bind, so a recycled holder reports the row it shows
        // now, not the one it was first made for.
        holder.textcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a callback the tap is ignored.
                if (mCallback != null)
                    mCallback.onClickedItem(position, pojo_discussion_category.getId(), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojo_discussion_categories.size();
    }
}
