/*
 * Runnable that passes the captured SeriesRecord to confirmPanel when one exists, then clears the
 * loading state in any case, so the indicator goes off even with no panel.
 */
package app.trade.ticket;

import app.model2.record.SeriesRecord;

public class ShowResultRunnable implements Runnable {

	public final TradeTicketFragment screen;
	public final SeriesRecord result;

	public ShowResultRunnable(TradeTicketFragment panel, SeriesRecord rec) {
		screen = panel;
		result = rec;
	}

	@Override
	public void run() {
		if (this.screen.confirmPanel != null) this.screen.confirmPanel.showResult(this.result);
		this.screen.setLoading(false);
	}
}
