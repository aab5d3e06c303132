/*
 * Works out an axis range from the renderable series bound to the axis. setParentServices supplies
 * the axis and the chart surface. updateRange then takes one of two paths: it rebuilds
 * defaultRange through computeXRange (when needsUpdate is set or a rebuild is forced) and merges
 * it in, or it merges per-series ranges in calculateRangeForAxes. Either way it finally passes the
 * axis's own range or plot range to visibleRange.scaleBy. The constructor's range objects are
 * mutated in place on every call, so the returned range is shared and changes with the next
 * update.
 */
package chart.render.category;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import app.axes.DefaultAxisCollection;
import app.buffer.DataPoint;
import app.charting.numerics.NumericOps;
import app.chart.series2.RenderableSeries;
import app.chart2.ChartSurface;
import chart.axis.calc.CoordinateCalculator;
import chart.axis2.Axis;
import chart.axis2.PlotElement;
import app.compat.StringUtils;
import core.observable.ServiceHost;
import core.services.ServiceProvider;

/**
 * Calculates the visible range of an axis from the renderable series attached to it
 */
public abstract class RangeCalculator implements ServiceHost {
    public boolean ready;
    public Axis renderContext;
    public ChartSurface dataSurface;
    public final DataPoint visibleRange;
    public volatile boolean dirty;
    /**
     * Set when services attach and cleared after computeXRange runs; while it is false,
     * updateRange reuses the cached defaultRange.
     */
    public volatile boolean needsUpdate;
    public final DataPoint defaultRange;
    public final NumericOps rangeHelper;

    @Override
    public void setParentServices(ServiceProvider services) {
        this.renderContext = (Axis) services.getService(Axis.class);
        this.dataSurface = (ChartSurface) services.getService(ChartSurface.class);
        ready = true;
        // Because needsUpdate starts true, the first updateRange after attaching rebuilds
        // defaultRange.
        needsUpdate = true;
        this.dirty = true;
    }

    /**
     * Merges the ranges of series on this Y axis id, each computed with the coordinate calculator
     * of the series' X axis. A null coordCalcs sends every lookup to the axes.
     */
    public DataPoint calculateRangeForAxes(Map<String, CoordinateCalculator> coordCalcs) {
        visibleRange.scaleBy(Double.NaN, Double.NaN);

        // With no surface or no series, the scan and the view-range copy are skipped, and only the
        // final scaling step can apply.
        if(dataSurface != null && !StringUtils.isNullOrEmpty(dataSurface.getRenderableSeries())) {
            ArrayList renderableSeriesList = dataSurface.getRenderableSeries();
            String axisId = renderContext.getTitleText();

            for (int i = 0, size = renderableSeriesList.size() ; i < size; i++) {
                RenderableSeries renderableSeries = (RenderableSeries) renderableSeriesList.get(i);

                CoordinateCalculator calc = null;
                if(isYAxisMatch(renderableSeries, axisId)){

                    String calcId = renderableSeries.getXAxisId();

                    // Try and get the coordCalculator for this renderableSeries
                    if(coordCalcs != null && coordCalcs.containsKey(calcId)){
                        calc = coordCalcs.get(calcId);
                    } else {
                        // try and get the appropriate axis for this renderableSeries
                        PlotElement axis = renderableSeries.getXAxis();

                        // Falls back from the series' own X axis object to a lookup by id in the
                        // surface's X axes. Objects.toString prints a null id as "null" in the
                        // message.
                        if(axis == null){
                            String seriesXAxisId = renderableSeries.getXAxisId();
                            axis = dataSurface.getXAxes().getAxisById(seriesXAxisId);
                            // Fail when no axis with the series' X axis id was added
                            if(axis == null){
                                String id = Objects.toString(seriesXAxisId);
                                throw new UnsupportedOperationException(String.format("AxisCollection.getAxisById('%s') returned no axis with ID=%s. Please check you have added an axis with this Id to the AxisCollection", id, id));
                            }
                        }

                        // form coordCalculator
                        calc = axis.getTransform();
                    }

                    if (calc != null) {
                        // Calculate the range
                        DataPoint range = renderableSeries.createDrawable(calc, false);

                        // Only ranges whose isEmpty returns true are merged: the first is set
                        // directly and later ones are unioned, after fromDouble converts the
                        // bounds to the range's value type.
                        if (range != null && range.isEmpty()) {
                            Comparable min = (Comparable) rangeHelper.fromDouble(range.getValue());
                            Comparable max = (Comparable) rangeHelper.fromDouble(range.getY());

                            // Add the point to the range
                            if (visibleRange.isEmpty()) {
                                visibleRange.setRange(min, max);
                            } else {
                                visibleRange.unionWith(min, max);
                            }
                        }
                    }
                }
            }

            // offset receives 0.01 for both ends only when the merged range is valid.
            if (visibleRange.isValid()) {
                visibleRange.offset(0.01, 0.01);
            }

            DataPoint viewRange = renderContext.getViewRange();
            if(viewRange != null){
                copyRange(visibleRange, viewRange);
            }
        }

        // The axis's own range is preferred; when it is null or its isEmpty returns true, the plot
        // range is used instead.
        if (!visibleRange.isEmpty()) {
            DataPoint range = renderContext.getRange();
            if (range == null || range.isEmpty() == true) {
                range = renderContext.getPlotRange();
            }

            visibleRange.scaleBy(range.getValue(), range.getY());
        }

        return visibleRange;
    }

