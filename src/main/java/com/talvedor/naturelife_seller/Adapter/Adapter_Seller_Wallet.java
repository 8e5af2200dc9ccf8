/*
 * Binds wallet entries into rows showing date, particulars, an optional reference number and a
 * signed, coloured amount whose icon and label depend on the entry type. Each entry's timestamp
 * string is parsed and reformatted on every bind. The adapter handles no clicks.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Pojo.Pojo_Seller_Wallet;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Seller_Wallet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Adapter_Seller_Wallet extends RecyclerView.Adapter<ViewHolder_Seller_Wallet> {
    private Context context;
    private ArrayList<Pojo_Seller_Wallet> pojo_wallets;

    public Adapter_Seller_Wallet(Context context, ArrayList<Pojo_Seller_Wallet> pojo_wallets) {
        this.context = context;
        this.pojo_wallets = pojo_wallets;
    }

    @NonNull
    @Override
    public ViewHolder_Seller_Wallet onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seller_wallet, parent, false);

        return new ViewHolder_Seller_Wallet(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Seller_Wallet holder, int position) {
        final Pojo_Seller_Wallet pojo_seller_wallet = pojo_wallets.get(position);
        String rs = context.getResources().getString(R.string.Rs);

        Date date = new Date();
        // The input pattern expects year-month-day, then an hour of one or two digits, minutes and
        // seconds. If parsing fails, the exception is only printed and date keeps the current time
        // from new Date(), so the row shows the moment of binding.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
        try {
            date = inputFormat.parse(pojo_seller_wallet.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Output is day, short month name and year, then a 12-hour time with an AM/PM marker; the
        // month name and marker follow the device's default locale.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy | hh:mm a");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String time = outputFormat.format(cal.getTime());
        holder.textdate.setText(time);
        holder.texttitle.setText(pojo_seller_wallet.getParticulars());
        // Only the literal string "null" hides the reference; an empty string still shows "Ref. no
        // : " with nothing after it.
        if (!(pojo_seller_wallet.getRef_number().equals("null"))) {
            holder.textreference.setVisibility(View.VISIBLE);
            holder.textreference.setText("Ref. no : " + pojo_seller_wallet.getRef_number());
        } else {
            holder.textreference.setVisibility(View.GONE);
        }
        // Type "1" is a credit, type "2" a bank transfer
        if (pojo_seller_wallet.getType().equals("1")) {
            holder.circleimageview.setImageResource(R.drawable.credit);
            holder.textamount.setText("+" + rs + pojo_seller_wallet.getAmount());
            holder.textamount.setTextColor(context.getResources().getColor(R.color.green_600));
            holder.texttype.setText(R.string.credited);
        } else if (pojo_seller_wallet.getType().equals("2")) {
            holder.circleimageview.setImageResource(R.drawable.bank_png);
            holder.textamount.setText("-" + rs + pojo_seller_wallet.getAmount());
            holder.textamount.setTextColor(context.getResources().getColor(R.color.blue_600));
            holder.texttype.setText(R.string.transferred);
        }
    }

    @Override
    public int getItemCount() {
        return pojo_wallets.size();
    }
}
