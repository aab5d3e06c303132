/*
 * Click handler that asks the owner's listener, cast to HistOrderbookFragment, to show its
 * calendar for the end date, passing the fragment's end-date picker and dateTo value; it does
 * nothing while no listener is set.
 */
package app.galratix.chart;

import android.view.View;

import app.order.panel.HistOrderbookFragment;

public class FourthActionClickListener implements View.OnClickListener
{
	public final OrderBookSettingView owner;

    public FourthActionClickListener(OrderBookSettingView owner)
    {
        this.owner = owner;
    }	

    @Override
    public void onClick(View view)
    {
        if (owner.listener != null)
        {
        	HistOrderbookFragment fragment = (HistOrderbookFragment)owner.listener;
        	fragment.showCalendar(view, fragment.endDatePicker, fragment.dateTo);
        }
    }
}
