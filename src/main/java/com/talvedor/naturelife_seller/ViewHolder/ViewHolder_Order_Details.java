/*
 * Caches the many widgets of one order-item row: product fields, address fields, and five parallel
 * groups of date text, container and image for the stages placed, received, packed, dispatch and
 * delivered. All lookups happen once in the constructor. Afterwards binding code reaches each
 * widget through a public field without searching the view tree again.
 */
package com.talvedor.naturelife_seller.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ViewHolder_Order_Details extends RecyclerView.ViewHolder
{
    public TextView textproductname, textproductprice, textquantity, textplaceddate, textreceiveddate;
    /**
     * textdelivered and textdelivereddate are distinct widgets with distinct ids, so changing one
     * does not touch the other.
     */
    public TextView textpackeddate, textdispatchdate, textdelivereddate, textdelivered, textname, textaddress, textphone;
    /**
     * layoutdelivered and deliveredlayout likewise resolve to two different ids, so a change meant
     * for one container must use the matching field.
     */
    public LinearLayout layoutplaced, layoutreceived, layoutpacked, layoutdispatch, layoutdelivered,deliveredlayout,layoutaddress;
    public RoundedImageView imgproduct;
    public ImageView imgpacked, imgplaced, imgreceived, imgdispatch, imgdelivered;

    public ViewHolder_Order_Details(View view)
    {
        super(view);

        textproductname =view.findViewById(R.id.textproductname);
        textproductprice =view.findViewById(R.id.textproductprice);
        textquantity =view.findViewById(R.id.textquantity);
        textplaceddate =view.findViewById(R.id.textplaceddate);
        textreceiveddate =view.findViewById(R.id.textreceiveddate);
        textpackeddate =view.findViewById(R.id.textpackeddate);
        textdispatchdate =view.findViewById(R.id.textdispatchdate);
        textdelivereddate =view.findViewById(R.id.textdelivereddate);
        // The stage containers are looked up in the same placed, received, packed, dispatch,
        // delivered order as the date fields above and the images below. This keeps the three
        // groups easy to match by name.
        layoutplaced =view.findViewById(R.id.layoutplaced);
        layoutreceived =view.findViewById(R.id.layoutreceived);
        layoutpacked =view.findViewById(R.id.layoutpacked);
        layoutdispatch =view.findViewById(R.id.layoutdispatch);
        layoutdelivered =view.findViewById(R.id.layoutdelivered);
        imgproduct =view.findViewById(R.id.imgproduct);
        imgplaced=view.findViewById(R.id.imgplaced);
        imgreceived=view.findViewById(R.id.imgreceived);
        imgpacked=view.findViewById(R.id.imgpacked);
        imgdispatch=view.findViewById(R.id.imgdispatch);
        imgdelivered=view.findViewById(R.id.imgdelivered);
        textdelivered=view.findViewById(R.id.textdelivered);
        deliveredlayout=view.findViewById(R.id.deliveredlayout);
        layoutaddress=view.findViewById(R.id.layoutaddress);
        textname=view.findViewById(R.id.textname);
        textaddress=view.findViewById(R.id.textaddress);
        textphone=view.findViewById(R.id.textphone);
    }
}
