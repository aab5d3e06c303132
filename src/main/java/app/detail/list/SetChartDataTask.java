/*
 * Runnable that hands a Quote, captured at construction, to the owner's active chart as its data
 * context; it does nothing if no chart is active.
 */
package app.detail.list;

import app.data.context.Quote;

public class SetChartDataTask implements Runnable {
	public final TLogFragment owner;
	public final Quote item;

	@Override
	public void run() {
		if (owner.views.activeChart != null) {
			owner.views.activeChart.setDataContext(item);
		}
	}

	public SetChartDataTask(TLogFragment owner, Quote item) {
		this.owner = owner;
		this.item = item;
	}
}
