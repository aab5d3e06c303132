/*
 * Refreshes the captions of a chart settings view from string resources when run. This covers the
 * view's title and its chart type, data range, moving-average and RSI section titles.
 */
package app.galratix.chart;

import app.ui.StringRes;

public class ChartSettingLabelUpdater implements Runnable {
    public final ChartSettingView holder;

    public ChartSettingLabelUpdater(ChartSettingView holder) {
        this.holder = holder;
    }

    /**
     * Dereferences holder.views for every caption, so the holder's views object must be set before
     * this runs.
     */
    public void run() {
        this.holder.views.titleView.setText(StringRes.LBL_CHART_SETTING);
        this.holder.views.typeTitleView.setText(StringRes.LBL_CHART_TYPE);
        this.holder.views.dayRangeTitleView.setText(StringRes.LBL_DATA_RANGE);
        this.holder.views.maTitleView.setText(StringRes.LBL_SMA);
        this.holder.views.rsiTitleView.setText(StringRes.LBL_RSI);
    }
}
