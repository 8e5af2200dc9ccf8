/*
 * Shows the chosen images, loading each path string with Glide into a centre-cropped thumbnail
 * with a placeholder. A tap on a row's close view passes that row's path to the caller as the name
 * argument, with an empty path argument and action 1. The adapter does not change arrayList
 * itself, so removing the entry and refreshing the list is up to the callback receiver.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Selected_Image;

import java.util.ArrayList;

public class Adapter_Selected_Image extends RecyclerView.Adapter<ViewHolder_Selected_Image> {

    /**
     * Path strings handed to Glide.load, held by reference from the caller and read directly for
     * count and binding.
     */
    ArrayList<String> arrayList;
    private Context context;

    onItemClick mCallback;


    GlobalValues globalValues;

    String locatelanguage;


    public interface onItemClick{
        void onClickedItem(String path, String name, int action);
    }


    public Adapter_Selected_Image(Context context, ArrayList<String> arrayList, onItemClick mCallback) {
        this.context = context;
        this.arrayList = arrayList;
        this.mCallback = mCallback;
    }


    @NonNull
    @Override
    public ViewHolder_Selected_Image onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_image, parent, false);

        return new ViewHolder_Selected_Image(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_Selected_Image holder, final int position) {

        final String feederInfo = arrayList.get(position);

        globalValues = new GlobalValues(context);

        // Logs each bound position and its path under the tag "testing" at error level.
        Log.e("testing","filepath is "+position+" : "+feederInfo);

        Glide.with(context)
                .load(feederInfo)
                .centerCrop()
                .placeholder(R.drawable.black_white_logo)
                .into(holder.imgproduct);


        //On click
        holder.imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCallback != null){
                    // The path travels in the second argument; the first is always an empty string
                    // from this adapter.
                    mCallback.onClickedItem("",feederInfo,1);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
