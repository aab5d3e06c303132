/*
 * Click handler that opens the end-date picker as a popover under the screen's anchor view,
 * bounded by the session's history start date and a computed upper date.
 */
package app.trade.history;

import android.view.View;
import android.widget.RelativeLayout;

import app.compat.StringUtils;
import app.ui.widget.dialog.Direction;

import java.util.Date;

public class DatePickerListener implements View.OnClickListener {

	public final TradeHistoryFragment screen;

	public DatePickerListener(TradeHistoryFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		final RelativeLayout field = screen.views.anchor;

		// show popover
		{
			// With no picker view the click does nothing.
			if (screen.detailView != null) {
				Date baseDate = StringUtils.now();
				// The upper bound is today with the session's info time applied, then moved back
				// one day.
				StringUtils.setTime(baseDate, screen.infoSession.getInfoScsTime(), false);
				StringUtils.addDays(baseDate, -1);

				screen.detailView.minDate = screen.infoSession.historyStartDate;

				screen.detailView.setRange(null, baseDate);
				screen.detailView.setSelected(screen.endDate);
				screen.showPopover(screen.detailView, field, 510, 365, Direction.Down, true, true);
			}
		}
	}
}
