/*
 * Holds the image of one slide. It extends the autoimageslider library's
 * SliderViewAdapter.ViewHolder rather than RecyclerView's, so it serves that library's slider
 * adapter.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.ImageView;

import com.talvedor.naturelife_seller.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

public class ViewHolder_Slider extends SliderViewAdapter.ViewHolder
{
    public ImageView imgproduct;

    public ViewHolder_Slider(View view)
    {
        super(view);

        imgproduct = view.findViewById(R.id.imgproduct);
    }
}
