/*
 * Resamples short X values paired with long Y values into the caller's native DataBuffers, using
 * one shortlong routine for each resampling mode. The resample method unwraps both lists with
 * values() and unboxes the index range. It then either takes the no-reduction path chosen by the
 * inherited needsReduction or resolves Auto and dispatches on the resulting mode. Nothing is
 * cached on the instance, so each call depends only on its arguments.
 */
package app.chart.resample;

import app.buffer.DataBuffers;
import app.buffer.DataList;
import app.buffer.IndexRange;
import app.buffer.LongSeries;
import app.buffer.ShortArrayHolder;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class ShortLongSeriesResampler extends AbstractResampler
{
    /**
     * The context argument is discarded.
     */
    public ShortLongSeriesResampler(ResamplerContext context)
    {
    }

    @Override
    public void resample(DataBuffers nativeBuffers, DataList xValues, DataList yValues, ResamplingMode mode,
            IndexRange indexRange, boolean isSorted, boolean isUnevenlySpaced, boolean dataHasGapsOrDuplicates,
            int viewportWidthInPixels, double xAxisStart, double xAxisWidth) {
        try {
                // Both lists are unwrapped with values(). A wrong holder type throws
                // ClassCastException, which propagates unchanged through the catch.
                var xShorts = ((ShortArrayHolder) xValues);
                var yLongs = ((LongSeries) yValues);
                // The bounds are unboxed, so each must be an Integer; otherwise a
                // ClassCastException is raised.
                int minIndex = (Integer) indexRange.min;
                int maxIndex = (Integer) indexRange.max;
                // When needsReduction returns false, the no-reduction routine runs and the mode
                // logic below is never reached.
                if (!needsReduction(mode, indexRange, viewportWidthInPixels)) {
                    NativePointResamplerFactory.shortlongResampleWithoutReduction(
                            nativeBuffers, xShorts.values(), yLongs.values(), minIndex, maxIndex, isSorted);
                    return;
                }

                var res = mode;
                // Auto picks MinMax when the data has gaps or duplicates or is sorted. Otherwise
                // it picks MinMaxWithUnevenSpacing for uneven spacing and None for even spacing;
                // e.g. all flags false yields None.
                if (mode == ResamplingMode.Auto) {
                    if (dataHasGapsOrDuplicates || isSorted) { 
                        res = ResamplingMode.MinMax;
                    } else {
                        res = isUnevenlySpaced ? ResamplingMode.MinMaxWithUnevenSpacing : ResamplingMode.None;
                    }
                }
        
                switch (res) {
                    case MinMax:
                        NativePointResamplerFactory.shortlongReducePointsMinMax(
                            nativeBuffers, xShorts.values(), yLongs.values(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;
                    case MinMaxWithUnevenSpacing:
                        // Only this call uses xAxisStart and xAxisWidth.
                        NativePointResamplerFactory.shortlongReducePointsMinMaxUnevenlySpaced(
                            nativeBuffers, xShorts.values(), yLongs.values(), minIndex, maxIndex, xAxisStart, xAxisWidth, viewportWidthInPixels, isSorted);
                        break;           
                    case Mid:
                        NativePointResamplerFactory.shortlongReducePointsMid(
                            nativeBuffers, xShorts.values(), yLongs.values(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;   
                    case Min:
                        NativePointResamplerFactory.shortlongReducePointsMin(
                            nativeBuffers, xShorts.values(), yLongs.values(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;    
                    case Max:
                        NativePointResamplerFactory.shortlongReducePointsMax(
                            nativeBuffers, xShorts.values(), yLongs.values(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;                             
                    case None:        
                        // Matches the bypass call, so None produces the same output as the
                        // no-reduction path.
                        NativePointResamplerFactory.shortlongResampleWithoutReduction(
                            nativeBuffers, xShorts.values(), yLongs.values(), minIndex, maxIndex, isSorted);
                        break;
                    default:
                        // Any unlisted mode throws a checked Exception, which is turned into an
                        // undeclared throw by the catch.
                        throw new Exception(String.format("Resampling Mode %s has not been handled", res));
                }
        } catch (Throwable thrown) {
            // Inference makes T a RuntimeException, letting checked throwables escape resample
            // without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // No cast actually happens after erasure; the caught object is rethrown as is.
        throw (T) thrown;
    }
}
