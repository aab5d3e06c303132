/*
 * Shows the session's connection state: a status text naming the connection groups still logging
 * in, and a color for the overall state. While attached, the view subscribes to the inherited
 * settingsManager for the five keys in statusFields, and it unsubscribes on detach. Each
 * notification from a SessionState makes updateStatus recompute everything from the whole session.
 * The text is set directly, while the color and the two connection flags go to a StatusViewUpdater
 * posted on the UI thread.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.compat.StringUtils;
import app.config.SessionState;
import app.field.ConnectionState;
import app.field.DataKey;
import app.format.StockHelper;
import app.numpad.AnimatedTextRow;
import app.numpad.StatusViewHolder;
import app.numpad.StatusViewUpdater;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;

import java.util.ArrayList;
import java.util.Locale;

public class UCStatusView extends AnimatedTextRow implements ItemCallback {
    public final StatusViewHolder holder = new StatusViewHolder();
    /**
     * Keys subscribed on attach and unsubscribed on detach. The same list is passed to both calls.
     */
    public ArrayList statusFields = new ArrayList();

    public UCStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    // Init the UI
    public final void initViews(Context context) {
        final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutIds.uc_status_view, this, true);

        holder.backgroundView = view.findViewById(ViewIds.viewBG);
        this.holder.priceView = view.findViewById(ViewIds.lbl_Extra);
        this.holder.changeView = view.findViewById(ViewIds.lbl_Copyright);
        this.holder.valueView = view.findViewById(ViewIds.lbl_Connect);
        synchronized(statusFields) {
            if(statusFields.size()>0) {
                statusFields.clear();
            }
            statusFields.add(DataKey.TradeReqStatus);
            statusFields.add(DataKey.InfoConnStatus);
            statusFields.add(DataKey.FreeInfoConnStatus);
            statusFields.add(DataKey.TradeConnStatus);
            statusFields.add(DataKey.G2FFConnStatus);
        } // end synchronized
    } // initViews

    /**
     * All five status keys take the same branch, and the key is not read inside it, so any of them
     * triggers a full recompute. Other keys change nothing.
     */
    public final void updateStatus(DataKey key, SessionState data) {
        if(data==null) return;
        if(key.equals(DataKey.None)) return;
        switch(key) {
            // Status
            case FreeInfoConnStatus,
                    TradeReqStatus,
                    InfoConnStatus,
                    TradeConnStatus,
                    G2FFConnStatus -> {
                int iColor = Color.RED;
                Boolean bOnlineStatus = false;

                Boolean bInfoConnected = data.connStateD == ConnectionState.Connected || data.connStateE == ConnectionState.Connected;
                // && binds tighter than ||. Trade therefore counts as connected when B is End, or
                // when both B and A are Connected.
                Boolean bTradeConnected = data.connStateB == ConnectionState.End || data.connStateB == ConnectionState.Connected && data.connStateA == ConnectionState.Connected;
                Boolean bFuturesConnected = data.connStateC == ConnectionState.End || data.connStateC == ConnectionState.Connected;
                Boolean bFullyConnected = bInfoConnected && bTradeConnected && bFuturesConnected;
                Boolean bTradeOnline = data.connStateB == ConnectionState.Connected;
                Boolean bInfoOnline = data.connStateE == ConnectionState.Connected;

                // Online needs full connection plus B and E both Connected. Example: D Connected,
                // E not, B and A Connected, C End. That is fully connected but not online, so the
                // text is empty and the color is red.
                if (bFullyConnected && bTradeOnline && bInfoOnline) {
                    bOnlineStatus = true;
                }
                String sProcess = null;
                ArrayList sProcessingList = new ArrayList();

                // Same condition as !bInfoConnected.
                if (data.connStateD != ConnectionState.Connected && data.connStateE != ConnectionState.Connected) {
                    sProcessingList.add(StockHelper.getResString(StringRes.LBL_ONLINE_INFO));
                }
                if (bTradeConnected != true) {
                    sProcessingList.add(StockHelper.getResString(StringRes.LBL_ONLINE_TRADE));
                }
                if (bFuturesConnected != true) {
                    sProcessingList.add(StockHelper.getResString(StringRes.LBL_ONLINE_FUTURES));
                }

                // The text is the login label, a space, and the pending group names joined with
                // commas. For example, missing info and futures gives both names. An empty list
                // leaves sProcess null, so the text becomes "".
                if (sProcessingList.size() > 0) {
                    sProcess = String.format(Locale.US, "%s %s",
                            StockHelper.getResString(StringRes.LBL_PROCESS_LOGIN)
                            , StringUtils.join(",", sProcessingList));
                }
                // Set text value
                String sTextValue = "";
                sTextValue = sProcess != null ? sProcess : sTextValue;
                setPlainText(holder.valueView, sTextValue);

                // Orange (255, 165, 0) when online, red otherwise. The color and both flags are
                // handed to the UI-thread task.
                iColor = bOnlineStatus ? Color.rgb(255, 165, 0) : Color.RED;
                StatusViewUpdater runUpdate = new StatusViewUpdater(this, iColor, bFullyConnected, bOnlineStatus);
                StockHelper.runOnUiThread(runUpdate, BaseApplication.currentActivity);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes while attached, then paints once from the current session. FreeInfoConnStatus
        // is passed only to enter the shared status branch.
        this.settingsManager.subscribeAll(this, this.statusFields);
        // Load data value as needed
        this.updateStatus(DataKey.FreeInfoConnStatus, this.settingsManager);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the attach subscription with the same key list.
        this.settingsManager.unsubscribeAll(this, this.statusFields);
    }


    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey key) {
        // Update the connection status
        if(item instanceof SessionState) {
            // Notifications from other SubscriptionRegistry types are ignored.
            SessionState newItem = (SessionState)item;
            this.updateStatus(key, newItem);
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
