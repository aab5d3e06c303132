/*
 * Contract for a tooltip that shows a series' hit info, draws its marker on a canvas and exposes
 * its SeriesInfo. It also lets wrappers override the background, stroke and text colours.
 */
package chart.tooltip;

import android.graphics.Canvas;
import android.graphics.PointF;

import app.chart.hittest.HitTestable;
import app.chart.hittest.SeriesInfo;
import app.chart.theme.ThemeConsumer;
import app.chart2.ChildCollection;
import core.functional.BiConsumer;
import core.observable.ServiceHost;

public interface TooltipSurface extends HitTestable, ThemeConsumer, ChildCollection, ServiceHost {
    SeriesInfo getSeriesInfo();

    void setTooltipBackgroundColor(int color);

    void setTooltipStroke(int color);

    void setTooltipTextColor(int color);

    void drawIndicator(Canvas canvas);

    void invalidate();

    void requestLayout();

    void getTouchPoint(BiConsumer out, PointF run);
}
