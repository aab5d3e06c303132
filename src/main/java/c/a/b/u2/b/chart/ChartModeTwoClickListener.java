package c.a.b.u2.b.chart;

import android.view.View;

import chart.axis2.PlotElement;
import chart.axis2.UpdateMode;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Collections;

/**
 * Switches the mini chart to mode 2 with the shared modifier, a new b0 and the common q and a0
 * instances.
 */
public class ChartModeTwoClickListener implements View.OnClickListener {
    public final ChartFragment page;

    @Override
    public void onClick(View view) {
        ChartFragment page = this.page;
        UCChartMiniView uCChartMiniView = page.views.miniChart;
        if (uCChartMiniView != null) {
            PlotElement xAxis = uCChartMiniView.xAxis;
            UpdateMode never = UpdateMode.Never;
            xAxis.setUpdateInfo(never);
            uCChartMiniView.yAxis.setUpdateInfo(never);
            // Clearing first keeps mode 1's modifier from staying active.
            uCChartMiniView.chartSurface.getChartModifiers().clear();
            Collections.addAll(uCChartMiniView.chartSurface.getChartModifiers(),
                    new c.c.a.k.c_2[]{uCChartMiniView.sharedModifier, new c.c.a.k.b0(),
                            new c.c.a.k.q(), new c.c.a.k.a0()});
        }
        // Page mode changes even when the chart is absent.
        page.setSelectedMode(2, false);
    }

    public ChartModeTwoClickListener(ChartFragment chartFragmentVar) {
        this.page = chartFragmentVar;
    }
}
