/*
 * Builds OHLC band render data from an OhlcDataSeries and sizes each band from the spacing between
 * points. On every pass, resampleSeries fills the OhlcRenderPassData lists: a reduced pass keeps
 * points chosen by separate Max-of-high and Min-of-low resampling, while a plain pass copies the
 * selected range. prepareDraw then sets bandWidth from those y values, and resetRenderPass empties
 * the pass data and both scratch buffers before the next run. The two stroke styles and the width
 * factor are observables on the host, so theme changes and user settings go through them.
 */
package app.chart.series2;

import app.buffer.DataBuffers;
import app.buffer.DataList;
import app.buffer.DataPoint;
import app.buffer.IndexRange;
import app.charting.modes.ResamplingMode;
import chart.axis.calc.CoordinateCalculator;
import app.chart.hittest.BaseHitTester;
import app.chart.hittest.HitTester;
import app.chart.hittest.OhlcHitTesterFactory;
import app.chart.renderpass.data.OhlcRenderPassData;
import app.chart.renderpass.data.RenderPassData;
import app.chart.resample.AbstractResampler;
import app.chart.resample.Resampler;
import app.chart.resample.ResamplerMarker;
import app.chart.theme.ChartTheme;
import app.render.api.RenderCache;
import app.render.api.SolidStroke;
import app.render.api.StrokeStyle;
import app.series.DataSeries;
import app.series.OhlcDataSeries;
import app.view.events.EventRegistry;
import core.collections.DoubleList;
import core.collections.IntList;
import core.observable.ObservableDouble;
import core.observable.ObservableValue;

