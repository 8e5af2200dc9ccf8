/*
 * Shows discussion comments in a RecyclerView, reusing the chat row layouts and ViewHolder_Chat.
 * getItemViewType compares each comment's sender with the stored user id to pick the right or left
 * layout, and onCreateViewHolder inflates that layout. onBindViewHolder then fills the message,
 * the date and the optional product line. The list is held by reference, so any change must be
 * followed by a notify call from the caller.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Chat;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Chat;

import java.util.ArrayList;

/**
 * Comments of a discussion post, drawn like chat messages. Here the sender is the server user id,
 * so the signed-in user's own comments (prefs "registeruser"/"registerid") go on the right, and
 * the product field carries the commenter's name.
 */
public class Adapter_Discussion_Comments extends RecyclerView.Adapter<ViewHolder_Chat> {

    private Context context;
    ArrayList<Pojo_Chat> pojo_chats;
    public static final int MSG_TYPE_LEFT = 0;
    public static final int MSG_TYPE_RIGHT = 1;

    public Adapter_Discussion_Comments(Context context, ArrayList<Pojo_Chat> pojo_chats) {
        this.pojo_chats = pojo_chats;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder_Chat onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, and RecyclerView pools holders by type, so a
        // left row is never rebound into a right layout.
        int layout = viewType == MSG_TYPE_RIGHT ? R.layout.item_chat_right : R.layout.item_chat_left;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder_Chat(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Chat viewHolder_chat, int position) {
        Pojo_Chat pojo_chat = pojo_chats.get(position);

        // The literal text "null" counts as empty too, so a value stored as that string hides the
        // line instead of showing the word.
        if (pojo_chat.getProduct() != null && !pojo_chat.getProduct().equals("null") && !pojo_chat.getProduct().isEmpty()) {
            viewHolder_chat.textproduct.setVisibility(View.VISIBLE);
            viewHolder_chat.textproduct.setText(pojo_chat.getProduct());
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
        // Read from preferences on every call, so a change of signed-in user takes effect at the
        // next layout pass.
        String strregisterid = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE).getString("registerid", "");
        if (strregisterid.equals(pojo_chats.get(position).getSender())) {
            return MSG_TYPE_RIGHT;
        } else {
            return MSG_TYPE_LEFT;
        }
    }
}
