/*
 * Holds one discussion post row: name, description, like, share and "more" texts, an image, and
 * the comments layout. The constructor resolves them by id once; its lookup order differs from the
 * field order, which has no effect since each lookup is independent.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Discussion_Product extends RecyclerView.ViewHolder {

    public TextView textname;
    public TextView textdescription;
    public TextView textlike;
    public TextView textshare;
    public ImageView image;
    public LinearLayout layoutcomments;
    public TextView textmore;

    public ViewHolder_Discussion_Product(@NonNull View itemView) {
        super(itemView);

        textname=itemView.findViewById(R.id.textname);
        textlike=itemView.findViewById(R.id.textlike);
        textshare=itemView.findViewById(R.id.textshare);
        image=itemView.findViewById(R.id.image);
        textdescription=itemView.findViewById(R.id.textdescription);
        layoutcomments=itemView.findViewById(R.id.layoutcomments);
        textmore=itemView.findViewById(R.id.textmore);

    }
}
