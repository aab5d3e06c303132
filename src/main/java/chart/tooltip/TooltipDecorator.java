/*
 * Wraps another TooltipSurface and forwards every call to it, changing only the colouring and the
 * parent-service handling. After the wrapped surface updates its hit info, the decorator makes its
 * background and stroke transparent. It also picks a text colour that contrasts with the tooltip
 * container's background, so the text reads against the container instead of the tooltip's own
 * fill. The container comes from the parent services, so setParentServices must run before
 * updateHitInfo.
 */
package chart.tooltip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import app.chart.hittest.HitTestInfo;
import app.chart.hittest.SeriesInfo;
import app.chart.series2.RenderableSeries;
import app.chart.theme.ChartTheme;
import chart.cursor.TooltipContainerView;
import app.compat.StringUtils;
import core.functional.BiConsumer;
import core.observable.ViewAttacher;
import core.services.ServiceProvider;

public class TooltipDecorator implements TooltipSurface {

    public final TooltipSurface delegate;
    /**
     * Set by setParentServices and cleared by clearParentServices. updateHitInfo dereferences it,
     * so a null here throws NullPointerException.
     */
    public TooltipContainerView tooltipContainer;

    public TooltipDecorator(TooltipSurface delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void add(ViewAttacher el) {
        delegate.add(el);
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final RenderableSeries getRenderableSeries() {
        return delegate.getRenderableSeries();
    }

    @Override
    public final SeriesInfo getSeriesInfo() {
        return delegate.getSeriesInfo();
    }

    @Override
    public final void applyTheme(ChartTheme theme) {
        delegate.applyTheme(theme);
    }

    @Override
    public final void drawIndicator(Canvas canvas) {
        delegate.drawIndicator(canvas);
    }

    @Override
    public final void invalidate() {
        delegate.invalidate();
    }

    @Override
    public final void getTouchPoint(BiConsumer out, PointF run) {
        delegate.getTouchPoint(out, run);
    }

    @Override
    public final void updateHitInfo(HitTestInfo result, boolean selected) {
        delegate.updateHitInfo(result, selected);

        // These calls come after the delegate call because TooltipView.updateHitInfo binds the
        // series info, and the shown subclasses then call setSeriesColor. Run earlier, that call
        // would overwrite the transparent colours.
        delegate.setTooltipBackgroundColor(Color.TRANSPARENT);
        delegate.setTooltipStroke(Color.TRANSPARENT);
        delegate.setTooltipTextColor(StringUtils.contrastColor(tooltipContainer.getTooltipContainerBackgroundColor()));
    }

    @Override
    public final void remove(ViewAttacher el) {
        delegate.remove(el);
    }

    @Override
    public final boolean hasParentServices() {
        return delegate.hasParentServices();
    }

    @Override
    public void setParentServices(ServiceProvider parent) {
        delegate.setParentServices(parent);
        tooltipContainer = (TooltipContainerView) parent.getService(TooltipContainerView.class);
    }

    @Override
    public final void requestLayout() {
        delegate.requestLayout();
    }

    @Override
    public void setTooltipBackgroundColor(int color) {
        delegate.setTooltipBackgroundColor(color);
    }

    @Override
    public void setTooltipStroke(int color) {
        delegate.setTooltipStroke(color);
    }

    @Override
    public void setTooltipTextColor(int color) {
        delegate.setTooltipTextColor(color);
    }

    @Override
    public void clearParentServices() {
        // The container is dropped before the delegate detaches, the reverse of setParentServices,
        // which attaches the delegate first.
        tooltipContainer = null;
        delegate.clearParentServices();
    }
}
