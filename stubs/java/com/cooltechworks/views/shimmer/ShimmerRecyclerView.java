// Stand-in for ShimmerRecyclerView: a RecyclerView that shows plain placeholder rows while loading.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {

    /** Placeholder rows shown while loading */
    private static final int PLACEHOLDER_ROWS = 5;
    /** The adapter put back when loading ends */
    private Adapter actualAdapter;
    /** Grey rows standing in for the content */
    private final Adapter<ViewHolder> shimmerAdapter = new Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            View row = new View(parent.getContext());
            LayoutParams params = new LayoutParams(getLayoutManager().canScrollHorizontally() ? size : LayoutParams.MATCH_PARENT, size);
            params.setMargins(size / 10, size / 10, size / 10, size / 10);
            row.setLayoutParams(params);
            // Rows are plain grey views with no shimmer animation, and their layout and count come
            // from no XML attribute. The library's ShimmerRecyclerView instead animates rows
            // inflated from its shimmer_demo_layout attribute.
            row.setBackgroundColor(Color.LTGRAY);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    };

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShimmerAdapter() {
        if (getAdapter() != shimmerAdapter) {
            actualAdapter = getAdapter();
        }
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        setAdapter(shimmerAdapter);
    }

    public void hideShimmerAdapter() {
        setAdapter(actualAdapter);
    }
}
