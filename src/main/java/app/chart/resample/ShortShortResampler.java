/*
 * Reduces paired short X and short Y arrays into native DataBuffers, selecting one shortshort
 * native routine per resampling mode. The resample method casts both generic lists to
 * ShortArrayHolder and reads the range bounds. It calls the no-reduction routine when the
 * inherited needsReduction says so, and otherwise resolves Auto and switches on the concrete mode.
 * The class holds no state; results are written only to the buffers the caller supplies.
 */
package app.chart.resample;

import app.buffer.DataBuffers;
import app.buffer.DataList;
import app.buffer.IndexRange;
import app.buffer.ShortArrayHolder;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class ShortShortResampler extends AbstractResampler
{
    /**
     * The context is neither saved nor consulted.
     */
    public ShortShortResampler(ResamplerContext context)
    {
    }

    @Override
    public void resample(DataBuffers nativeBuffers, DataList xValues, DataList yValues, ResamplingMode mode,
            IndexRange indexRange, boolean isSorted, boolean isUnevenlySpaced, boolean dataHasGapsOrDuplicates,
            int viewportWidthInPixels, double xAxisStart, double xAxisWidth) {
        try {
                // Both axes must be ShortArrayHolder instances; any other list type throws
                // ClassCastException here, and the catch rethrows it as is.
                var xValuesShort = ((ShortArrayHolder) xValues);
                var yValuesShort = ((ShortArrayHolder) yValues);
                // The casts to Integer require the range to hold boxed ints.
                int minIndex = (Integer) indexRange.min;
                int maxIndex = (Integer) indexRange.max;
                // A false result from needsReduction sends the whole range to the no-reduction
                // routine without resolving the mode.
                if (!needsReduction(mode, indexRange, viewportWidthInPixels)) {
                    NativePointResamplerFactory.shortshortResampleWithoutReduction(
                            nativeBuffers, xValuesShort.values(), yValuesShort.values(), minIndex, maxIndex, isSorted);
                    return;
                }

                var res = mode;
                // Worked case: sorted data, or data with gaps or duplicates, gives MinMax. For
                // unsorted gap-free data, isUnevenlySpaced true gives MinMaxWithUnevenSpacing,
                // while false gives None, so Auto then reduces nothing.
                if (mode == ResamplingMode.Auto) {
                    if (dataHasGapsOrDuplicates || isSorted) { 
                        res = ResamplingMode.MinMax;
                    } else {
                        res = isUnevenlySpaced ? ResamplingMode.MinMaxWithUnevenSpacing : ResamplingMode.None;
                    }
                }
        
                switch (res) {
                    case MinMax:
                        NativePointResamplerFactory.shortshortReducePointsMinMax(
                            nativeBuffers, xValuesShort.values(), yValuesShort.values(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;
                    case MinMaxWithUnevenSpacing:
                        // The only branch that needs the visible axis start and width; the other
                        // branches drop them.
                        NativePointResamplerFactory.shortshortReducePointsMinMaxUnevenlySpaced(
                            nativeBuffers, xValuesShort.values(), yValuesShort.values(), minIndex, maxIndex, xAxisStart, xAxisWidth, viewportWidthInPixels, isSorted);
                        break;           
                    case Mid:
                        NativePointResamplerFactory.shortshortReducePointsMid(
                            nativeBuffers, xValuesShort.values(), yValuesShort.values(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;   
                    case Min:
                        NativePointResamplerFactory.shortshortReducePointsMin(
                            nativeBuffers, xValuesShort.values(), yValuesShort.values(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;    
                    case Max:
                        NativePointResamplerFactory.shortshortReducePointsMax(
                            nativeBuffers, xValuesShort.values(), yValuesShort.values(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;                             
                    case None:        
                        // Same routine as the early return above.
                        NativePointResamplerFactory.shortshortResampleWithoutReduction(
                            nativeBuffers, xValuesShort.values(), yValuesShort.values(), minIndex, maxIndex, isSorted);
                        break;
                    default:
                        // Reached only by an enum value without a case here; Auto has been
                        // replaced before the switch.
                        throw new Exception(String.format("Resampling Mode %s has not been handled", res));
                }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally. The throw keyword satisfies the compiler, and
            // the checked Exception escapes without being declared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast leaves the throwable's type and stack trace unchanged.
        throw (T) thrown;
    }
}
