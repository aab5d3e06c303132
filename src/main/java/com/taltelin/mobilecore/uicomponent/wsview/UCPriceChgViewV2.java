/*
 * Inflates the v2 price-change layout into this RelativeLayout at construction and caches its
 * container, caption, value and arrow views in viewHolder so callers can update them without
 * repeated lookups.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.galratix.chart.PriceChgViewHolder;

public class UCPriceChgViewV2 extends RelativeLayout {

    public final PriceChgViewHolder viewHolder = new PriceChgViewHolder();

    public boolean highlighted = false;

    /**
     * Set only when the constructing context is an Activity.
     */
    public Activity hostActivity = null;
    public boolean animateChanges = true;

    public short lastCode = Short.MIN_VALUE;

    /**
     * The holder names differ from the ids: nameView holds lblVal_Nominal, valueView lblVal_Chg
     * and changeView lblVal_ChgPct. A wrong view type behind any cast id throws a
     * ClassCastException.
     */
    public final void initViews(Context c) {
        if (c instanceof Activity) {
            hostActivity = (Activity)c;
        }
        LayoutInflater inflater = (LayoutInflater)c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.uc_price_chg_view_v2, this, true);

        PriceChgViewHolder holder = viewHolder;
        holder.container = this.findViewById(ViewIds.view_Indicator);
        holder.labelView = (TextView) this.findViewById(ViewIds.lblCap_Last);
        holder.nameView = (TextView) this.findViewById(ViewIds.lblVal_Nominal);
        holder.valueView = (TextView) this.findViewById(ViewIds.lblVal_Chg);
        holder.changeView = (TextView) this.findViewById(ViewIds.lblVal_ChgPct);
        holder.arrowView = (ImageView) this.findViewById(ViewIds.img_Arrow);
    }

    /* Constructor */
    public UCPriceChgViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

}
