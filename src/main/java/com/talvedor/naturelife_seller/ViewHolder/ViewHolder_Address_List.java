/*
 * Holds one address row's views for a RecyclerView adapter: name, address and phone text, a radio
 * button, delete and edit controls with their enclosing layouts, and the card. The constructor
 * looks each up once by id so binding reuses them, and an id missing from the inflated layout
 * leaves its field null.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;

public class ViewHolder_Address_List extends RecyclerView.ViewHolder {

   public TextView textname,textaddress,textphone,delete,edit;
   public RadioButton radio;
   public LinearLayout layoutdelete,layoutedit;
   public CardView cardview;

    public ViewHolder_Address_List(@NonNull View itemView) {
        super(itemView);

        textname=itemView.findViewById(R.id.textname);
        textaddress=itemView.findViewById(R.id.textaddress);
        textphone=itemView.findViewById(R.id.textphone);
        delete=itemView.findViewById(R.id.delete);
        edit=itemView.findViewById(R.id.edit);
        radio=itemView.findViewById(R.id.radio);
        cardview=itemView.findViewById(R.id.cardview);
        layoutdelete=itemView.findViewById(R.id.layoutdelete);
        layoutedit=itemView.findViewById(R.id.layoutedit);

    }
}
