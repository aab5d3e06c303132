/*
 * Click handler that opens the buy/sell-type popup on the owner's listener, anchored at the
 * clicked view.
 */
package app.galratix.chart;

import android.view.View;

import app.order.panel.HistOrderbookFragment;

public class FirstActionClickListener implements View.OnClickListener
{
	public final OrderBookSettingView owner;

    public FirstActionClickListener(OrderBookSettingView owner)
    {
        this.owner = owner;
    }	

    @Override
    public void onClick(View view)
    {
        // Nothing happens while no listener is set; a set listener must be a HistOrderbookFragment
        // for the cast.
        if (owner.listener != null)
            ((HistOrderbookFragment)owner.listener).showBsTypePopup(view);
    }
}
