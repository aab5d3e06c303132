/*
 * Refreshes the fragment's chart view when one exists and sets the selected mode to 0 in either
 * case. Unlike the mode 1 and 2 listeners, it leaves the modifier list and the axes untouched.
 */
package c.a.b.u2.b.chart;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class ResetChartClickListener implements View.OnClickListener {
    public final ChartFragment page;

    @Override
    public void onClick(View view) {
        ChartFragment page = this.page;
        UCChartMiniView uCChartMiniView = page.views.chartView;
        if (uCChartMiniView != null) {
            uCChartMiniView.refreshChart();
        }
        page.setSelectedMode(0, false);
    }

    public ResetChartClickListener(ChartFragment chartFragmentVar) {
        this.page = chartFragmentVar;
    }
}
