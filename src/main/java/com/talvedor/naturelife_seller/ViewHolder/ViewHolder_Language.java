/*
 * Holds the single RadioButton of a language row, found by id once when the holder is created so
 * each rebinding reuses it.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Language extends RecyclerView.ViewHolder
{
    public RadioButton radiobutton;

    public ViewHolder_Language(@NonNull View itemView)
    {
        super(itemView);

        radiobutton=itemView.findViewById(R.id.radiobutton);
    }
}
