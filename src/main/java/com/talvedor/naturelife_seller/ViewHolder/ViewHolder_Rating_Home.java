/*
 * Caches the name and order text views, a text input, a rating bar and a circular image for one
 * list row.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewHolder_Rating_Home extends RecyclerView.ViewHolder
{
    public TextView textname, textorderid;
    /**
     * A recycled holder keeps whatever was typed into this EditText, so binding code has to set or
     * clear it for each position.
     */
    public EditText edittext;
    public RatingBar ratingbarvalue;
    public CircleImageView image;

    public ViewHolder_Rating_Home(View view)
    {
        super(view);

        textname=view.findViewById(R.id.textname);
        textorderid=view.findViewById(R.id.textorderid);
        edittext=view.findViewById(R.id.edittext);
        ratingbarvalue=view.findViewById(R.id.ratingbarvalue);
        image=view.findViewById(R.id.image);
    }
}
