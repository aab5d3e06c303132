/*
 * Click handler that opens the fragment's calendar at the clicked view, passing the start date
 * picker and the current dateFrom value.
 */
package app.order.panel;

import android.view.View;

public class PriceClickListener implements View.OnClickListener {
    public final HistOrderbookFragment owner;

    public PriceClickListener(HistOrderbookFragment p) {
        owner = p;
    }

    @Override
    public void onClick(View v) {
        owner.showCalendar(v, owner.startDatePicker, owner.dateFrom);
    }
}
