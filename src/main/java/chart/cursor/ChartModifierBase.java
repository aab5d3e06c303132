/*
 * Shows tooltips for the series under a touch point. Each SeriesGroup projects the series into
 * tooltip surfaces; renderAtPoint hit-tests every included series, adds the hit ones to a shared
 * overlay view and removes the rest, and the overlay then lays them out and draws indicators.
 * setParentServices creates the overlay and clearParentServices sets it back to null, so rendering
 * needs the modifier to be attached.
 */
package chart.cursor;

import android.graphics.PointF;
import android.view.ViewGroup;

import app.chart.hittest.HitTestInfo;
import app.chart.series2.RenderableSeries;
import app.chart.theme.ChartTheme;
import app.dimension.ReadWriteLocker;
import app.observable.ObservableCollection;
import chart.axis2.Axis;
import chart.tooltip.TooltipSurface;
import chart.view.layout.GravityLayoutParams;
import core.functional.Function;
import core.services.ServiceProvider;

public abstract class ChartModifierBase extends SeriesCursorModifier {

    public final ObservableCollection<SeriesGroup> groups;
    /**
     * Set on each render from the X axis's isAnimating flag, and false when there is no X axis;
     * TooltipOverlayLayout stacks tooltips by top edge when it is true and by left edge otherwise.
     */
    public boolean isVerticalAxis;
    public TooltipOverlayLayout overlay;
    public GravityLayoutParams defaultParams;
    public final TooltipPositionSetter positionUpdater;

    public ChartModifierBase(Class<?> type) {
        super(type);
        this.groups = new ObservableCollection<>();
        this.defaultParams = new GravityLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.positionUpdater = new TooltipPositionSetter(null);
    }

    @Override
    public void setParentServices(ServiceProvider services) {
        super.setParentServices(services);
        // The overlay is added with the MATCH_PARENT params from the constructor, so it covers the
        // whole modifier surface.
        overlay = new TooltipOverlayLayout(this, surface.getContext());
        surface.getModifierSurface().addView(overlay, defaultParams);
    }

    @Override
    public void applyTheme(ChartTheme theme) {
        for (SeriesGroup group : groups) {
            group.applyTheme(theme);
        }
    }

    public final void renderAtPoint(PointF point) {
        if (hasPosition() && enabled) {
            Axis xAxis = chart.getXAxis();
            isVerticalAxis = xAxis != null && xAxis.isAnimating();
            for (SeriesGroup group : groups) {
                float x = point.x;
                float y = point.y;

                for (TooltipSurface surface : (Iterable<TooltipSurface>) group.series) {
                    RenderableSeries series = surface.getRenderableSeries();

                    if (group.parent.isSeriesIncluded(series)) {
                        ReadWriteLocker localTransform = series.getLocalTransform();
                        ReadWriteLocker transform = series.getTransform();

                        // Both transforms are read-locked while hit-testing, and the finally block
                        // releases them in reverse order, even when the continue below is taken.
                        localTransform.lockRead();
                        transform.lockRead();
                        try {
                            series.translate(group.renderState, x, y);
                            TooltipSurface tooltipSurface = surface;
                            ChartModifierBase action = group.parent;
                            // A hit surface is updated, attached to the overlay and positioned
                            // through positionUpdater with the group's scratch point; the continue
                            // skips the removal below.
                            if (action.isSeriesHittable(group.renderState) && series.isVisible()) {
                                tooltipSurface.updateHitInfo(group.renderState, action.active);
                                tooltipSurface.add(action.overlay);
                                tooltipSurface.getTouchPoint(action.positionUpdater, group.tempPoint);
                                continue;
                            }
                        } finally {
                            transform.unlockRead();
                            localTransform.unlockRead();
                        }
                    }

                    // Reached when the series is excluded, not hittable or invisible, so its
                    // tooltip is detached and cleared.
                    surface.remove(group.parent.overlay);
                    surface.clear();

                }
            }
            // Redraws the overlay so that the indicators of selected series follow the new point.
            overlay.invalidate();
        }

    }

    public final void clearSeries() {
        for (SeriesGroup group : groups) {
            for (TooltipSurface info : (Iterable<TooltipSurface>) group.series) {
                info.remove(group.parent.overlay);
                info.clear();
            }
        }
    }

    @Override
    public void refresh() {
        // Re-sources each group's projection from the current series collection.
        ObservableCollection<RenderableSeries> source = seriesGroup;
        for (SeriesGroup group : groups) {
            group.series.setSource(source);
        }
    }

    @Override
    public void clearParentServices() {
        // The overlay reference is cleared only after it has been passed to the modifier surface
        // and the superclass has detached.
        chart.getModifierSurface().attachView(overlay);
        super.clearParentServices();
        overlay = null;
    }

    @Override
    public boolean isSeriesHittable(HitTestInfo hitInfo) {
        // Empty hit info is never hittable; otherwise either a direct hit or a nearest-point hit
        // is enough, so isHit false with isNearestHit true passes.
        return !hitInfo.isEmpty && (hitInfo.isHit || hitInfo.isNearestHit);
    }
}