    /**
     * forceCalculate rebuilds defaultRange even when needsUpdate is false.
     */
    public void updateRange(boolean forceCalculate) {
        visibleRange.scaleBy(Double.NaN, Double.NaN);

        if (dataSurface != null && !StringUtils.isNullOrEmpty(dataSurface.getRenderableSeries())) {

            DefaultAxisCollection renderableSeriesList = dataSurface.getRenderableSeries();

            // On an X axis only the X range is recalculated, otherwise the range comes from the series on this Y axis
            if (renderContext.isVertical()) {
                if (needsUpdate == true || forceCalculate == true) {
                    try {
                        // calculate for this X-axis
                        computeXRange(renderableSeriesList);
                    } finally {
                        // Clearing the flag in finally means a throwing computeXRange is not
                        // retried on every update unless a rebuild is forced.
                        needsUpdate = false;
                    }
                }

                // Merging the cached defaultRange lets updates without a rebuild still see the
                // last computed X range.
                visibleRange.appendFrom(defaultRange);

                if (visibleRange.isValid()) {
                    visibleRange.offset(0.01, 0.01);
                }

                DataPoint viewRange = renderContext.getViewRange();
                if (viewRange != null) {
                    copyRange(visibleRange, viewRange);
                }

            } else {
                // calculateRangeForAxes does its own NaN reset and axis-range step; the block
                // below then runs again on its result.
                calculateRangeForAxes(null);
            }
        }

        if (!visibleRange.isEmpty()) {
            DataPoint range = renderContext.getRange();
            if (range == null || range.isEmpty() == true) {
                range = renderContext.getPlotRange();

            }

            visibleRange.scaleBy(range.getValue(), range.getY());
        }
    }

    /**
     * The three objects are stored, not copied, and every range method mutates them in place.
     */
    public RangeCalculator(DataPoint visibleRange, DataPoint defaultRange, NumericOps rangeHelper) {
        this.visibleRange = visibleRange;
        this.defaultRange = defaultRange;
        this.rangeHelper = rangeHelper;
    }

    /**
     * A series matches when Objects.equals holds for the ids (so two nulls match) and the series
     * is both selected and animated.
     */
    public static boolean isXAxisMatch(RenderableSeries renderableSeries, String axisId) {
        return (Objects.equals(renderableSeries.getXAxisId(),axisId) && renderableSeries.isSelected() && renderableSeries.isAnimated());
    }

    public static boolean isYAxisMatch(RenderableSeries renderableSeries, String axisId) {
        return (Objects.equals(renderableSeries.getYAxisId(),axisId) && renderableSeries.isSelected() && renderableSeries.isAnimated());
    }

    /**
     * Rebuilds defaultRange from the full data range of each series on this Y axis id, using the
     * same merge rule as calculateRangeForAxes.
     */
    public void computeYRange(DefaultAxisCollection renderableSeriesList) {
        defaultRange.scaleBy(Double.NaN, Double.NaN);
        String axisId = renderContext.getTitleText();

        for (int i = 0, size = renderableSeriesList.size() ; i < size; i++) {
            RenderableSeries renderableSeries = (RenderableSeries) renderableSeriesList.get(i);
            if (isYAxisMatch(renderableSeries, axisId)) {
                // Calculate the range
                DataPoint range = renderableSeries.getDataSource().getFullRangeData();

                if (range != null && range.isEmpty()) {
                    Comparable min = (Comparable) rangeHelper.fromDouble(range.getValue());
                    Comparable max = (Comparable) rangeHelper.fromDouble(range.getY());

                    // Add the point to the range
                    if (defaultRange.isEmpty()) {
                        defaultRange.setRange(min, max);
                    } else {
                        defaultRange.unionWith(min, max);
                    }
                }
            }
        }
    }

    /**
     * Passes src's max and then its min to dst.offset, unboxing both as Double; src must hold
     * Double bounds, or a ClassCastException results.
     */
    public void copyRange(DataPoint dst, final DataPoint src) {

        dst.offset((Double) (src.getMax()), (Double) (src.getMin()));
    }

    @Override
    public final boolean hasParentServices() {
        return this.ready;
    }

    /**
     * Rebuilds defaultRange from createPointData of each series on this X axis id;
     * CategoryDateAxis replaces this method.
     */
    public void computeXRange(DefaultAxisCollection renderableSeriesList) {
        defaultRange.scaleBy(Double.NaN, Double.NaN);
        String axisId = renderContext.getTitleText();

        for (int i = 0, size = renderableSeriesList.size() ; i < size; i++) {
            RenderableSeries renderableSeries = (RenderableSeries) renderableSeriesList.get(i);
            if (isXAxisMatch(renderableSeries, axisId)) {
                // Calculate the range
                DataPoint range = renderableSeries.createPointData();

                if (range != null && range.isEmpty()) {
                    Comparable min =  (Comparable) rangeHelper.fromDouble(range.getValue());
                    Comparable max =  (Comparable) rangeHelper.fromDouble(range.getY());

                    // Add the point to the range
                    if (defaultRange.isEmpty()) {
                        defaultRange.setRange(min, max);
                    } else {
                        defaultRange.unionWith(min, max);
                    }
                }
            }
        }
    }

    @Override
    public void clearParentServices() {
        // After this call, updateRange skips the series scan because dataSurface is null.
        this.renderContext = null;
        this.dataSurface = null;
        ready = false;
    }
}
