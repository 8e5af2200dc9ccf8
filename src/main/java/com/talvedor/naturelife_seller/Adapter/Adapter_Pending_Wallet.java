/*
 * Binds a list of wallet payout requests to rows of a RecyclerView, showing the amount after the
 * R.string.Rs text, an optional reference number, and a status label, colour and date chosen from
 * the request's status code. onBindViewHolder picks which timestamp to show from that status and
 * passes it through dateformat, which turns a "yyyy-MM-dd H:mm:ss" string into a display string.
 * The adapter keeps the caller's list by reference, so the item count and row contents follow that
 * list at the moment RecyclerView asks.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Pending_Wallet;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_PendingWallet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Adapter_Pending_Wallet extends RecyclerView.Adapter<ViewHolder_PendingWallet> {


    /**
     * Shared by reference with the caller; getItemCount and onBindViewHolder read it directly, so
     * whoever changes it must notify the adapter.
     */
    private ArrayList<Pojo_Pending_Wallet> pojo_pending_wallets;
    private Context context;


    public Adapter_Pending_Wallet(Context context, ArrayList<Pojo_Pending_Wallet> pojo_pending_wallets) {
        this.context = context;
        this.pojo_pending_wallets = pojo_pending_wallets;
    }


    @NonNull
    @Override
    public ViewHolder_PendingWallet onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params of the row resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_wallet, parent, false);
        return new ViewHolder_PendingWallet(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_PendingWallet holder, final int position) {

        final Pojo_Pending_Wallet feederInfo = pojo_pending_wallets.get(position);

        String rupees_symbol = context.getResources().getString(R.string.Rs);

        holder.textamount.setText(rupees_symbol+feederInfo.getAmount());


        // A reference equal to the text "null" counts as absent and hides the line; both branches
        // set visibility because a recycled row keeps the previous item's state.
        if (!feederInfo.getReference_number().equals("null")){
            holder.textreference.setVisibility(View.VISIBLE);
            holder.textreference.setText("Ref. no : "+feederInfo.getReference_number());
        } else {
            holder.textreference.setVisibility(View.GONE);
        }

        // Status "1" is the only case that shows the title and uses requested_on; statuses "2",
        // "3" and "4" all show updated_on instead.
        if (feederInfo.getStatus().equals("1")){
            holder.texttitle.setVisibility(View.VISIBLE);
            holder.texttitle.setText(R.string.your_amount_will_reach_you_in_3_4_days);
            holder.textstatus.setText(R.string.pending);
            holder.textstatus.setTextColor(context.getResources().getColor(R.color.blue_800));
            holder.textdate.setText(context.getString(R.string.requested_on)+" "+ dateformat(feederInfo.getRequested_on()));
        } else if (feederInfo.getStatus().equals("2")){
            holder.texttitle.setVisibility(View.GONE);
            holder.textstatus.setText(R.string.initiated);
            holder.textstatus.setTextColor(context.getResources().getColor(R.color.blue_800));
            holder.textdate.setText(context.getString(R.string.updated_on)+" "+ dateformat(feederInfo.getUpdated_on()));
        } else if (feederInfo.getStatus().equals("3")){
            // The reason is used only when it is neither the text "null" nor empty; otherwise the
            // title line is hidden.
            if (!feederInfo.getReject_reason().equals("null") && !feederInfo.getReject_reason().isEmpty()){
                holder.texttitle.setText(feederInfo.getReject_reason());
            } else {
                holder.texttitle.setVisibility(View.GONE);
            }
            holder.textstatus.setText(R.string.rejected);
            holder.textstatus.setTextColor(context.getResources().getColor(R.color.red_500));
            holder.textdate.setText(context.getString(R.string.updated_on)+" "+ dateformat(feederInfo.getUpdated_on()));
        } else if (feederInfo.getStatus().equals("4")){
            holder.texttitle.setVisibility(View.GONE);
            holder.textstatus.setText(R.string.processed);
            holder.textstatus.setTextColor(context.getResources().getColor(R.color.green_600));
            holder.textdate.setText(context.getString(R.string.updated_on)+" "+ dateformat(feederInfo.getUpdated_on()));
        }

    }


    @Override
    public int getItemCount() {
        return pojo_pending_wallets.size();
    }

    //Date Format
    public String dateformat(String date) {

        // Starts as the current time, so if parsing fails the caught ParseException leaves this
        // value and the row shows the moment of binding.
        Date date1 = new Date();

        // H accepts one- or two-digit 24-hour values; the output switches to 12-hour hh with an
        // AM/PM marker, so "14:05:00" becomes "02:05 PM". Both formats use the default locale and
        // time zone.
        String inputPattern = "yyyy-MM-dd H:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

        String outputPattern = "dd MMM yyyy | hh:mm a";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        try {
            date1 = inputFormat.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The Calendar holds the same instant as date1, so the output is formatted from the parsed
        // time.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        String date_q = outputFormat.format(cal.getTime());
        return date_q;

    }

}
