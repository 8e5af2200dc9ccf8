/*
 * Lists search suggestion strings with two tap targets per row. A tap on the row's linear layout
 * reports the position and the string with action 1 to the caller. A tap on the text view instead
 * writes the string as the "search" entry of the "searchdetails" shared preferences, resets the
 * filter entries to empty strings and opens Activity_Search_Details.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Activity.Activity_Search_Details;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.DbHelper;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Search;

import java.util.ArrayList;

public class Adapter_Search extends RecyclerView.Adapter<ViewHolder_Search> {


    private ArrayList<String> stringArrayList;
    private Context context;

    private onItemClick mCallback;

    DbHelper dbHelper;
    SQLiteDatabase db;
    GlobalValues globalValues;


    public interface onItemClick{

        void onClickedItem(int position, String id, int action);

    }


    public Adapter_Search(Context context, ArrayList<String> stringArrayList, onItemClick mCallback) {

        this.context = context;
        this.stringArrayList = stringArrayList;
        this.mCallback = mCallback;

    }


    @NonNull
    @Override
    public ViewHolder_Search onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search,parent,false);

        return new ViewHolder_Search(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Search holder, final int position) {

        dbHelper = new DbHelper(context);
        db = dbHelper.getWritableDatabase();
        globalValues = new GlobalValues(context);

        final String list = stringArrayList.get(position);

        holder.textView.setText(list);

        // Row container tap; the suggestion string itself is passed as the id argument.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCallback != null){
                    mCallback.onClickedItem(position, list,1);
                }

            }
        });

        // Taps on the text view are handled here rather than by the row listener, because the
        // clickable child consumes them.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //Saving to shared preference

                SharedPreferences prefs = context.getSharedPreferences("searchdetails",Context.MODE_PRIVATE);
                SharedPreferences sp = prefs;
                SharedPreferences.Editor editor = sp.edit();
                // Filter keys below are reset to empty strings so filters saved by an earlier
                // search are not carried into this one.
                editor.putString("search", ""+list);
                editor.putString("certified", "");
                editor.putString("distance", "");
                editor.putString("latitude", "");
                editor.putString("longitude", "");
                editor.putString("price", "");
                editor.putString("rating", "");
                editor.putString("offer", "");
                // commit writes synchronously, so the values are stored before the next activity
                // starts.
                editor.commit();


                context.startActivity(new Intent(context, Activity_Search_Details.class));


            }
        });

    }

    @Override
    public int getItemCount() {
        return stringArrayList.size();
    }


}
