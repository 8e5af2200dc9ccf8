/*
 * Holds one TextView and one LinearLayout of a list row, each found once by id when the holder is
 * built.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Search extends RecyclerView.ViewHolder
{

    public TextView textView;
    public LinearLayout linearLayout;
    public ViewHolder_Search(View view)
    {
        super(view);
        // The field names differ from the ids: textView comes from searchtext and linearLayout
        // from linearlayout1.
        textView=view.findViewById(R.id.searchtext);
        linearLayout=view.findViewById(R.id.linearlayout1);
    }
}
