/*
 * Lists items to be rated, each with name, order id, image, a rating bar and a review box, and
 * records the user's input in the static map Fragment_Home.map keyed by item id. The rating
 * listener and the text watcher each build a fresh Pojo_Rating_Home_Applied from the row's current
 * rating and trimmed review text and put it into the map, so the latest change from either input
 * replaces that item's entry. Reading the collected ratings back out of the map is done by
 * Fragment_Home, not by this adapter.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.Fragment.Fragment_Home;
import com.talvedor.naturelife_seller.Pojo.Pojo_Rating_Home;
import com.talvedor.naturelife_seller.Pojo.Pojo_Rating_Home_Applied;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Rating_Home;

import java.util.ArrayList;

public class Adapter_Rating_Home extends RecyclerView.Adapter<ViewHolder_Rating_Home> {


    ArrayList<Pojo_Rating_Home> pojo_rating_homes;
    private Context context;

    onItemClick mCallback;

    GlobalValues globalValues;

    String locatelanguage;


    public interface onItemClick{
        void onClickedItem(String id, String orderid, int action);

    }


    public Adapter_Rating_Home(Context context, ArrayList<Pojo_Rating_Home> pojo_rating_homes, onItemClick mCallback) {
        this.context = context;
        this.pojo_rating_homes = pojo_rating_homes;
        this.mCallback = mCallback;
    }


    @NonNull
    @Override
    public ViewHolder_Rating_Home onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rating_home, parent, false);
        return new ViewHolder_Rating_Home(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_Rating_Home holder, int position) {

        final Pojo_Rating_Home feederInfo = pojo_rating_homes.get(position);

        holder.textname.setText(feederInfo.getName());

        holder.textorderid.setText(context.getString(R.string.order_id)+" : "+feederInfo.getOrderid());

        // Centre-cropped load showing black_white_logo while loading and logo if the load fails.
        Glide.with(context)
                .load(feederInfo.getImage())
                .centerCrop()
                .placeholder(R.drawable.black_white_logo)
                .error(R.drawable.logo)
                .into(holder.image);

        // Records the new value v together with whatever review text is in the box at that moment;
        // fromuser is not checked, so programmatic changes are recorded too.
        holder.ratingbarvalue.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean fromuser) {


                    Log.e("testing","your selected value is :"+v);

                    Pojo_Rating_Home_Applied pojo_rating_home_applied = new Pojo_Rating_Home_Applied();
                    pojo_rating_home_applied.setRating(v);
                    pojo_rating_home_applied.setReview(holder.edittext.getText().toString().trim());

                    // put replaces any earlier entry for the same id, so the map keeps one rating
                    // and review per item.
                    Fragment_Home.map.put(feederInfo.getId(),pojo_rating_home_applied);


            }
        });

        // The previous binding's watcher is kept in the view tag; removing it stops a recycled box
        // from writing into the old item's entry, since text watchers are added, unlike the rating
        // listener which is replaced.
        if (holder.edittext.getTag() instanceof TextWatcher) {
            holder.edittext.removeTextChangedListener((TextWatcher) holder.edittext.getTag());
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                Pojo_Rating_Home_Applied pojo_rating_home_applied = new Pojo_Rating_Home_Applied();
                // Reads the bar's current value so a review typed after rating keeps that rating.
                pojo_rating_home_applied.setRating(holder.ratingbarvalue.getRating());
                pojo_rating_home_applied.setReview(holder.edittext.getText().toString().trim());

                Fragment_Home.map.put(feederInfo.getId(),pojo_rating_home_applied);

            }
        };
        holder.edittext.addTextChangedListener(watcher);
        // Kept in the tag so the next bind of this holder can find and remove it.
        holder.edittext.setTag(watcher);


    }

    @Override
    public int getItemCount() {
        return pojo_rating_homes.size();
    }

}
