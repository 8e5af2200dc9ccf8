/*
 * Lists the available languages as radio buttons, checking the one whose key matches the saved
 * language, and reports taps to the owner through onItemClick. The saved choice is read from the
 * "language" preferences file on every bind, with "en" used when none is stored.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Language;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Language;

import java.util.ArrayList;

public class Adapter_Language extends RecyclerView.Adapter<ViewHolder_Language> {

    private Context context;
    private ArrayList<Pojo_Language> pojo_languages;
    String locatelanguage;

    public interface onItemClick {
        /**
         * Only key carries data: value is always empty and position is always 1, not the row
         * index.
         */
        void onClickedItem(String value,String key,int position);
    }
    private onItemClick mCallback;

    public Adapter_Language(Context context, ArrayList<Pojo_Language> pojoCategories,onItemClick listener) {
        this.context = context;
        this.pojo_languages = pojoCategories;
        this.mCallback=listener;

    }

    @Override
    public ViewHolder_Language onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_language, parent, false);
        return new ViewHolder_Language(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder_Language holder, int position) {
        final Pojo_Language feederInfo =pojo_languages.get(position);

        // Read again on each bind, so a language saved after a tap shows up once rows are rebound.
        SharedPreferences prefs = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = prefs.getString("language", "");

        if (locatelanguage.equals("")) {
            locatelanguage="en";
        }

        holder.radiobutton.setText(feederInfo.getName());

        // Matching is by the item's key, such as "en", not by its display name.
        if (locatelanguage.equals(feederInfo.getKey()))
        {
            holder.radiobutton.setChecked(true);
        }

        holder.radiobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickedItem("",feederInfo.getKey(),1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return pojo_languages.size();
    }


}
