/*
 * Reduces short X values with int Y values into native DataBuffers by dispatching to one shortint
 * native routine per resampling mode. In resample, the generic lists are cast to their concrete
 * holders and the range bounds are read. The inherited needsReduction then decides between a plain
 * copy-through call and mode-based reduction. Auto is turned into a concrete mode from the
 * sortedness, gap and spacing flags before the switch. The instance carries no fields; all results
 * land in the caller's buffers.
 */
package app.chart.resample;

import app.buffer.DataBuffers;
import app.buffer.DataList;
import app.buffer.IndexRange;
import app.buffer.IntSeries;
import app.buffer.ShortArrayHolder;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class ShortIntResampler extends AbstractResampler
{
    /**
     * The context is taken but never kept or used.
     */
    public ShortIntResampler(ResamplerContext context)
    {
    }

    @Override
    public void resample(DataBuffers nativeBuffers, DataList xValues, DataList yValues, ResamplingMode mode,
            IndexRange indexRange, boolean isSorted, boolean isUnevenlySpaced, boolean dataHasGapsOrDuplicates,
            int viewportWidthInPixels, double xAxisStart, double xAxisWidth) {
        try {
                // X is read with values() and Y with getData(). Mismatched list types raise
                // ClassCastException here, and the catch rethrows it unchanged.
                var xShorts = ((ShortArrayHolder) xValues);
                var yInts = ((IntSeries) yValues);
                // The casts require Integer bounds; other boxed numbers throw here.
                int minIndex = (Integer) indexRange.min;
                int maxIndex = (Integer) indexRange.max;
                // With no reduction needed, the mode is skipped and the range goes straight to the
                // no-reduction routine.
                if (!needsReduction(mode, indexRange, viewportWidthInPixels)) {
                    NativePointResamplerFactory.shortintResampleWithoutReduction(
                            nativeBuffers, xShorts.values(), yInts.getData(), minIndex, maxIndex, isSorted);
                    return;
                }

                var res = mode;
                // Trace: dataHasGapsOrDuplicates false, isSorted false, isUnevenlySpaced false
                // gives None. Setting isUnevenlySpaced true gives MinMaxWithUnevenSpacing, and
                // either of the first two flags true gives MinMax.
                if (mode == ResamplingMode.Auto) {
                    if (dataHasGapsOrDuplicates || isSorted) { 
                        res = ResamplingMode.MinMax;
                    } else {
                        res = isUnevenlySpaced ? ResamplingMode.MinMaxWithUnevenSpacing : ResamplingMode.None;
                    }
                }
        
                switch (res) {
                    case MinMax:
                        NativePointResamplerFactory.shortintReducePointsMinMax(
                            nativeBuffers, xShorts.values(), yInts.getData(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;
                    case MinMaxWithUnevenSpacing:
                        // Unlike the other cases, this one also needs xAxisStart and xAxisWidth.
                        NativePointResamplerFactory.shortintReducePointsMinMaxUnevenlySpaced(
                            nativeBuffers, xShorts.values(), yInts.getData(), minIndex, maxIndex, xAxisStart, xAxisWidth, viewportWidthInPixels, isSorted);
                        break;           
                    case Mid:
                        NativePointResamplerFactory.shortintReducePointsMid(
                            nativeBuffers, xShorts.values(), yInts.getData(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;   
                    case Min:
                        NativePointResamplerFactory.shortintReducePointsMin(
                            nativeBuffers, xShorts.values(), yInts.getData(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;    
                    case Max:
                        NativePointResamplerFactory.shortintReducePointsMax(
                            nativeBuffers, xShorts.values(), yInts.getData(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;                             
                    case None:        
                        // Identical to the early-return call, so explicit None and the
                        // no-reduction path behave alike.
                        NativePointResamplerFactory.shortintResampleWithoutReduction(
                            nativeBuffers, xShorts.values(), yInts.getData(), minIndex, maxIndex, isSorted);
                        break;
                    default:
                        // Catches enum values without a case; Auto never arrives here because it
                        // was resolved above.
                        throw new Exception(String.format("Resampling Mode %s has not been handled", res));
                }
        } catch (Throwable thrown) {
            // The checked Exception from the default case, or any caught error, leaves through
            // here without being wrapped. T is inferred as RuntimeException.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast does nothing at run time, so the throwable keeps its real type.
        throw (T) thrown;
    }
}
