/*
 * Shows wallet transactions. Each row gets a reformatted date and an optional reference id. The
 * transaction type chooses the title, icon, signed amount and colour. Credits show the
 * added-to-wallet title in green with a plus sign, and debits show the record's particulars in red
 * with a minus sign.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Wallet;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Wallet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Adapter_Wallet extends RecyclerView.Adapter<ViewHolder_Wallet> {

    private Context context;
    private ArrayList<Pojo_Wallet> pojo_wallets;


    public Adapter_Wallet(Context context, ArrayList<Pojo_Wallet> pojo_wallets) {
        this.context = context;
        this.pojo_wallets = pojo_wallets;
    }
    @NonNull
    @Override
    public ViewHolder_Wallet onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet, parent, false);
        return new ViewHolder_Wallet(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Wallet holder, int position) {

        Pojo_Wallet feederinfo = pojo_wallets.get(position);

        String currency = context.getResources().getString(R.string.Rs);

        // reformat the server date for display; falls back to the current time if parsing fails
        Date testDate = new Date();
        // The stored value must match yyyy-MM-dd H:mm:ss, where H also accepts a one-digit hour.
        // Both formatters use the device's default locale, so the month name and the AM/PM marker
        // follow it.
        SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
        try {
            testDate = sdfr.parse(feederinfo.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy | hh:mm a");
        // The Calendar step only round-trips testDate; it does not change the instant that is
        // formatted.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(testDate);
        String newFormat = formatter.format(calendar.getTime());
        holder.textdate.setText(newFormat);



        // Only the literal text "null" hides the reference line. Any other text, including an
        // empty one, is shown after the "Ref. id : " label.
        if (!feederinfo.getRef_number().equals("null")){
            holder.textreference.setVisibility(View.VISIBLE);
            holder.textreference.setText("Ref. id : "+feederinfo.getRef_number());
        }else{
            holder.textreference.setVisibility(View.GONE);
        }

        // type "1" is a credit, "2" is a debit
        if (feederinfo.getType().equals("1")){
            holder.texttitle.setText(R.string.added_to_wallet);
            holder.circleimageview.setImageResource(R.drawable.credit);
            // The amount is appended as received, so an amount of 250 shows as a plus sign, then
            // the currency symbol, then 250.
            holder.textamount.setText("+"+currency+feederinfo.getAmount());
            holder.textamount.setTextColor(context.getResources().getColor(R.color.green_600));
            holder.texttype.setText(R.string.credited);

        }else if (feederinfo.getType().equals("2")){
            holder.texttitle.setText(feederinfo.getParticulars());
            holder.circleimageview.setImageResource(R.drawable.debit);
            holder.textamount.setText("-"+currency+feederinfo.getAmount());
            holder.textamount.setTextColor(context.getResources().getColor(R.color.red_500));
            holder.texttype.setText(R.string.debited);
        }


    }

    @Override
    public int getItemCount() {
        return pojo_wallets.size();
    }
}
