/*
 * Runnable that ends the loading state and draws a chart. It hides the loading view with GONE,
 * then clears the active chart's background to color 0 and loads the captured TLogChartMode. Each
 * view is null-checked on its own, so either step can run without the other.
 */
package app.detail.list;

import android.view.View;

import app.galratix.chart.TLogChartMode;

public class ShowChartTask implements Runnable {
	public final TLogFragment owner;
	public final TLogChartMode data;

	@Override
	public void run() {
		if (owner.views.loadingView != null) {
			owner.views.loadingView.setVisibility(View.GONE);
		}

		if (owner.views.activeChart != null) {
			owner.views.activeChart.setBackgroundColor(0);
			owner.views.activeChart.loadChart(data);
		}
	}

	public ShowChartTask(TLogFragment owner, TLogChartMode data) {
		this.owner = owner;
		this.data = data;
	}
}
