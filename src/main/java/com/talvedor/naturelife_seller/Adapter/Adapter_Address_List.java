/*
 * Binds saved addresses into RecyclerView rows that show name, phone and address, and turns taps
 * on a row into callbacks carrying the address id and an action type. Delete sends type 1 and edit
 * sends type 2. Both the card and its radio button send type 3. The caller given to the
 * constructor decides what each type does.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Address_List;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Address_List;

import java.util.ArrayList;

public class Adapter_Address_List extends RecyclerView.Adapter<ViewHolder_Address_List> {

    onItemClick mCallback;
    String locatelanguage;
    private Context context;
    ArrayList<Pojo_Address_List> pojo_address_lists;
    GlobalValues globalValues;

    /**
     * Every call in this adapter passes value as an empty string; data_id is the id of the bound
     * Pojo_Address_List.
     */
    public interface onItemClick{
        void onClickedItem (String value, String data_id, int type);
    }
    public Adapter_Address_List(Context context, ArrayList<Pojo_Address_List> pojo_address_lists,onItemClick mCallback)
    {
        this.pojo_address_lists = pojo_address_lists;
        this.context = context;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder_Address_List onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new ViewHolder_Address_List(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_Address_List holder_address_list, final int position) {
        final Pojo_Address_List pojo_address_list = pojo_address_lists.get(position);

        // A new GlobalValues is created on every bind and is not read in this method.
        globalValues = new GlobalValues(context);

        holder_address_list.textname.setText(pojo_address_list.getName());

        // The phone label is a fixed English prefix, not a string resource.
        holder_address_list.textphone.setText("Phone : " + pojo_address_list.getPhone());

        holder_address_list.textaddress.setText(pojo_address_list.getAddress());

        holder_address_list.layoutdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.onClickedItem("", pojo_address_list.getId(), 1);
            }
        });
        holder_address_list.layoutedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.onClickedItem("", pojo_address_list.getId(), 2);
            }
        });
        // Tapping the card checks this row's radio button itself before it reports type 3, so a
        // card tap and a radio tap both end in the same selection callback.
        holder_address_list.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder_address_list.radio.setChecked(true);
                if (mCallback != null)
                    mCallback.onClickedItem("", pojo_address_list.getId(), 3);
            }
        });
        // A direct tap on the radio lets the button check itself, so only the callback is sent
        // here.
        holder_address_list.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null)
                    mCallback.onClickedItem("", pojo_address_list.getId(), 3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojo_address_lists.size();
    }

}
