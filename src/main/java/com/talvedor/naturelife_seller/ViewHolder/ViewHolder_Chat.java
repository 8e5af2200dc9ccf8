/*
 * Holds the three text views of one chat row, found by id once when the holder is made, so the
 * adapter can bind each message to them without searching the row again.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

/**
 * One chat bubble, from item_chat_left or item_chat_right: both hold these three ids.
 */
public class ViewHolder_Chat extends RecyclerView.ViewHolder {

    public TextView date, text, textproduct;

    public ViewHolder_Chat(@NonNull View itemView) {
        super(itemView);
        date = itemView.findViewById(R.id.date);
        text = itemView.findViewById(R.id.text);
        textproduct = itemView.findViewById(R.id.textproduct);
    }
}
