/*
 * Binds the items of one order into RecyclerView rows: product name, image, price, quantity, an
 * optional pickup block with seller name, phone and looked-up address, and a five-step tracker of
 * placed, received, packed, dispatched and delivered. A step counts as reached when its timestamp
 * is anything but the text "null": its circle turns green and its image and converted date appear.
 * Otherwise the circle is grey and both are hidden. The delivered button turns green and becomes
 * active once dispatched, and a tap then reports the item id with code 1 through onItemClick.
 */
package com.talvedor.naturelife_seller.Adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvedor.naturelife_seller.Pojo.Pojo_Order_Details;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.Date_format;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_Order_Details;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Adapter_Order_Details extends RecyclerView.Adapter<ViewHolder_Order_Details> {

    ArrayList<Pojo_Order_Details> pojo_order_details;
    private Context context;
    onItemClick mCallback;

    /**
     * Keeps the list by reference; it must be non-null, since getItemCount reads its size.
     */
    public Adapter_Order_Details(Context context, ArrayList<Pojo_Order_Details> pojo_order_details, onItemClick mCallback) {
        this.context = context;
        this.pojo_order_details = pojo_order_details;
        this.mCallback = mCallback;
    }

    @Override
    public ViewHolder_Order_Details onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_details, parent, false);
        ViewHolder_Order_Details viewHolder = new ViewHolder_Order_Details(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder_Order_Details holder, int position) {

        final Pojo_Order_Details feederInfo = pojo_order_details.get(position);

        // Currency symbol from resources, placed before the actual price.
        final String strRs = context.getResources().getString(R.string.Rs);

        holder.textproductname.setText(feederInfo.getName());

        Glide.with(context).load(feederInfo.getImage()).centerCrop().placeholder(R.drawable.black_white_logo).into(holder.imgproduct);

        holder.textproductprice.setText(strRs + feederInfo.getActual_price());

        // The quantity label comes from resources, followed by " : " and the count, e.g. label " :
        // 3".
        holder.textquantity.setText(context.getString(R.string.quantity1) + " : " + feederInfo.getQuantity());

        // Only the exact delivery text "pickup" shows the seller block, and any other value hides
        // it. In that branch both coordinates must parse as doubles.
        if (feederInfo.getOrder_delivery().equals("pickup")) {

            holder.layoutaddress.setVisibility(View.VISIBLE);

            holder.textname.setText(feederInfo.getSellername());

            holder.textphone.setText("Phone : " + feederInfo.getSellerphone());

            double latitude = Double.parseDouble(feederInfo.getLatitude());
            double longitude = Double.parseDouble(feederInfo.getLongitude());

            // Starts empty so a recycled row's address is blanked when the lookup fails or finds
            // nothing.
            String strpickup_address = "";

            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(context, Locale.getDefault());

            try {
                // At most one result is requested, and only its first address line is shown.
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

                    strpickup_address = address.getAddressLine(0);

                }

            } catch (IOException e) {
                // address stays empty when the lookup fails
            }

            holder.textaddress.setText(strpickup_address);

        } else {
            holder.layoutaddress.setVisibility(View.GONE);
        }

        // Each timestamp must be non-null text; the literal "null" marks a step not yet reached.
        // Every step sets both states, so a recycled row never keeps a previous item's marks.
        if (!feederInfo.getPlaced_at().equals("null")) {
            holder.layoutplaced.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_green));
            holder.imgplaced.setVisibility(View.VISIBLE);

            // The raw timestamp is converted by Date_format before display.
            String strdate = Date_format.datewithtime_datewithtime(feederInfo.getPlaced_at());
            holder.textplaceddate.setText(strdate);
            holder.textplaceddate.setVisibility(View.VISIBLE);

        } else {
            holder.layoutplaced.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_grey));
            holder.imgplaced.setVisibility(View.GONE);
            holder.textplaceddate.setVisibility(View.GONE);
        }

        if (!feederInfo.getReceived_at().equals("null")) {
            holder.layoutreceived.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_green));
            holder.imgreceived.setVisibility(View.VISIBLE);

            String strdate = Date_format.datewithtime_datewithtime(feederInfo.getReceived_at());
            holder.textreceiveddate.setText(strdate);
            holder.textreceiveddate.setVisibility(View.VISIBLE);
        } else {
            holder.layoutreceived.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_grey));
            holder.imgreceived.setVisibility(View.GONE);
            holder.textreceiveddate.setVisibility(View.GONE);
        }

        if (!feederInfo.getPacked_at().equals("null")) {
            holder.layoutpacked.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_green));
            holder.imgpacked.setVisibility(View.VISIBLE);

            String strdate = Date_format.datewithtime_datewithtime(feederInfo.getPacked_at());
            holder.textpackeddate.setText(strdate);
            holder.textpackeddate.setVisibility(View.VISIBLE);
        } else {
            holder.layoutpacked.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_grey));
            holder.imgpacked.setVisibility(View.GONE);
            holder.textpackeddate.setVisibility(View.GONE);
        }

        // Dispatch also decides the delivered button's background: green once dispatched, light
        // grey before, matching the click check below.
        if (!feederInfo.getDispatched_at().equals("null")) {
            holder.layoutdispatch.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_green));
            holder.imgdispatch.setVisibility(View.VISIBLE);

            String strdate = Date_format.datewithtime_datewithtime(feederInfo.getDispatched_at());
            holder.textdispatchdate.setText(strdate);
            holder.textdispatchdate.setVisibility(View.VISIBLE);

            holder.textdelivered.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_green));
        } else {
            holder.layoutdispatch.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_grey));
            holder.imgdispatch.setVisibility(View.GONE);
            holder.textdispatchdate.setVisibility(View.GONE);

            holder.textdelivered.setBackground(context.getResources().getDrawable(R.drawable.bgbutton_lightgrey));
        }

        // Once a delivered time exists the button row is hidden. Until then it stays visible even
        // before dispatch, greyed by the step above.
        if (!feederInfo.getDelivered_at().equals("null")) {
            holder.layoutdelivered.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_green));
            holder.imgdelivered.setVisibility(View.VISIBLE);

            String strdate = Date_format.datewithtime_datewithtime(feederInfo.getDelivered_at());
            holder.textdelivereddate.setText(strdate);
            holder.textdelivereddate.setVisibility(View.VISIBLE);
            holder.deliveredlayout.setVisibility(View.GONE);
        } else {
            holder.layoutdelivered.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_grey));
            holder.imgdelivered.setVisibility(View.GONE);
            holder.textdelivereddate.setVisibility(View.GONE);
            holder.deliveredlayout.setVisibility(View.VISIBLE);
        }

        holder.textdelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before dispatch do nothing; the name argument is always empty, and only the
                // record id and code 1 are passed.
                if (!feederInfo.getDispatched_at().equals("null")) {
                    if (mCallback != null) {
                        mCallback.onClickedItem("", feederInfo.getId(), 1);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return pojo_order_details.size();
    }

    /**
     * Row action callback: a name, the record id and the action code in pos.
     */
    public interface onItemClick {
        void onClickedItem(String strname, String strid, int pos);
    }

}
