/*
 * Switches the chart to interaction mode 1 on click. If the fragment has a chart view, it sets
 * both axes to UpdateMode.Never and replaces the tick surface's modifier list with four modifiers;
 * then it records mode 1 on the fragment.
 */
package c.a.b.u2.b.chart;

import android.view.View;

import chart.axis2.PlotElement;
import chart.axis2.UpdateMode;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Collections;

public class ChartModeOneClickListener implements View.OnClickListener {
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
            // Clearing first keeps modifiers from an earlier mode from piling up when the user
            // switches modes again and again.
            uCChartMiniView.tickSurface.getChartModifiers().clear();
            // Mode 1 differs from mode 2 by using interactionModifier where mode 2 uses a new FlingScrollModifier.
            Collections.addAll(uCChartMiniView.tickSurface.getChartModifiers(),
                    new app.chart.modifier.ChartModifierBase[]{uCChartMiniView.interactionModifier, uCChartMiniView.panZoom,
                            new c.c.a.k.PinchZoomModifier(), new app.chart.modifier.ZoomResetModifier()});
        }
        // This runs even when the chart view is null, so the selected mode changes without any
        // chart update.
        page.setSelectedMode(1, false);
    }

    public ChartModeOneClickListener(ChartFragment chartFragmentVar) {
        this.page = chartFragmentVar;
    }
}
