/*
 * Holds a contact row's views: the main text, a location text, a circular image and the enclosing
 * LinearLayout. Each is found once by id in the constructor, so recycled rows reuse them.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewHolder_Contact_list extends RecyclerView.ViewHolder {

    public TextView text,textlocation;
    public CircleImageView circleimageview;
    public LinearLayout linearlayout;

    public ViewHolder_Contact_list(@NonNull View itemView) {
        super(itemView);
        text=itemView.findViewById(R.id.text);
        textlocation=itemView.findViewById(R.id.textlocation);
        circleimageview=itemView.findViewById(R.id.circleimageview);
        linearlayout=itemView.findViewById(R.id.linearlayout);

    }
}
