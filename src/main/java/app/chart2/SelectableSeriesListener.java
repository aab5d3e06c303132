/*
 * Visitor that keeps surface.h in step with each visited series' enabled flag, adding enabled
 * series and removing the others. It casts to ChartSeriesBase, so only that class and its
 * subclasses may be visited.
 */
package app.chart2;

import app.chart.series2.ChartSeriesBase;
import app.chart.series2.RenderableSeries;
import app.chart.series2.SeriesVisitor;

import com.scichart.charting.visuals.SciChartSurface;

public class SelectableSeriesListener implements SeriesVisitor {

    public final SciChartSurface surface;

    public SelectableSeriesListener(SciChartSurface surface) {
        this.surface = surface;
    }

    @Override
    public void visit(RenderableSeries series) {
        if (((ChartSeriesBase) series).isEnabled()) {
            surface.h.add(series);
        } else {
            surface.h.remove(series);
        }
    }
}
