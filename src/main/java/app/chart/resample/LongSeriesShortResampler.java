/*
 * Copies or thins out a range of points into the given DataBuffers, with x values from a
 * LongSeries and y values from a ShortArrayHolder, through the same longshort routines of
 * NativePointResamplerFactory used for LongValues x data. resample casts both lists and reads the
 * bounds. It then checks the inherited needsReduction, turns Auto into a concrete mode when
 * reducing, and switches to one native call per mode. Any throwable is rethrown unchanged through
 * sneakyThrow.
 */
package app.chart.resample;

import app.buffer.DataBuffers;
import app.buffer.DataList;
import app.buffer.IndexRange;
import app.buffer.LongSeries;
import app.buffer.ShortArrayHolder;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class LongSeriesShortResampler extends AbstractResampler {

    public LongSeriesShortResampler(ResamplerContext context) {
    }

    @Override
    public void resample(
        DataBuffers buffers,
        DataList xValues,
        DataList yValues,
        ResamplingMode mode,
        IndexRange indexRange,
        boolean xSortedAscending,
        boolean isEvenlySpaced,
        boolean isMinMaxRequired,
        int pixelsInViewport,
        double dataPointWidth,
        double realValuesCurrentVisibleRange) {
        try {
            // The x list must be a LongSeries and the y list a ShortArrayHolder; other types raise
            // ClassCastException.
            var xSeries = (LongSeries) xValues;
            var ySeries = (ShortArrayHolder) yValues;
            // The bounds are unboxed, so each must be a non-null Integer.
            int minIndex = (Integer) indexRange.min;
            int maxIndex = (Integer) indexRange.max;

            // The plain copy uses only the index range and the sort flag, and Auto stays
            // unresolved on this path.
            if (!needsReduction(mode, indexRange, pixelsInViewport))
                NativePointResamplerFactory.longshortResampleWithoutReduction(buffers, xSeries.values(), ySeries.values(), minIndex, maxIndex, xSortedAscending);
            else {
                // Auto resolves to MinMax, MinMax with uneven spacing or no reduction
                if (mode == ResamplingMode.Auto) {
                    // Order matters: with isMinMaxRequired true, or xSortedAscending true, the
                    // result is MinMax before spacing is checked; otherwise isEvenlySpaced true
                    // gives MinMaxWithUnevenSpacing and false gives None.
                    if (isMinMaxRequired || xSortedAscending)
                        mode = ResamplingMode.MinMax;
                    else if (isEvenlySpaced)
                        mode = ResamplingMode.MinMaxWithUnevenSpacing;
                    else
                        mode = ResamplingMode.None;
                }

                switch (mode) {
                    case Min:
                        NativePointResamplerFactory.longshortReducePointsMin(buffers, xSeries.values(), ySeries.values(), minIndex, maxIndex, pixelsInViewport, xSortedAscending);
                        break;
                    case Max:
                        NativePointResamplerFactory.longshortReducePointsMax(buffers, xSeries.values(), ySeries.values(), minIndex, maxIndex, pixelsInViewport, xSortedAscending);
                        break;
                    case MinMax:
                        NativePointResamplerFactory.longshortReducePointsMinMax(buffers, xSeries.values(), ySeries.values(), minIndex, maxIndex, pixelsInViewport, xSortedAscending);
                        break;
                    case Mid:
                        NativePointResamplerFactory.longshortReducePointsMid(buffers, xSeries.values(), ySeries.values(), minIndex, maxIndex, pixelsInViewport, xSortedAscending);
                        break;
                    case MinMaxWithUnevenSpacing:
                        // This is the only mode that uses dataPointWidth and
                        // realValuesCurrentVisibleRange.
                        NativePointResamplerFactory.longshortReducePointsMinMaxUnevenlySpaced(buffers, xSeries.values(), ySeries.values(), minIndex, maxIndex,
                            dataPointWidth,
                            realValuesCurrentVisibleRange,
                            pixelsInViewport, xSortedAscending);
                        break;
                    case None:
                        NativePointResamplerFactory.longshortResampleWithoutReduction(buffers, xSeries.values(), ySeries.values(), minIndex, maxIndex, xSortedAscending);
                        break;
                    default:
                        // This branch handles any mode without a case, and Auto too if the
                        // resolution above were skipped; its checked exception is rethrown by the
                        // catch.
                        throw new Exception(String.format("Resampling Mode %s has not been handled", mode));
                }
            }
        } catch (Throwable thrown) {
            // The return type of sneakyThrow only lets this throw compile; the call never
            // completes normally.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure removes the cast at run time, so the original throwable reaches the caller
        // unchanged.
        throw (T) thrown;
    }

}
