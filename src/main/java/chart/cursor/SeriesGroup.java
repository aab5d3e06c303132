/*
 * Per-group state used by ChartModifierBase: a read-only projection of tooltip surfaces built from
 * the parent modifier, a reusable HitTestInfo refilled for each series on every render, and a
 * scratch PointF used when positioning tooltips; themes are forwarded to each surface.
 */
package chart.cursor;

import android.graphics.PointF;

import app.chart.hittest.HitTestInfo;
import app.chart.theme.ChartTheme;
import app.chart.theme.ThemeConsumer;
import app.observable.ReadOnlyProjection;
import chart.tooltip.TooltipSurface;

public class SeriesGroup implements ThemeConsumer {

    public final ChartModifierBase parent;
    public final ReadOnlyProjection series;
    public final HitTestInfo renderState;
    public final PointF tempPoint;

    public SeriesGroup(ChartModifierBase parent) {
        this.parent = parent;
        this.series = new ReadOnlyProjection(parent);
        this.renderState = new HitTestInfo();
        this.tempPoint = new PointF();
    }

    @Override
    public void applyTheme(ChartTheme theme) {
        for (TooltipSurface surface : (Iterable<TooltipSurface>) series) {
            surface.applyTheme(theme);
        }
    }
}
