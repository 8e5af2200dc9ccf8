/*
 * Fills grid cells for an album picker: each cell shows an album's name and its cover, loaded
 * through Glide and center-cropped into a square whose side is the inherited size field. Recycled
 * cells reuse the ViewHolder stored in the view's tag, so child lookups run only when a cell is
 * first inflated.
 */
package com.pridedex.multipleimageselect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridedex.multipleimageselect.R;
import com.pridedex.multipleimageselect.models.Album;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomAlbumSelectAdapter extends CustomGenericAdapter<Album>
{
	/**
	 * Constructor with Context and List of Albums
	 * 
	 * @param context
	 * @param albums
	 */
	public CustomAlbumSelectAdapter(Context context, ArrayList<Album> albums)
	{
		super(context, albums);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		// A null view means there is no recycled cell, so a new one is inflated and its children
		// are cached in a holder; otherwise the holder stored on the recycled view is reused.
		if (view == null)
		{
			view = layoutInflater.inflate(R.layout.grid_view_item_album_select, null);

			holder = new ViewHolder();

			holder.imageView = (ImageView) view.findViewById(R.id.image_view_album_image);
			holder.textView = (TextView) view.findViewById(R.id.text_view_album_name);

			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		// Set on every call, for new and recycled cells alike, so every cover is a size by size
		// square.
		holder.imageView.getLayoutParams().width = size;
		holder.imageView.getLayoutParams().height = size;

		holder.textView.setText(arrayList.get(position).name);

		// The placeholder stays visible until Glide finishes loading the cover.
		Glide.with(context).load(arrayList.get(position).cover).placeholder(R.drawable.image_placeholder).centerCrop()
				.into(holder.imageView);

		return view;
	}

	/**
	 * View Holder used for smooth scrolling
	 *
	 */
	static private class ViewHolder
	{
		public ImageView imageView;
		public TextView textView;
	}
}
