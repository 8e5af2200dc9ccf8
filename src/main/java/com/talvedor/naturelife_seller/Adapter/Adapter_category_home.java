/*
 * Shows product categories as tiles with an image and a name. Each bind loads the category image
 * with Glide, with the logo as placeholder. A tap stores the category id and name in the
 * "categorydata" preferences and then starts Activity_Product_List, which is left to read them.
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
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Category_Home;

import java.util.ArrayList;

public class Adapter_category_home extends RecyclerView.Adapter<ViewHolder_Category_Home> {

    private Context context;

    /**
     * Held by reference, so later changes by the caller show once the adapter is notified.
     */
    ArrayList<Pojo_category_home> pojo_category_homes;
    GlobalValues globalValues;


    public Adapter_category_home(Context pContext, ArrayList<Pojo_category_home> pObject) {
        this.context = pContext;
        this.pojo_category_homes = pObject;
    }


    @NonNull
    @Override
    public ViewHolder_Category_Home onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_home, parent, false);
        return new ViewHolder_Category_Home(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Category_Home holder, int position) {

        final Pojo_category_home feederInfo = pojo_category_homes.get(position);
        globalValues = new GlobalValues(context);

        Glide.with(context).load(feederInfo.getImage()).centerCrop().placeholder(R.drawable.black_white_logo).into(holder.category_image);
        holder.category_name.setText(feederInfo.getName());

        // Both keys go out in one synchronous commit, so the id and the name are saved together
        // before the product list starts.
        holder.linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor pref = context.getSharedPreferences("categorydata", Context.MODE_PRIVATE).edit();
                pref.putString("categoryid", feederInfo.getId());
                pref.putString("categoryname", feederInfo.getName());
                pref.commit();
                context.startActivity(new Intent(context, Activity_Product_List.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return pojo_category_homes.size();
    }

}
