/*
 * Keeps the item list, an inflater and the cell size shared by the picker's grid adapters, leaving
 * view building to subclasses. The activity calls setLayoutParams before attaching an adapter, so
 * the size is already set when cells are created.
 */
package com.pridedex.multipleimageselect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the picker's grid adapters: the items, the inflater, and the side length of a grid cell.
 */
public abstract class CustomGenericAdapter<T> extends BaseAdapter
{
	/**
	 * Held by reference as passed in, so edits the activity makes to its list appear here after
	 * notifyDataSetChanged.
	 */
	protected ArrayList<T> arrayList;
	protected Context context;
	protected LayoutInflater layoutInflater;
	/** Width and height of a cell's image, in pixels */
	protected int size;

	public CustomGenericAdapter(Context context, ArrayList<T> arrayList)
	{
		this.arrayList = arrayList;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return arrayList.size();
	}

	@Override
	public T getItem(int position)
	{
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the row id, so ids shift whenever the list changes.
		return position;
	}

	public void setLayoutParams(int size)
	{
		this.size = size;
	}
}
