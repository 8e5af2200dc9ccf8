/*
 * Binds notification records into RecyclerView rows, showing each one's title, message and a date
 * text made from its raw datetime by Date_format. onCreateViewHolder inflates the row layout and
 * onBindViewHolder fills it; rows set no click handlers.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Notifications;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.Date_format;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Notifications;

import java.util.ArrayList;

public class Adapter_Notifications extends RecyclerView.Adapter<ViewHolder_Notifications> {

    ArrayList<Pojo_Notifications> pojo_notifications;
    private Context context;
    onItemClick mCallback;

    GlobalValues globalValues;

    /**
     * Keeps the list by reference; it must be non-null, since getItemCount reads its size.
     */
    public Adapter_Notifications(Context context, ArrayList<Pojo_Notifications> pojo_notifications, onItemClick mCallback) {
        this.context = context;
        this.pojo_notifications = pojo_notifications;
        this.mCallback = mCallback;
    }

    @Override
    public ViewHolder_Notifications onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notifications, parent, false);
        ViewHolder_Notifications viewHolder = new ViewHolder_Notifications(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder_Notifications holder, int position) {

        final Pojo_Notifications feederInfo = pojo_notifications.get(position);

        globalValues = new GlobalValues(context);

        // The record's raw datetime is converted by Date_format, and each bind overwrites the date
        // a recycled row showed before.
        String strtime_ago = Date_format.datewithtime_datewithtime(feederInfo.getDatetime());

        holder.textdate.setText(strtime_ago);

        holder.texttitle.setText(feederInfo.getNotification_title());
        holder.textdescription.setText(feederInfo.getNotification_message());
    }

    @Override
    public int getItemCount() {
        return pojo_notifications.size();
    }

    /**
     * Callback shape with a name, an id and an action code in pos.
     */
    public interface onItemClick {
        void onClickedItem(String strname, String strid, int pos);
    }


}
