/*
 * Fills grid cells for an image picker: each cell loads the Image's path through Glide into a
 * square of the inherited size, with an overlay view and a checkmark foreground that reflect its
 * isSelected flag. Recycled cells reuse the ViewHolder kept in the view tag, so lookups happen
 * only on first inflation.
 */
package com.pridedex.multipleimageselect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pridedex.multipleimageselect.R;
import com.pridedex.multipleimageselect.models.Image;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomImageSelectAdapter extends CustomGenericAdapter<Image>
{

	/**
	 * Constructor fot Adapter with Context and List of Images
	 *
	 * @param context
	 * @param images
	 */
	public CustomImageSelectAdapter(Context context, ArrayList<Image> images)
	{
		super(context, images);
	}

	/**
	 * Covers the single-argument Resources.getDrawable call used for the checkmark below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		if (view == null)
		{
			view = layoutInflater.inflate(R.layout.grid_view_item_image_select, null);

			holder = new ViewHolder();

			holder.imageView = (ImageView) view.findViewById(R.id.image_view_image_select);
			holder.view = view.findViewById(R.id.view_alpha);

			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		holder.imageView.getLayoutParams().width = size;
		holder.imageView.getLayoutParams().height = size;
		// The overlay gets the same square as the image so it covers it exactly when dimmed.
		holder.view.getLayoutParams().width = size;
		holder.view.getLayoutParams().height = size;

		// Both branches set the alpha and the foreground, so a recycled cell that showed a
		// selected image is reset when bound to an unselected one. The FrameLayout casts rely on
		// the root of grid_view_item_image_select being a FrameLayout.
		if (arrayList.get(position).isSelected)
		{
			holder.view.setAlpha(0.5f);
			((FrameLayout) view).setForeground(context.getResources().getDrawable(R.drawable.ic_done_white));
		}
		else
		{
			holder.view.setAlpha(0.0f);
			((FrameLayout) view).setForeground(null);
		}

		Glide.with(context).load(arrayList.get(position).path).placeholder(R.drawable.image_placeholder)
				.into(holder.imageView);
		return view;
	}

	/**
	 * View holder for the <code>convertView</code> to be used in smooth
	 * scrolling
	 *
	 */
	static private class ViewHolder
	{
		public ImageView imageView;
		public View view;
	}
}
