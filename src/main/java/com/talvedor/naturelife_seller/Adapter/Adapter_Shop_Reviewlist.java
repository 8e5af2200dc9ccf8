/*
 * Binds shop review records to rating rows. Each row shows a star rating, a time text made by
 * Date_format.date_date from the review date, the reviewer's name and an optional description. The
 * rating, name and description checks all treat the text "null" as a missing value.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Shop_Reviewlist;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.Date_format;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Shop_Reviewlist;

import java.util.ArrayList;

public class Adapter_Shop_Reviewlist extends RecyclerView.Adapter<ViewHolder_Shop_Reviewlist> {

    private Context context;
    onItemClick mCallback;
    ArrayList<Pojo_Shop_Reviewlist> pojo_shop_reviewlists;
    GlobalValues globalValues;
    String locatelanguage;


    public Adapter_Shop_Reviewlist(Context context, ArrayList<Pojo_Shop_Reviewlist> pojo_shop_reviewlists, onItemClick mCallback) {
        this.context = context;
        this.pojo_shop_reviewlists = pojo_shop_reviewlists;
        this.mCallback = mCallback;
    }
    @NonNull
    @Override
    public ViewHolder_Shop_Reviewlist onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_rating, parent, false);
        return new ViewHolder_Shop_Reviewlist(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Shop_Reviewlist holder, int position) {

        Pojo_Shop_Reviewlist feederInfo = pojo_shop_reviewlists.get(position);
        globalValues = new GlobalValues(context);

        // A missing, empty, "null" or "0" rating still shows the bar, set to zero stars. A value
        // such as "4.5" fills four and a half stars.
        if (feederInfo.getRating() != null && !feederInfo.getRating().equals("null") && feederInfo.getRating().length() != 0 && !feederInfo.getRating().equals("0")) {
            holder.rating.setVisibility(View.VISIBLE);
            float ratingvalue = Float.parseFloat(feederInfo.getRating());
            holder.rating.setRating(ratingvalue);
        } else{
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setRating(Float.parseFloat("0"));
        }

        holder.textago.setText(Date_format.date_date(feederInfo.getDate()));

        // A blank or "null" name falls back to the unknown string resource instead of showing raw
        // text.
        if (feederInfo.getName().isEmpty() || feederInfo.getName().equals("null")) {
            holder.texttitle.setText(R.string.unknown);
        } else {
            holder.texttitle.setText(feederInfo.getName());
        }

        // The description line is removed from the layout when there is no text. It is made
        // visible again otherwise, because rows are reused and may carry a hidden state from an
        // earlier binding.
        if (feederInfo.getDescription().isEmpty() || feederInfo.getDescription().equals("null")) {
            holder.textdesc.setVisibility(View.GONE);
        }else{
            holder.textdesc.setVisibility(View.VISIBLE);
            holder.textdesc.setText(feederInfo.getDescription());
        }
    }

    @Override
    public int getItemCount() {
        return pojo_shop_reviewlists.size();
    }

    public interface onItemClick {
        void onClickedItem(String tag, String data, int position);
    }
}
