/*
 * Click handler that asks the owner's listener, cast to HistOrderbookFragment, to show its
 * calendar for the start date, passing the fragment's start-date picker and dateFrom value; it
 * does nothing while no listener is set.
 */
package app.galratix.chart;

import android.view.View;

import app.order.panel.HistOrderbookFragment;

public class ThirdActionClickListener implements View.OnClickListener
{
	public final OrderBookSettingView owner;

    public ThirdActionClickListener(OrderBookSettingView owner)
    {
        this.owner = owner;
    }	

    @Override
    public void onClick(View view)
    {
        if (owner.listener != null)
        {
        	HistOrderbookFragment fragment = (HistOrderbookFragment)owner.listener;
        	fragment.showCalendar(view, fragment.startDatePicker, fragment.dateFrom);
        }
    }
}