import com.scichart.charting.visuals.renderableSeries.DrawingHelper;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public abstract class AbstractBandSeries extends ChartSeriesBase {

    /**
     * Holds a StrokeStyle, black by default; applyTheme fills it from the theme's candlestick up
     * stroke, and getXAxisView and getPointCount read it.
     */
    public final ObservableValue xTransform;
    /**
     * Holds a StrokeStyle, black by default; applyTheme fills it from the theme's candlestick down
     * stroke.
     */
    public final ObservableValue yTransform;
    /**
     * Fraction of the minimum point spacing that each band fills; it defaults to 0.8 and also
     * widens the point data in createPointData.
     */
    public final ObservableDouble scaling;
    /**
     * Scratch buffers; they are emptied after each merge and on resetRenderPass.
     */
    public final DataBuffers minBuffer;
    /**
     * Takes the Max-of-high resampling output; minBuffer takes the Min-of-low output.
     */
    public final DataBuffers maxBuffer;

    @Override
    public void resetRenderPass() {
        renderPassData.dispose();
        minBuffer.clear();
        maxBuffer.clear();
    }

    @Override
    public void prepareDraw(RenderCache scopeT, EventRegistry models) {
        OhlcRenderPassData ln2 = (OhlcRenderPassData) renderPassData;
        CoordinateCalculator measurements = ln2.xCoordinateCalculator;
        // The band width is the smallest spacing between the pass's y values times scaling, so a
        // spacing of 10 with the default 0.8 gives 8.0.
        ln2.bandWidth = (float) (DrawingHelper.minPointSpacing(ln2.yValues, measurements.getAxisId()) * scaling.value);
    }

    @Override
    public DataPoint createPointData() {
        DataPoint value = super.createPointData();
        // Widens the base point data by the series count and scaling so that whole bars fit, not
        // just their centres.
        DrawingHelper.widenForBars(value, dataSeries.getCount(), scaling.value);
        return value;
    }

    @Override
    public void resampleSeries(RenderPassData theme, DataSeries mathHelper, ResamplingMode theme2, ResamplerMarker resamplerFactory) {
        OhlcRenderPassData renderPassData = (OhlcRenderPassData) theme;
        OhlcDataSeries dataSeries = (OhlcDataSeries) mathHelper;
        Class xClass = dataSeries.getXClass();
        Class yClass = dataSeries.getYClass();
        Resampler resampler = ((NativePointResamplerFactory) resamplerFactory).createResampler(xClass, yClass);
        IndexRange range = renderPassData.selectionRange;
        CoordinateCalculator coordinateCalculator = renderPassData.xCoordinateCalculator;
        int axisId = coordinateCalculator.getAxisId();
        boolean flipped = coordinateCalculator.isFlipped();
        double min = coordinateCalculator.getMin();
        double max = coordinateCalculator.getMax();
        boolean linear = dataSeries.isLinear();
        boolean isSorted = dataSeries.isSorted();
        // Reduction runs two resamples, one on highs and one on lows, so that each pixel bucket
        // keeps both its extremes; otherwise one plain pass is enough.
        if (AbstractResampler.needsReduction(theme2, range, axisId)) {
            DataList xValues = dataSeries.getXValues();
            resampler.resample(maxBuffer, xValues, dataSeries.getHighValues(), ResamplingMode.Max, range, flipped, isSorted, linear, axisId, min, max);
            resampler.resample(minBuffer, dataSeries.getXValues(), dataSeries.getLowValues(), ResamplingMode.Min, range, flipped, isSorted, linear, axisId, min, max);
            IntList indexValues = renderPassData.indexValues;
            try {
                // Combine the indices picked by the min and max passes into one list
                IntList minIndexes = minBuffer.indexes;
                IntList maxIndexes = maxBuffer.indexes;
                int minCount = minIndexes.size;
                int maxCount = maxIndexes.size;
                int totalCount = minCount + maxCount;
                // Capacity is sized for the worst case, where no index is shared: 3 min and 4 max
                // indices need 7 slots. The size is then cut to the count that mergeIndices
                // returns.
                indexValues.ensureCapacity(totalCount);
                indexValues.size = totalCount;
                int mergedCount = DrawingHelper.mergeIndices(minIndexes.data, maxIndexes.data, indexValues.data, minCount, maxCount);
                indexValues.ensureCapacity(mergedCount);
                indexValues.size = mergedCount;
            } finally {
                minBuffer.clear();
                maxBuffer.clear();
            }
            // When flipped, each x value is set to its index as a double, so index 4 becomes x
            // 4.0. Otherwise the real x values are gathered at the merged indices.
            if (flipped) {
                DoubleList xValues2 = renderPassData.xValues;
                xValues2.ensureCapacity(indexValues.size);
                xValues2.size = indexValues.size;
                DrawingHelper.setIntToDouble(indexValues.data, xValues2.data, indexValues.size);
            } else {
                dataSeries.getXValues().copyInto(renderPassData.xValues, indexValues);
            }
            dataSeries.getOpenValues().copyInto(renderPassData.openValues, indexValues);
            dataSeries.getCloseValues().copyInto(renderPassData.closeValues, indexValues);
            dataSeries.getLowValues().copyInto(renderPassData.lowValues, indexValues);
            dataSeries.getHighValues().copyInto(renderPassData.highValues, indexValues);

        } else {
            // The buffer wraps the pass's own xValues, highValues and indexValues, so the
            // resampler writes high values straight into them. Only open, close and low then need
            // gathering by index.
            DataBuffers dataBuffers = new DataBuffers(renderPassData.xValues, renderPassData.highValues, renderPassData.indexValues);
            resampler.resample(dataBuffers, dataSeries.getXValues(), dataSeries.getHighValues(), ResamplingMode.None, range, flipped, isSorted, linear, axisId, min, max);
            IntList indexValues2 = renderPassData.indexValues;
            dataSeries.getOpenValues().copyInto(renderPassData.openValues, indexValues2);
            dataSeries.getCloseValues().copyInto(renderPassData.closeValues, indexValues2);
            dataSeries.getLowValues().copyInto(renderPassData.lowValues, indexValues2);
        }
    }

    public final StrokeStyle getXAxisView() {
        return (StrokeStyle) xTransform.value;
    }

    public AbstractBandSeries(OhlcRenderPassData p, HitTester useHitTester, BaseHitTester hitTestProvider) {
        super(p, useHitTester, hitTestProvider);
        this.xTransform = new ObservableValue(host, SolidStroke.BLACK);
        this.yTransform = new ObservableValue(host, SolidStroke.BLACK);
        this.scaling = new ObservableDouble(host, 0.8);
        this.minBuffer = new DataBuffers();
        this.maxBuffer = new DataBuffers();

        // Installs the OHLC hit-tester factory through setSeriesStyle once the observables exist.
        setSeriesStyle(new OhlcHitTesterFactory());
    }

    @Override
    public int getPointCount() {
        StrokeStyle xAxisView = getXAxisView();
        // Returns the integer colour of the up stroke, or -1 when no stroke is set.
        return xAxisView != null ? xAxisView.getColor() : -1;
    }

    @Override
    public void applyTheme(ChartTheme theme) {
        yTransform.setValueIfEnabled(theme.getCandleStickStrokeDownStyle());
        xTransform.setValueIfEnabled(theme.getCandleStickStrokeUpStyle());
    }

    @Override
    public final boolean isSupported(DataSeries dataSeries) {
        // resampleSeries casts its series to OhlcDataSeries, so it depends on this check to reject
        // other series types.
        return dataSeries instanceof OhlcDataSeries;
    }
}
