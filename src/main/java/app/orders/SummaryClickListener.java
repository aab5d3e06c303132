/*
 * Forwards a click to the summary row's notifyCellSelected, just as RowClickListener does for
 * position rows.
 */
package app.orders;

import android.view.View;

public class SummaryClickListener implements View.OnClickListener {
    public final PositionSummary summary;

    public SummaryClickListener(PositionSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        this.summary.notifyCellSelected();
    }
}
