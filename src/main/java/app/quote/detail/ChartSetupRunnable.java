/*
 * Sets up the owner's mini chart when both the chart view and the composite control exist: it sets
 * the indicator values, adds the chart to the control as a group and redraws it.
 */
package app.quote.detail;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class ChartSetupRunnable implements Runnable {
    public final QuoteChartFragment owner;


    @Override
    public void run() {
        QuoteChartFragment.ChartPanelHolder chartPanelHolder = this.owner.views;
        UCChartMiniView chartView = chartPanelHolder.chartView;
        if (chartView != null && chartPanelHolder.compositeCtrl != null) {
            chartView.setIndicatorValues(true, 10, 25, 50, 75, 100);
            // Reads owner.views again rather than reusing the earlier local.
            QuoteChartFragment.ChartPanelHolder current = this.owner.views;
            current.compositeCtrl.addGroup(current.chartView, 1);
            this.owner.views.chartView.refreshChart();
        }
        // Chart modes are updated even when the chart or control is missing.
        this.owner.updateChartModes();
    }

    public ChartSetupRunnable(QuoteChartFragment quoteChartFragment) {
        this.owner = quoteChartFragment;
    }
}
