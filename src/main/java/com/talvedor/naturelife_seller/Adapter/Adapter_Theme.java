/*
 * Lists theme names as radio buttons. The button whose index matches the "position" int stored in
 * the "theme" preferences is checked, and index 0 is checked when nothing is stored. A tap does
 * not write the preference here; it only reports the tapped index to the callback.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Language;

import java.util.ArrayList;

public class Adapter_Theme extends RecyclerView.Adapter<ViewHolder_Language> {

    private Context context;
    private onItemClick mCallback;
    private ArrayList<String> arrayList;
    /**
     * Holds the last value read from preferences and is overwritten on each bind.
     */
    int themeposition;


    public Adapter_Theme(Context context, ArrayList<String> arrayList, onItemClick mCallback) {
        this.context = context;
        this.arrayList = arrayList;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder_Language onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new ViewHolder_Language(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Language holder, int position) {

        String feederinfo = arrayList.get(position);

        SharedPreferences theme_sharedpreferences = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        // Read again on every bind, so a newly saved position takes effect once the list is
        // rebound.
        themeposition = theme_sharedpreferences.getInt("position", 0);

        holder.radiobutton.setText(feederinfo);

        if (themeposition == position){
            holder.radiobutton.setChecked(true);
        }

        holder.radiobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // The first argument is always empty and the count is always 1, so only the
                    // position carries information.
                    mCallback.onClickedItem("", position, 1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface onItemClick{
        void onClickedItem(String addressid, int position, int count);
    }
}
