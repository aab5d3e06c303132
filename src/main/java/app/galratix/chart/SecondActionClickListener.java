/*
 * Click handler that opens the status popup on the owner's listener, cast to HistOrderbookFragment
 * and anchored at the clicked view; it does nothing while no listener is set.
 */
package app.galratix.chart;

import android.view.View;

import app.order.panel.HistOrderbookFragment;

public class SecondActionClickListener implements View.OnClickListener
{
	public final OrderBookSettingView owner;

    public SecondActionClickListener(OrderBookSettingView owner)
    {
        this.owner = owner;
    }	

    @Override
    public void onClick(View view)
    {
        if (owner.listener != null)
            ((HistOrderbookFragment)owner.listener).showStatusPopup(view);
    }
}
