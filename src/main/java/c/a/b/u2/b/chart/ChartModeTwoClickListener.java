/*
 * Switches the chart to interaction mode 2 with the same steps as the mode 1 listener. The new
 * modifier list holds the chart view's panZoom, a fresh FlingScrollModifier, a pinch-zoom modifier
 * and a zoom-reset modifier; the fragment then records mode 2.
 */
package c.a.b.u2.b.chart;

import android.view.View;

import chart.axis2.PlotElement;
import chart.axis2.UpdateMode;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Collections;

public class ChartModeTwoClickListener implements View.OnClickListener {
    public final ChartFragment page;

    @Override
    public void onClick(View view) {
        ChartFragment page = this.page;
        UCChartMiniView uCChartMiniView = page.views.chartView;
        if (uCChartMiniView != null) {
            PlotElement xAxis = uCChartMiniView.dateAxis;
            UpdateMode never = UpdateMode.Never;
            xAxis.setUpdateInfo(never);
            uCChartMiniView.tickAxis.setUpdateInfo(never);
            uCChartMiniView.tickSurface.getChartModifiers().clear();
            // A new FlingScrollModifier, pinch-zoom and zoom-reset instance is built on every
            // click, and only panZoom is reused from the chart view.
            Collections.addAll(uCChartMiniView.tickSurface.getChartModifiers(),
                    new app.chart.modifier.ChartModifierBase[]{uCChartMiniView.panZoom, new app.chart.modifier.FlingScrollModifier(),
                            new c.c.a.k.PinchZoomModifier(), new app.chart.modifier.ZoomResetModifier()});
        }
        page.setSelectedMode(2, false);
    }

    public ChartModeTwoClickListener(ChartFragment chartFragmentVar) {
        this.page = chartFragmentVar;
    }
}
