/*
 * Resamples an XyDataSeries into XyRenderPassData for line-style series. resampleSeries makes a
 * resampler for the series' x and y classes and runs it once over the selection range, passing
 * through whatever resampling mode the caller gives. Its output goes into a DataBuffers that wraps
 * the pass's xValues, xBuffer and indexValues. isSupported limits the series to XyDataSeries,
 * which matches the casts made during resampling.
 */
package app.chart.series2;

import app.buffer.DataBuffers;
import app.buffer.DataList;
import app.buffer.IndexRange;
import app.charting.modes.ResamplingMode;
import chart.axis.calc.CoordinateCalculator;
import app.chart.hittest.BaseHitTester;
import app.chart.hittest.HitTester;
import app.chart.hittest.LineHitTesterFactory;
import app.chart.renderpass.data.RenderPassData;
import app.chart.renderpass.data.XyRenderPassData;
import app.chart.resample.Resampler;
import app.chart.resample.ResamplerMarker;
import app.series.DataSeries;
import app.series.XyDataSeries;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public abstract class BaseLineSeries extends ChartSeriesBase {

    @Override
    public void resampleSeries(RenderPassData theme, DataSeries dataSeries1, ResamplingMode theme1, ResamplerMarker resamplerFactory) {
        XyRenderPassData renderPassData = (XyRenderPassData) theme;
        XyDataSeries dataSeries = (XyDataSeries) dataSeries1;
        Class xClass = dataSeries.getXClass();
        Class yClass = dataSeries.getYClass();
        Resampler resampler = ((NativePointResamplerFactory) resamplerFactory).createResampler(xClass, yClass);
        // The buffers wrap the pass lists directly, so the resampler's output lands in the render
        // pass data without a separate copy.
        DataBuffers dataBuffers = new DataBuffers(renderPassData.xValues, renderPassData.xBuffer, renderPassData.indexValues);
        IndexRange indexValues = renderPassData.selectionRange;
        CoordinateCalculator measurements = renderPassData.xCoordinateCalculator;
        boolean linear = dataSeries.isLinear();
        boolean isSorted = dataSeries.isSorted();
        boolean flipped = measurements.isFlipped();
        int axisId = measurements.getAxisId();
        double min = measurements.getMin();
        double max = measurements.getMax();
        DataList xValues = dataSeries.getXValues();
        // The caller's mode is passed through unchanged, unlike the band series, which forces Max
        // and Min.
        resampler.resample(dataBuffers, xValues, dataSeries.getYValues(), theme1, indexValues, flipped, isSorted, linear, axisId, min, max);
    }

    public BaseLineSeries(XyRenderPassData p, HitTester useHitTester, BaseHitTester hitTestProvider) {
        super(p, useHitTester, hitTestProvider);

        // Subclasses can replace this factory by calling setSeriesStyle again after this
        // constructor has run.
        setSeriesStyle(new LineHitTesterFactory());
    }

    @Override
    public final boolean isSupported(DataSeries dataSeries) {
        return dataSeries instanceof XyDataSeries;
    }
}
