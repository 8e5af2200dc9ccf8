/*
 * Feeds image URLs to an auto image slider. Each page loads its item's image with Glide,
 * center-cropped with the logo as placeholder, and tapping it opens the image viewer screen. The
 * list can be replaced, shrunk or grown, and each change calls notifyDataSetChanged so the slider
 * redraws every page.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.Activity.Activity_ImageViewer;
import com.talvedor.naturelife_seller.Pojo.SliderItem;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Slider;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class Adapter_Slider_Image extends SliderViewAdapter<ViewHolder_Slider> {

    private Context context;
    private ArrayList<SliderItem> mSliderItems;

    public Adapter_Slider_Image(Context context, ArrayList<SliderItem> mSliderItems) {
        this.context = context;
        this.mSliderItems = mSliderItems;
    }

    /**
     * Swaps in a new list reference. Later deleteItem and addItem calls then change that new list,
     * which the caller still shares.
     */
    public void renewItems(ArrayList<SliderItem> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    /**
     * Removes by index, so position must lie from 0 to getCount() - 1, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(SliderItem sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder_Slider onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider_image, null);
        return new ViewHolder_Slider(inflate);
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder_Slider viewHolder, final int position) {

        SliderItem sliderItem = mSliderItems.get(position);
        Glide.with(context).load(sliderItem.getImgurl()).centerCrop().placeholder(R.drawable.black_white_logo).into(viewHolder.imgproduct);
        Log.e("testing","image is : "+sliderItem.getImgurl());

        viewHolder.imgproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the tapped image and its URL are not passed to
                // the viewer.
                context.startActivity(new Intent(context, Activity_ImageViewer.class));
            }
        });
    }
}
