/*
 * Thins one index window of a chart series with a routine from the longlong family of
 * NativePointResamplerFactory, reading x from a LongSeries and y from a LongValues list. resample
 * sends the window through unreduced when the base class sees no need to reduce; otherwise it
 * turns Auto into MinMax, MinMaxWithUnevenSpacing or None and dispatches on the mode's ordinal. An
 * unhandled mode leaves as an undeclared checked exception.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.IndexRange;
import app.buffer.LongSeries;
import app.buffer.LongValues;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class LongSeriesDateResampler extends AbstractResampler {
    public LongSeriesDateResampler(ResamplerContext context) {
    }

    @Override
    public void resample(DataBuffers waitForCallback, DataList xValues, DataList yValues, ResamplingMode mode, IndexRange indexRange, boolean sorted, boolean hasEvenlySpacedPoints, boolean containsNaNValues, int maxPoints, double xMin, double xMax) {
        ResamplingMode resamplingMode = mode;
        // Casting to other list types fails with ClassCastException.
        LongSeries xSeries = (LongSeries)xValues;
        LongValues ySeries = (LongValues)yValues;
        // Both bounds unbox from IndexRange; a null one throws NullPointerException.
        int start = (Integer)indexRange.min;
        int end = (Integer)indexRange.max;
        // The requested mode is never examined here, so even an unhandled mode returns normally
        // when no reduction is needed.
        if (!AbstractResampler.needsReduction(mode, indexRange, maxPoints)) {
            NativePointResamplerFactory.longlongResampleWithoutReduction(waitForCallback, xSeries.values(), ySeries.values(), start, end, sorted);
        } else {
            // Example: containsNaNValues true resolves to MinMax whatever the other flags say;
            // unsorted, NaN-free, unevenly spaced data resolves to None.
            if (mode == ResamplingMode.Auto) {
                if (containsNaNValues || sorted) {
                    resamplingMode = ResamplingMode.MinMax;
                } else if (hasEvenlySpacedPoints) {
                    resamplingMode = ResamplingMode.MinMaxWithUnevenSpacing;
                } else {
                    resamplingMode = ResamplingMode.None;
                }
            }

            // Each handled ordinal calls exactly one routine, and the reducing routines also
            // receive maxPoints.
            switch(resamplingMode.ordinal()) {
                case 0:
                    NativePointResamplerFactory.longlongResampleWithoutReduction(waitForCallback, xSeries.values(), ySeries.values(), start, end, sorted);
                    break;
                case 1:
                    NativePointResamplerFactory.longlongReducePointsMinMax(waitForCallback, xSeries.values(), ySeries.values(), start, end, maxPoints, sorted);
                    break;
                case 2:
                    NativePointResamplerFactory.longlongReducePointsMid(waitForCallback, xSeries.values(), ySeries.values(), start, end, maxPoints, sorted);
                    break;
                case 3:
                    NativePointResamplerFactory.longlongReducePointsMax(waitForCallback, xSeries.values(), ySeries.values(), start, end, maxPoints, sorted);
                    break;
                case 4:
                    NativePointResamplerFactory.longlongReducePointsMin(waitForCallback, xSeries.values(), ySeries.values(), start, end, maxPoints, sorted);
                    break;
                // Ordinal 5 and any ordinal with no case, such as 6, throw a checked Exception
                // naming the mode.
                case 5:
                default:
                    throw rethrow(new Exception(String.format("Resampling Mode %s has not been handled", resamplingMode)));
                // Only this routine gets xMin and xMax; being last, it needs no break.
                case 7:
                    NativePointResamplerFactory.longlongReducePointsMinMaxUnevenlySpaced(waitForCallback, xSeries.values(), ySeries.values(), start, end, xMin, xMax, maxPoints, sorted);
            }
        }

    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast means the checked exception propagates unwrapped to callers of
        // resample.
        throw (T) thrown;
    }
}
