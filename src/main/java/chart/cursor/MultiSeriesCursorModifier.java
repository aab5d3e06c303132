/*
 * Shows a cursor value label on each axis view in two observable groups. The primarySeries and
 * secondarySeries projections are built with this modifier as their Function, and its apply
 * creates a themed AxisLabelView for an axis. On press or move, every primary view is updated, and
 * secondary views only when the bound flag is true. Release and hide remove every label. Each
 * update maps the touch point into the axis view's coordinates, converts it to a data value and,
 * if it lies inside the axis extent, positions the label through AxisLabelModifier.
 */
package chart.cursor;

import android.content.Context;
import android.graphics.PointF;

import app.chart.modifier.RectOverlayModifier;
import app.compat.StringUtils;
import app.chart.theme.ChartTheme;
import app.chart.theme.ThemeManager;
import app.observable.ObservableCollection;
import app.observable.ReadOnlyProjection;
import chart.axis.calc.CoordinateCalculator;
import chart.axis2.Axis;
import chart.axis2.AxisLabelProvider;
import chart.axis2.AxisLabelView;
import chart.axis2.ChartAxisView;
import chart.axis2.RendererHolder;
import core.functional.Function;

import java.util.Iterator;

/** 
 Shows cursor labels on the axis views of the primary and secondary groups.
 **/
public class MultiSeriesCursorModifier extends CursorModifierBase implements Function {
    public ObservableCollection primaryGroup;
    public ObservableCollection secondaryGroup;
    /**
     * Projections of the two groups; their items are iterated as ChartAxisView.
     */
    public final ReadOnlyProjection primarySeries = new ReadOnlyProjection(this);
    public final ReadOnlyProjection secondarySeries = new ReadOnlyProjection(this);
    public final PointF scratchPoint = new PointF();
    /**
     * One shared positioner for all labels; its axis is set only for the duration of each accept
     * call.
     */
    public final AxisLabelModifier axisLabelModifier2 = new AxisLabelModifier();

    public MultiSeriesCursorModifier(Class parentType) {
        super(parentType);
    }

    @Override
    public void onRelease(PointF touchPoint, boolean isBound) {
        position.set(touchPoint);
        updateAllSeries();
    }

    @Override
    public void onMove(PointF touchPoint, boolean primaryBound) {
        position.set(touchPoint);
        updateSeriesPositions(touchPoint, primaryBound);
    }

    public final void setPrimaryGroup(ObservableCollection value) {
        // The identity check avoids re-sourcing the projection when the same collection is set
        // again.
        if (primaryGroup != value) {
            primaryGroup = value;
            primarySeries.setSource(value);
        }
    }

    public final void setSecondaryGroup(ObservableCollection value) {
        if (secondaryGroup != value) {
            secondaryGroup = value;
            secondarySeries.setSource(value);
        }
    }

    /**
     * Removes each axis view in both groups from its axis's target context, taking every label
     * down.
     */
    public final void updateAllSeries() {
        for (ChartAxisView x : (Iterable<ChartAxisView>) primarySeries) {
            x.remove(x.getAxis().getTargetContext());
        }
        for (ChartAxisView x : (Iterable<ChartAxisView>) secondarySeries) {
            x.remove(x.getAxis().getTargetContext());
        }
    }

    public final void updateSeriesPositions(PointF pt, boolean primaryBound) {
        // Does nothing until services are attached and the cursor is enabled.
        if (behavior.hasParent)
            if (enabled) {
                for (ChartAxisView y : (Iterable<ChartAxisView>) primarySeries)
                    updateSeries(y, pt);
                // Secondary axes follow the cursor only when the caller passes true.
                if (primaryBound) {
                    for (ChartAxisView z : (Iterable<ChartAxisView>) secondarySeries)
                        updateSeries(z, pt);
                }
            }
    }

    @SuppressWarnings("Duplicates")
    public final void updateSeries(ChartAxisView s, PointF pt) {
        final Axis axis = s.getAxis();

        // The point is copied first, so the caller's PointF is untouched when it is translated
        // from the modifier surface's view into the axis view's coordinates.
        scratchPoint.set(pt);
        StringUtils.translatePoint(chart.getModifierSurface().getView(), scratchPoint, axis.getView());
        final PointF localPoint = scratchPoint;
        final CoordinateCalculator transform = axis.getTransform();
        // transform.isVisible picks which local coordinate lies along the axis: x when true, y
        // otherwise.
        final float x = transform.isVisible() ? localPoint.x : localPoint.y;
        // The range checked depends on axis.isAnimating: layout height when false, layout width
        // when true. For example, with width 300, 120 is visible and -5 or 301 is not.
        final boolean visible = !axis.isAnimating() ? x <= axis.getLayoutHeight() && x >= 0 : x <= axis.getLayoutWidth() && x >= 0;
        if (visible) {
            // Only in-range pixels are converted to a data value.
            final double value = transform.pixelToData(x);
            // The label format flag is copied only when the chart is a RectOverlayModifier.
            if (chart instanceof RectOverlayModifier)
                s.setShowFormatCursorLabel(((RectOverlayModifier) chart).showFormatCursorLabel);
            s.setCursorValue(value);
            // Adding the view to its axis's target context shows it; the else branch removes it.
            s.add(s.getAxis().getTargetContext());
            // finally clears the axis even if accept throws, so the shared positioner never keeps
            // an axis between calls.
            try {
                axisLabelModifier2.axis = axis;
                axisLabelModifier2.offset = x;
                s.accept(axisLabelModifier2);
            } finally {
                axisLabelModifier2.axis = null;
            }
        } else
            s.remove(axis.getTargetContext());
    }

    @Override
    public Object apply(Object t) {
        // Builds a label view from the axis label settings' chart and themes it from the surface.
        // Because it reads surface, it needs parent services.
        final RendererHolder holder = ((Axis) t).getLabelSettings();
        final Context context = holder.chart.getContext();
        final AxisLabelProvider provider = new AxisLabelProvider(holder.chart);
        final AxisLabelView labelView = new AxisLabelView(context, provider);
        labelView.applyTheme(ThemeManager.getCachedTheme(surface.getTheme()));
        return labelView;
    }

    @Override
    public void applyTheme(ChartTheme theme) {
        // Passes the theme to every projected label view in both groups.
        final Iterator<ChartAxisView> enumerator = primarySeries.iterator();
        while (enumerator.hasNext()) {
            final ChartAxisView aPrimarySeries = enumerator.next();
            aPrimarySeries.applyTheme(theme);
        }
        final Iterator<ChartAxisView> enumerator1 = secondarySeries.iterator();
        while (enumerator1.hasNext()) {
            final ChartAxisView aSecondarySeries = enumerator1.next();
            aSecondarySeries.applyTheme(theme);
        }
    }

    @Override
    public void hide() {
        resetPosition();
        updateAllSeries();
    }

    @Override
    public void onPress(PointF touchPoint, boolean isBound) {
        // Press behaves exactly like move.
        position.set(touchPoint);
        updateSeriesPositions(touchPoint, isBound);
    }
}
