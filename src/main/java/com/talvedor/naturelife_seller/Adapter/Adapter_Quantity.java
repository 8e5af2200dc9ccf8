/*
 * Shows a product's sizes as selectable chips and highlights the row whose position equals index.
 * A tap reports the position and product id with value 1 to the caller, stores the tapped position
 * in index and calls notifyDataSetChanged, so every visible row re-binds and picks its theme or
 * grey styling again.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Quantity;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.DbHelper;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_quantity;

import java.util.ArrayList;

public class Adapter_Quantity extends RecyclerView.Adapter<ViewHolder_quantity> {


    private ArrayList<Pojo_Quantity> pojo_quantities;
    private Context context;

    private onItemClick mCallback;

    DbHelper dbHelper;
    SQLiteDatabase db;
    GlobalValues globalValues;

/**
 * Highlighted position; starting at 0 means the first size is highlighted before any tap.
 */
int index = 0;


    public interface onItemClick{

        void onClickedItem(int position , String id, int value);

    }


    public Adapter_Quantity(Context context, ArrayList<Pojo_Quantity> pojo_quantities, onItemClick mCallback) {

        this.context = context;
        this.pojo_quantities = pojo_quantities;
        this.mCallback = mCallback;

    }


    @NonNull
    @Override
    public ViewHolder_quantity onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quantity,parent,false);

        return new ViewHolder_quantity(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_quantity holder, final int position) {

        dbHelper = new DbHelper(context);
        db = dbHelper.getWritableDatabase();
        globalValues = new GlobalValues(context);

        final Pojo_Quantity list = pojo_quantities.get(position);

        holder.textquantity.setText(list.getSize());

        // Each bind sets both text colour and background, so a recycled row does not keep an
        // earlier highlight.
        if (index == position){
            holder.textquantity.setTextColor(context.getResources().getColor(R.color.theme));
            holder.textquantity.setBackground(context.getResources().getDrawable(R.drawable.shape_green_stroke_with_radius));
        } else {
            holder.textquantity.setTextColor(context.getResources().getColor(R.color.grey_600));
            holder.textquantity.setBackground(context.getResources().getDrawable(R.drawable.shape_grey_stroke_with_radius));
        }

        holder.textquantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCallback != null){
                    // The callback runs before index changes, so the caller sees the tap before
                    // the list is redrawn.
                    mCallback.onClickedItem(position,list.getProduct_id(),1);
                }

                index = position;
                // A full refresh rather than a single-item update, because the row that was
                // highlighted before also has to lose its styling.
                notifyDataSetChanged();

            }
        });


    }

    @Override
    public int getItemCount() {
        return pojo_quantities.size();
    }


}
