/*
 * Binds a list of nearby shop records into RecyclerView rows: image, name, star rating, rating
 * count, certified badge, an address looked up from the shop's coordinates, phone and distance.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder fills it from the record at
 * that position. Binding also attaches click handlers that either start a dial or map intent
 * directly or report the shop back through the onItemClick callback with an action code. The
 * adapter keeps the caller's list by reference, so edits to that list appear only after the caller
 * notifies the adapter.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.Pojo.Pojo_Nearby_Shops;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Nearby_Shops;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Adapter_Nearby_Shops extends RecyclerView.Adapter<ViewHolder_Nearby_Shops> {

    String locatelanguage;
    ArrayList<Pojo_Nearby_Shops> pojo_nearby_shops;
    private Context context;
    /**
     * Receives row actions; when it is null, each callback-based tap is ignored.
     */
    onItemClick mCallback;

    GlobalValues globalValues;

    /**
     * Keeps the list by reference; it must be non-null, since getItemCount reads its size on every
     * call.
     */
    public Adapter_Nearby_Shops(Context context, ArrayList<Pojo_Nearby_Shops> pojo_nearby_shops, onItemClick mCallback) {
        this.context = context;
        this.pojo_nearby_shops = pojo_nearby_shops;
        this.mCallback = mCallback;
    }

    @Override
    public ViewHolder_Nearby_Shops onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_shops, parent, false);
        ViewHolder_Nearby_Shops viewHolder = new ViewHolder_Nearby_Shops(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder_Nearby_Shops holder, int position) {

        final Pojo_Nearby_Shops feederInfo = pojo_nearby_shops.get(position);

        globalValues = new GlobalValues(context);
        // Pattern "0.0" gives one decimal place, so a distance of "2.456" shows as "2.5 km".
        final DecimalFormat df = new DecimalFormat("0.0");

        // Glide shows the placeholder drawable until the image loads, and centerCrop fills the
        // image view.
        Glide.with(context).load(feederInfo.getImage()).centerCrop().placeholder(R.drawable.black_white_logo).into(holder.product_image);

        holder.product_name.setText(feederInfo.getName());

        // A rating is used only when it is non-null, not the text "null", non-empty and not "0". A
        // value such as "3.5" fills three and a half stars, and any other text must parse as a
        // float. Otherwise the bar stays visible at zero stars.
        if (feederInfo.getRating() != null && !feederInfo.getRating().equals("null") && feederInfo.getRating().length() != 0 && !feederInfo.getRating().equals("0")) {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setRating(Float.parseFloat(feederInfo.getRating()));
        } else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setRating(Float.parseFloat("0"));
        }

        // The count must parse as an int: "0" or a negative hides the label, while "12" shows as
        // "(12)".
        if ((Integer.parseInt(feederInfo.getRating_count()) > 0)) {
            holder.textratecount.setVisibility(View.VISIBLE);
            holder.textratecount.setText("(" + feederInfo.getRating_count() + ")");
        } else {
            holder.textratecount.setVisibility(View.GONE);
        }

        // Only the exact text "1" shows the certified badge, and getCertified must return non-null
        // text.
        if (feederInfo.getCertified().equals("1")) {
            holder.certifiedlayout.setVisibility(View.VISIBLE);
        } else {
            holder.certifiedlayout.setVisibility(View.GONE);
        }

        // Set by the phone branch below and later copied into a final variable for the dial
        // handler.
        String strphone = "";

        // Coordinates are checked against the text "null" and the empty string; any other value
        // must parse as a double.
        if (feederInfo.getLatitude().equals("null") || feederInfo.getLatitude().equals("") || feederInfo.getLongitude().equals("null") || feederInfo.getLongitude().equals("")) {
            holder.product_address.setVisibility(View.GONE);
        } else {
            holder.product_address.setVisibility(View.VISIBLE);
            // Cleared first so a recycled row does not keep a previous shop's address when the
            // lookup fails or returns nothing.
            holder.product_address.setText("");
            double latitude = Double.parseDouble(feederInfo.getLatitude());
            double longitude = Double.parseDouble(feederInfo.getLongitude());

            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(context, Locale.getDefault());

            try {
                // At most one result is requested, and the lookup runs during binding for each row
                // that has coordinates.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);

                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i)).append("\n");
                    }

                    sb.append(address.getLocality()).append("\n");
                    sb.append(address.getPostalCode()).append("\n");
                    sb.append(address.getCountryName());

                    String strnearby_address = sb.toString();

                    String strcolor = "#757575";
                    String strcolor1 = "#000000";

                    // Only the first address line is displayed, with the label in grey and the
                    // text in black through HTML font tags.
                    String str_address = "<font color=" + strcolor + ">Address : </font> <font color=" + strcolor1 + ">" + address.getAddressLine(0) + "</font>";
                    holder.product_address.setText(Html.fromHtml(str_address));
                }

            } catch (IOException e) {
                // address is left empty when the lookup fails
            }
        }

        // A phone of "null" or empty falls back to a fixed number, which is both shown and
        // dialled.
        if (feederInfo.getPhone().equals("null") || feederInfo.getPhone().equals("")) {
            strphone = "5550100123";
            holder.textphone.setText("5550100123");
        } else {
            strphone = feederInfo.getPhone();
            holder.textphone.setText(strphone);
        }

        // An empty or "null" distance hides the label; anything else must parse as a double and is
        // shown in km.
        if (feederInfo.getDistance().equals("null") || feederInfo.getDistance().equals("")) {
            holder.textdistance.setVisibility(View.GONE);
        } else {
            double distance = Double.parseDouble(feederInfo.getDistance());
            holder.textdistance.setVisibility(View.VISIBLE);
            holder.textdistance.setText(df.format(distance) + " km");
        }

        // Anonymous classes can only capture effectively final locals, so the chosen number is
        // copied here.
        final String finalStrphone = strphone;
        holder.textphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Uri number = Uri.parse("tel:" + finalStrphone);
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                context.startActivity(callIntent);

            }
        });

        holder.textdistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same coordinate check as for the address; with no coordinates the tap does
                // nothing.
                if (feederInfo.getLatitude().equals("null") || feederInfo.getLatitude().equals("") || feederInfo.getLongitude().equals("null") || feederInfo.getLongitude().equals("")) {

                } else {
                    // Builds a geo URI centred at 0,0 whose query is the shop's coordinates
                    // labelled with the app name, e.g. "geo:0,0?q=12.9,77.6(Label)".
                    String strlatlong = "geo:" + "0,0?q=" + feederInfo.getLatitude() + "," + feederInfo.getLongitude() + "(" + context.getResources().getString(R.string.app_name) + ")";
                    Log.e("testing", "strlatitude" + feederInfo.getLatitude());
                    Log.e("testing", "strlatitude" + feederInfo.getLongitude());

                    Uri gmmIntentUri = Uri.parse(strlatlong);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // The intent is limited to one maps app package.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    context.startActivity(mapIntent);
                }

            }
        });

        // Action codes sent through the callback: 1 here for the reviews list, 2 for writing a
        // review, 3 for the whole card.
        holder.layoutreviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCallback != null) {
                    mCallback.onClickedItem(feederInfo.getName(), feederInfo.getId(), 1);
                }

            }
        });

        holder.layoutwritereview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCallback != null) {
                    mCallback.onClickedItem(feederInfo.getName(), feederInfo.getId(), 2);
                }

            }
        });

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCallback != null) {
                    // Unlike codes 1 and 2, the card passes the shop's user id rather than its
                    // record id.
                    mCallback.onClickedItem(feederInfo.getName(), feederInfo.getUser_id(), 3);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return pojo_nearby_shops.size();
    }

    /**
     * Row action callback: the shop name, an id, and the action code in pos.
     */
    public interface onItemClick {
        void onClickedItem(String strname, String strid, int pos);
    }

}
