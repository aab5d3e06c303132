/*
 * Click handler that opens the fragment's calendar at the clicked view, passing the end date
 * picker and the current dateTo value.
 */
package app.order.panel;

import android.view.View;

public class QtyClickListener implements View.OnClickListener {
    public final HistOrderbookFragment owner;

    public QtyClickListener(HistOrderbookFragment p) {
        owner = p;
    }

    @Override
    public void onClick(View v) {
        owner.showCalendar(v, owner.endDatePicker, owner.dateTo);
    }
}
