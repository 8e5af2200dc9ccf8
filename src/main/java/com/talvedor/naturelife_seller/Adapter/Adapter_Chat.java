/*
 * Shows chat messages in a RecyclerView, placing a message on the right when its sender is the
 * signed-in Firebase user and on the left otherwise. getItemViewType picks MSG_TYPE_RIGHT or
 * MSG_TYPE_LEFT for each position, and onCreateViewHolder inflates item_chat_right or
 * item_chat_left to match. onBindViewHolder fills the same ViewHolder_Chat fields for both
 * layouts.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.talvedor.naturelife_seller.Pojo.Pojo_Chat;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Chat;

import java.util.ArrayList;

public class Adapter_Chat extends RecyclerView.Adapter<ViewHolder_Chat> {

    private Context context ;
    ArrayList<Pojo_Chat> pojo_chats;
    /**
     * View-type codes returned by getItemViewType; any value other than MSG_TYPE_RIGHT inflates
     * the left layout.
     */
    public static final int MSG_TYPE_LEFT = 0;
    public static final int MSG_TYPE_RIGHT = 1;
    FirebaseUser mUser;

    public Adapter_Chat(Context context, ArrayList<Pojo_Chat> pojo_chats)
    {
        this.pojo_chats = pojo_chats;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder_Chat onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == MSG_TYPE_RIGHT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right, parent, false);
            return new ViewHolder_Chat(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left, parent, false);
            return new ViewHolder_Chat(view);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder_Chat viewHolder_chat, final int position) {
        Pojo_Chat pojo_chat = pojo_chats.get(position);


        viewHolder_chat.textproduct.setVisibility(View.GONE);
        // The product line shows only when product is non-null, non-empty and not the text "null".
        // It then reads the regarding_product text, a colon and the product name.
        if (pojo_chat.getProduct() != null && !pojo_chat.getProduct().equals("null") && !pojo_chat.getProduct().isEmpty()){
            viewHolder_chat.textproduct.setVisibility(View.VISIBLE);
            viewHolder_chat.textproduct.setText(context.getString(R.string.regarding_product) + ": " +pojo_chat.getProduct());
        } else {
            viewHolder_chat.textproduct.setVisibility(View.GONE);
        }

        viewHolder_chat.text.setText(pojo_chat.getMessage());


        viewHolder_chat.date.setText(pojo_chat.getDate());

    }

    @Override
    public int getItemCount() {
        return pojo_chats.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The current user is fetched from FirebaseAuth on every call and its uid is compared with
        // the message sender; a match yields MSG_TYPE_RIGHT.
        mUser = FirebaseAuth.getInstance().getCurrentUser();
        if (pojo_chats.get(position).getSender().equals(mUser.getUid())){
            return MSG_TYPE_RIGHT;
        } else {
            return MSG_TYPE_LEFT;
        }

    }
}
