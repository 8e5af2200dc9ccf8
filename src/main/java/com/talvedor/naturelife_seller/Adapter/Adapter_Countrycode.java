/*
 * Lists country name and dialing code pairs, one clickable text per row, and passes the chosen
 * pair to whoever supplied onItemClick. The list is held by reference and read directly on each
 * bind.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Countrycode;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Countrycode;

import java.util.ArrayList;

/**
 * Country rows of the login page's country code dialog. A tap reports the name and the code
 * (without "+") with type 1.
 */
public class Adapter_Countrycode extends RecyclerView.Adapter<ViewHolder_Countrycode> {

    private Context context;
    ArrayList<Pojo_Countrycode> pojo_countrycodes;
    onItemClick mCallback;

    public interface onItemClick {
        /**
         * strcode is the bare code exactly as stored; type is always 1 from this adapter.
         */
        void onClickedItem(String Countryname, String strcode, int type);
    }

    public Adapter_Countrycode(Context context, ArrayList<Pojo_Countrycode> pojo_countrycodes, onItemClick mCallback) {
        this.context = context;
        this.pojo_countrycodes = pojo_countrycodes;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder_Countrycode onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_countrycode, parent, false);
        return new ViewHolder_Countrycode(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Countrycode holder, int position) {
        final Pojo_Countrycode pojo_countrycode = pojo_countrycodes.get(position);

        // A name and code of "India" and "91" display as "India (+91)"; the "+" exists only in the
        // displayed text.
        holder.textcountry.setText(pojo_countrycode.getCountryname() + " (+" + pojo_countrycode.getCountrycode() + ")");

        // The listener is on textcountry, so that text view is the tap target.
        holder.textcountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null callback the tap does nothing.
                if (mCallback != null)
                    mCallback.onClickedItem(pojo_countrycode.getCountryname(), pojo_countrycode.getCountrycode(), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojo_countrycodes.size();
    }
}
