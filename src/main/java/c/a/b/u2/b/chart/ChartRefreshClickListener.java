/*
 * On click, reapplies the fragment's main indicator to the chart and closes the settings panel. It
 * calls updateImageVisibility(true) on the chart view before these steps and
 * updateImageVisibility(false) after them.
 */
package c.a.b.u2.b.chart;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public class ChartRefreshClickListener implements View.OnClickListener {
    public final ChartFragment page;

    @Override
    public void onClick(View view) {
        ChartFragment page = this.page;
        UCChartMiniView uCChartMiniView = page.views.chartView;
        if (uCChartMiniView != null) {
            uCChartMiniView.updateImageVisibility(true);
        }
        page.updateChartIndicators(page.chartConfig.mainIndicator);
        CustImageButton custImageButton = page.views.backButton;
        page.closeSettingView();
        // The chart view is read again after closeSettingView, so the second call goes to whatever
        // view the fragment holds at that point.
        UCChartMiniView uCChartMiniView2 = page.views.chartView;
        if (uCChartMiniView2 != null) {
            uCChartMiniView2.updateImageVisibility(false);
        }
    }

    public ChartRefreshClickListener(ChartFragment chartFragmentVar) {
        this.page = chartFragmentVar;
    }
}
