/*
 * Base tooltip: a chart text view that owns one SeriesInfo, refreshes it on each hit and leaves
 * the text building to bindSeriesInfo in subclasses. Its rounded GradientDrawable background and
 * its text colour follow the series colour through setSeriesColor. drawIndicator paints a dot of
 * the same colour at the hit point. hasParentServices reports only the attached flag, which the
 * parent-service calls set and clear.
 */
package chart.tooltip;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.chart.hittest.HitTestInfo;
import app.chart.hittest.SeriesInfo;
import app.chart.series2.RenderableSeries;
import app.chart.theme.ChartTheme;
import app.chart2.ChartTextView;
import app.compat.StringUtils;
import core.functional.BiConsumer;
import core.services.ServiceProvider;

public abstract class TooltipView extends ChartTextView implements TooltipSurface {

    public final RenderableSeries renderableSeries;
    public final GradientDrawable background = new GradientDrawable();
    public final Paint paint = new Paint();

    public final int strokeWidth;
    public final float radius;
    public final SeriesInfo seriesInfo;
    public boolean attached;

    public TooltipView(Context context, SeriesInfo seriesInfo) {
        super(context);
        this.seriesInfo = seriesInfo;
        this.renderableSeries = seriesInfo.renderableSeries;

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // applyDimension with COMPLEX_UNIT_DIP multiplies by the display density. At density 2 the
        // corner and dot radius is 10 px, the padding rounds to 6 px and the stroke to 4 px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, dm);

        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, dm));
        setPadding(padding, padding, padding, padding);

        strokeWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm));

        background.setCornerRadius(radius);
        setBackground(background);
    }

    @Override
    public void applyTheme(ChartTheme theme) {
    }

    @Override
    public void setParentServices(ServiceProvider parent) {
        attached = true;
    }

    @Override
    public void clear() {
        seriesInfo.clear();
    }

    @Override
    public final RenderableSeries getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public final SeriesInfo getSeriesInfo() {
        return seriesInfo;
    }

    @Override
    public void getTouchPoint(BiConsumer out, PointF run) {
        // The consumer receives this view and the live point object, while run gets a copy of the
        // point's coordinates.
        out.accept(this, seriesInfo.point);
        run.set(seriesInfo.point);
    }


    @Override
    public final boolean hasParentServices() {
        return attached;
    }

    public final void drawIndicator(Canvas canvas) {
        PointF point = seriesInfo.point;
        int seriesColor = seriesInfo.seriesColor;
        paint.setColor(seriesColor);
        // The indicator radius reuses the background corner radius of 5 dp.
        canvas.drawCircle(point.x, point.y, radius, paint);
    }

    public final void setSeriesColor(int seriesColor) {
        int backgroundColor = StringUtils.withAlpha(seriesColor, 0.7f);
        setTooltipBackgroundColor(backgroundColor);
        setTooltipStroke(seriesColor);
        // The text colour contrasts with seriesInfo.seriesColor, not with the parameter, so the
        // two agree only when callers pass the info's own colour, as the shown subclasses do.
        setTooltipTextColor(StringUtils.contrastColor(seriesInfo.seriesColor));
    }

    @Override
    public final void setTooltipBackgroundColor(int color) {
        background.setColor(color);
    }

    @Override
    public final void setTooltipStroke(int color) {
        background.setStroke(strokeWidth, color);
    }

    @Override
    public final void setTooltipTextColor(int color) {
        setTextColor(color);
    }

    @Override
    public void clearParentServices() {
        attached = false;
    }

    @Override
    public void updateHitInfo(HitTestInfo result, boolean selected) {
        // The info must be filled before binding, because subclasses build their text from its
        // fields.
        seriesInfo.updateHitInfo(result, selected);
        bindSeriesInfo(seriesInfo);
    }

    public abstract void bindSeriesInfo(SeriesInfo seriesInfo);
}
