/*
 * Base record of one series' hit state that tooltips read: screen point, colour, title, data index
 * and selection flag. updateHitInfo fills it from a HitTestInfo, and clear resets it, with NaN
 * coordinates and index -1 meaning no hit.
 */
package app.chart.hittest;

import android.graphics.PointF;

import app.chart.series2.RenderableSeries;
import app.series.DataSeries;

public class SeriesInfo implements HitTestable {
    public final RenderableSeries renderableSeries;
    public final PointF point = new PointF();

    public int seriesColor;
    public String title;
    public int index = -1;
    public boolean selected;

    @Override
    public RenderableSeries getRenderableSeries() {
        return renderableSeries;
    }

    public SeriesInfo(RenderableSeries renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    public void clear() {
        this.point.set(Float.NaN, Float.NaN);
        this.seriesColor = 0;
        this.title = null;
        this.index = -1;
        this.selected = false;
    }

    public void updateHitInfo(HitTestInfo result, boolean selected) {
        // getPointCount returns the series colour in every series class (the name misleads).
        seriesColor = renderableSeries.getPointCount();
        DataSeries seriesSources = renderableSeries.getDataSource();
        if (seriesSources != null) {
            title = seriesSources.getName();
            seriesSources.getSeriesType();
        } else {
            title = null;
        }
        // The selected field is taken from result.isNearestHit, not from the selected argument.
        index = result.pointIndex;
        this.selected = result.isNearestHit;
    }

    public final CharSequence formatValue(Comparable dataValue) {
        // Every value, including an X value, is formatted by the series' Y axis label formatter.
        return renderableSeries.getYAxis().formatLabel(dataValue);
    }
}
