/*
 * Shows categories as image cards with a name. Tapping a card stores that category's id and name
 * in the "categorydata" shared preferences, then opens Activity_Product_List. The Intent carries
 * no extras; the id and name are passed only through those preferences.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.Activity.Activity_Product_List;
import com.talvedor.naturelife_seller.Pojo.Pojo_category_home;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Categories;

import java.util.ArrayList;

public class Adapter_Categories extends RecyclerView.Adapter<ViewHolder_Categories> {

    private Context context ;
    ArrayList<Pojo_category_home> pojo_category_homes;
    GlobalValues globalValues;

    public Adapter_Categories(Context context, ArrayList<Pojo_category_home> pojo_category_homes)
    {
        this.pojo_category_homes = pojo_category_homes;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder_Categories onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categories, parent, false);
        return new ViewHolder_Categories(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder_Categories viewHolder_categories, int position) {
        final Pojo_category_home pojo_category_home = pojo_category_homes.get(position);
        // A new GlobalValues is created on every bind and is not read in this method.
        globalValues = new GlobalValues(context);

        // Glide crops the image to fill the view and shows black_white_logo until it loads.
        Glide.with(context).load(pojo_category_home.getImage()).centerCrop().placeholder(R.drawable.black_white_logo).into(viewHolder_categories.imgproduct);

        viewHolder_categories.textname.setText(pojo_category_home.getName());

        viewHolder_categories.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so both keys are
                // saved before startActivity runs.
                SharedPreferences.Editor editor_details = context.getSharedPreferences("categorydata", 0).edit();
                editor_details.putString("categoryid", pojo_category_home.getId());
                editor_details.putString("categoryname", pojo_category_home.getName());
                editor_details.commit();

                Intent intent = new Intent(context, Activity_Product_List.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojo_category_homes.size();
    }

}
