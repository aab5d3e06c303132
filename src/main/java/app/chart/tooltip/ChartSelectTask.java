/*
 * Runnable that selects the stored index in a mini chart's text-select view when it runs. If the
 * chart's view holder has no select view yet, it does nothing, so it can be posted before that
 * view is assigned.
 */
package app.chart.tooltip;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class ChartSelectTask implements Runnable {
    public final UCChartMiniView chart;
    public final int index;

    public ChartSelectTask(UCChartMiniView ucChartMiniView, int index) {
        this.chart = ucChartMiniView;
        this.index = index;
    }

    @Override
    public void run() {
        UCTextSelectView selectView = this.chart.viewHolder.selectView;
        if (selectView != null) {
            selectView.setSelected(this.index);
        }
    }
}
