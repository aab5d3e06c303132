/*
 * Inflates the price-change layout into this RelativeLayout at construction and caches its
 * indicator, price, change, percentage and icon views in viewHolder, so callers can update them
 * without repeated lookups.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.galratix.chart.RowViewHolder;

public class UCPriceChgView extends RelativeLayout {
    public final RowViewHolder viewHolder = new RowViewHolder();

    public Context context;

    /**
     * Keeps the context and fills the holder; the casts assume these ids refer to a TextView or
     * ImageView in the layout, otherwise a ClassCastException is thrown.
     */
    public final void initViews(Context c) {
        context = c;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.uc_price_chg_view, this, true);

        RowViewHolder holder = viewHolder;
        holder.root = this.findViewById(ViewIds.view_Indicator);
        // TextView for price
        holder.lastView = (TextView)this.findViewById(ViewIds.lblVal_Nominal);
        // TextView for price change
        holder.changeView = (TextView)this.findViewById(ViewIds.lblVal_Chg);
        // TextView for change percentage
        holder.percentView = (TextView)this.findViewById(ViewIds.lblVal_ChgPct);
        // ImageView for status icon
        holder.icon = (ImageView)this.findViewById(ViewIds.imgVal);
    }

    /* Constructor */
    public UCPriceChgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
}
