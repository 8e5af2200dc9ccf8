/*
 * Binds shop entries into cards with image, name, star rating and count, certified badge,
 * reverse-geocoded address, phone and distance. Tapping the phone opens the dialer, and tapping
 * the distance opens a map at the shop's coordinates. Taps on the reviews and edit areas go to the
 * host through onItemClick with types 1 and 2. String fields use the literal "null" or an empty
 * string to mean a value is absent.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.Pojo.Pojo_Nearby_Shops;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Shop_List;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Adapter_Shop_List extends RecyclerView.Adapter<ViewHolder_Shop_List> {
    ArrayList<Pojo_Nearby_Shops> pojo_nearby_shops;
    /**
     * May be null; the reviews and edit taps then do nothing.
     */
    onItemClick mCallback;
    GlobalValues globalValues;
    String locatelanguage;
    /**
     * Besides reading resources, it starts the dialer and map activities from the click listeners.
     */
    private Context context;

    public Adapter_Shop_List(Context context, ArrayList<Pojo_Nearby_Shops> pojo_nearby_shops, onItemClick mCallback) {
        this.context = context;
        this.pojo_nearby_shops = pojo_nearby_shops;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder_Shop_List onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list, parent, false);

        return new ViewHolder_Shop_List(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Shop_List holder, int position) {
        final Pojo_Nearby_Shops feeder_info = pojo_nearby_shops.get(position);
        globalValues = new GlobalValues(context);

        // One decimal place: a distance of "2.36" shows as "2.4 km" and "3" as "3.0 km".
        DecimalFormat format = new DecimalFormat("0.0");
        Glide.with(context)
                .load(feeder_info.getImage())
                .centerCrop()
                .placeholder(R.drawable.black_white_logo)
                .into(holder.product_image);
        holder.product_name.setText(feeder_info.getName());

        // A missing, "null", empty or "0" rating gives zero stars, and the bar stays visible
        // either way. Any other value goes to Float.parseFloat, so a non-numeric string throws
        // NumberFormatException.
        if (feeder_info.getRating() == null || feeder_info.getRating().equals("null") || feeder_info.getRating().length() == 0 || feeder_info.getRating().equals("0")) {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setRating(Float.parseFloat("0"));
        } else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setRating(Float.parseFloat(feeder_info.getRating()));
        }

        // The count is parsed as an int with no absence check, so "null" or an empty string throws
        // NumberFormatException. "5" shows "(5)" and "0" hides the view.
        if (Integer.parseInt(feeder_info.getRating_count()) > 0) {
            holder.textratecount.setVisibility(View.VISIBLE);
            holder.textratecount.setText("(" + feeder_info.getRating_count() + ")");
        } else {
            holder.textratecount.setVisibility(View.GONE);
        }

        // Only the exact string "1" shows the certified badge.
        if (feeder_info.getCertified().equals("1")) {
            holder.certifiedlayout.setVisibility(View.VISIBLE);
        } else {
            holder.certifiedlayout.setVisibility(View.GONE);
        }

        // The address is looked up only when both coordinates are present. Only the first address
        // line of the first result is shown, after a grey label. If the lookup throws or returns
        // nothing, the view's text is left empty.
        if (feeder_info.getLatitude().equals("null") || feeder_info.getLatitude().equals("") || feeder_info.getLongitude().equals("null") || feeder_info.getLongitude().equals("")) {
            holder.product_address.setVisibility(View.GONE);
        } else {
            holder.product_address.setVisibility(View.VISIBLE);
            // Clearing the text here keeps a reused card from carrying the previous shop's address
            // into the empty case.
            holder.product_address.setText("");
            double lati = Double.parseDouble(feeder_info.getLatitude());
            double longi = Double.parseDouble(feeder_info.getLongitude());
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                // getFromLocation runs synchronously and asks for at most one result; it can throw
                // IOException when the lookup service is unavailable, and the catch below absorbs
                // that.
                List<Address> addresses = geocoder.getFromLocation(lati, longi, 1);

                if (addresses != null && addresses.size() > 0) {

                    Address address = addresses.get(0);
                    StringBuilder sb = new StringBuilder();

                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {

                        sb.append(address.getAddressLine(i)).append("\n");

                    }
                    sb.append(address.getLocality()).append("\n");
                    sb.append(address.getPostalCode()).append("\n");
                    sb.append(address.getCountryName());

                    // Html.fromHtml turns the font tags into styled spans, so only the label and
                    // the first address line are shown, in two colours.
                    String htmlString = "<font color=#757575>Address : </font> <font color=#000000>" + address.getAddressLine(0) + "</font>";

                    holder.product_address.setText(Html.fromHtml(htmlString));

                }

            } catch (IOException e) {
            }
        }

        // Fallback contact number when the shop has none
        final String finalStrphone;
        if (feeder_info.getPhone().equals("null") || feeder_info.getPhone().equals("")) {
            finalStrphone = "9000000000";
            holder.textphone.setText("9000000000");
        } else {
            finalStrphone = feeder_info.getPhone();
            holder.textphone.setText(finalStrphone);
        }

        if (feeder_info.getDistance().equals("null") || feeder_info.getDistance().equals("")) {
            holder.textdistance.setVisibility(View.GONE);
        } else {
            holder.textdistance.setVisibility(View.VISIBLE);
            double distnce = Double.parseDouble(feeder_info.getDistance());
            holder.textdistance.setText(format.format(distnce) + " km");
        }

        holder.textphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call,
                // so no call permission is needed.
                Uri call = Uri.parse("tel:" + finalStrphone);
                Intent intent = new Intent(Intent.ACTION_DIAL, call);
                context.startActivity(intent);
            }
        });

        holder.textdistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates are checked again because the distance view's visibility depends
                // only on the distance field, so it can be tapped for a shop with no coordinates;
                // in that case the tap does nothing.
                if (!feeder_info.getLatitude().equals("null") && !feeder_info.getLatitude().equals("")
                        && !feeder_info.getLongitude().equals("null") && !feeder_info.getLongitude().equals("")) {
                    // The geo:0,0?q=lat,lng(label) form drops a pin at the shop's coordinates,
                    // labelled with the app name.
                    String map = "geo:0,0?q=" + feeder_info.getLatitude() + "," + feeder_info.getLongitude() + "(" + context.getResources().getString(R.string.app_name) + ")";
                    Log.e("testing", "strlatitude" + feeder_info.getLatitude());
                    Log.e("testing", "strlatitude" + feeder_info.getLongitude());


                    Uri gmmIntentUri = Uri.parse(map);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

                    // setPackage limits the intent to the Google Maps app rather than letting the
                    // user choose a map app.
                    mapIntent.setPackage("com.google.android.apps.maps");

                    context.startActivity(mapIntent);
                }
            }
        });

        holder.layoutreviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // The reviews tap sends the shop name, id and type 1; the edit tap below sends
                    // the same with type 2, so the host tells them apart only by type.
                    mCallback.onClickedItem(feeder_info.getName(), feeder_info.getId(), 1);
                }
            }
        });

        holder.layoutedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickedItem(feeder_info.getName(), feeder_info.getId(), 2);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojo_nearby_shops.size();
    }

    /**
     * Hosts implement this; in this adapter pos carries the shop name, not a list position.
     */
    public interface onItemClick {
        void onClickedItem(String pos, String id, int type);
    }

}
