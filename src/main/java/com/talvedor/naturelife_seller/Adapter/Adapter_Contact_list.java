/*
 * Binds the caller's list of chat partners to rows showing name, location and a round photo. The
 * partner id goes through shared preferences instead of an Intent extra because
 * Activity_MessageView reads it only from "userdata"/"userid". The list is held by reference, so
 * its current contents drive getItemCount and binding.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.Activity.Activity_MessageView;
import com.talvedor.naturelife_seller.Pojo.Pojo_Contact_List;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Contact_list;

import java.util.ArrayList;

/**
 * The people the signed-in user has chatted with. A tap stores the person's Firebase id in
 * "userdata"/"userid", as the chat notification does, and opens the conversation.
 */
public class Adapter_Contact_list extends RecyclerView.Adapter<ViewHolder_Contact_list> {

    private Context context;
    ArrayList<Pojo_Contact_List> pojo_contact_lists;

    public Adapter_Contact_list(Context context, ArrayList<Pojo_Contact_List> pojo_contact_lists) {
        this.context = context;
        this.pojo_contact_lists = pojo_contact_lists;
    }

    @NonNull
    @Override
    public ViewHolder_Contact_list onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false);
        return new ViewHolder_Contact_list(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Contact_list holder, int position) {
        final Pojo_Contact_List pojo_contact_list = pojo_contact_lists.get(position);

        // Every field is set on each bind, so recycled rows never keep another contact's text.
        holder.text.setText(pojo_contact_list.getUsername());
        holder.textlocation.setText(pojo_contact_list.getLocation());

        // imageurl is "default" until the user uploads a photo, which shows the placeholder.
        Glide.with(context).load(pojo_contact_list.getImageurl()).centerCrop().placeholder(R.drawable.chat_user_png).error(R.drawable.chat_user_png).into(holder.circleimageview);

        holder.linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() writes before startActivity runs, so the new page's getString sees this
                // id; any earlier id under the same key is replaced.
                SharedPreferences.Editor editor = context.getSharedPreferences("userdata", Context.MODE_PRIVATE).edit();
                editor.putString("userid", pojo_contact_list.getId());
                editor.commit();
                // No extras are attached; the chosen contact reaches the chat page only through
                // the preference written above.
                context.startActivity(new Intent(context, Activity_MessageView.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojo_contact_lists.size();
    }
}
