/*
 * Resamples a range of float X values against long Y values into native DataBuffers, one native
 * floatlong routine per resampling mode. The resample method unwraps the lists and bounds, then
 * lets the inherited needsReduction decide whether to skip reduction. Otherwise it maps Auto onto
 * a concrete mode and calls the matching routine. No state is kept between calls; output lives
 * only in the buffers the caller passes.
 */
package app.chart.resample;

import app.buffer.DataBuffers;
import app.buffer.DataList;
import app.buffer.FloatValues;
import app.buffer.IndexRange;
import app.buffer.LongValues;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class FloatDateResampler extends AbstractResampler
{
    /**
     * The context parameter is ignored; nothing is stored.
     */
    public FloatDateResampler(ResamplerContext context)
    {
    }

    @Override
    public void resample(DataBuffers nativeBuffers, DataList xValues, DataList yValues, ResamplingMode mode,
            IndexRange indexRange, boolean isSorted, boolean isUnevenlySpaced, boolean dataHasGapsOrDuplicates,
            int viewportWidthInPixels, double xAxisStart, double xAxisWidth) {
        try {
                // X comes through getData() and Y through values(). A list of another holder type
                // makes these casts throw ClassCastException, which is rethrown as is.
                var xFloats = ((FloatValues) xValues);
                var yLongs = ((LongValues) yValues);
                // Both bounds must be boxed Integer values, otherwise the unboxing cast throws.
                int minIndex = (Integer) indexRange.min;
                int maxIndex = (Integer) indexRange.max;
                // If needsReduction returns false, the raw range is handed to the no-reduction
                // routine and mode is not examined.
                if (!needsReduction(mode, indexRange, viewportWidthInPixels)) {
                    NativePointResamplerFactory.floatlongResampleWithoutReduction(
                            nativeBuffers, xFloats.getData(), yLongs.values(), minIndex, maxIndex, isSorted);
                    return;
                }

                var res = mode;
                // Gaps, duplicates or sorted data send Auto to MinMax. With unsorted gap-free
                // data, isUnevenlySpaced true gives MinMaxWithUnevenSpacing and false gives None.
                if (mode == ResamplingMode.Auto) {
                    if (dataHasGapsOrDuplicates || isSorted) { 
                        res = ResamplingMode.MinMax;
                    } else {
                        res = isUnevenlySpaced ? ResamplingMode.MinMaxWithUnevenSpacing : ResamplingMode.None;
                    }
                }
        
                switch (res) {
                    case MinMax:
                        NativePointResamplerFactory.floatlongReducePointsMinMax(
                            nativeBuffers, xFloats.getData(), yLongs.values(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;
                    case MinMaxWithUnevenSpacing:
                        // Only this routine is given the axis start and width.
                        NativePointResamplerFactory.floatlongReducePointsMinMaxUnevenlySpaced(
                            nativeBuffers, xFloats.getData(), yLongs.values(), minIndex, maxIndex, xAxisStart, xAxisWidth, viewportWidthInPixels, isSorted);
                        break;           
                    case Mid:
                        NativePointResamplerFactory.floatlongReducePointsMid(
                            nativeBuffers, xFloats.getData(), yLongs.values(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;   
                    case Min:
                        NativePointResamplerFactory.floatlongReducePointsMin(
                            nativeBuffers, xFloats.getData(), yLongs.values(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;    
                    case Max:
                        NativePointResamplerFactory.floatlongReducePointsMax(
                            nativeBuffers, xFloats.getData(), yLongs.values(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;                             
                    case None:        
                        // Same native call as the bypass above, reached here when None is chosen
                        // explicitly or by Auto.
                        NativePointResamplerFactory.floatlongResampleWithoutReduction(
                            nativeBuffers, xFloats.getData(), yLongs.values(), minIndex, maxIndex, isSorted);
                        break;
                    default:
                        // Reached by any enum value without a case. The checked Exception is
                        // caught below and rethrown through sneakyThrow.
                        throw new Exception(String.format("Resampling Mode %s has not been handled", res));
                }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so nothing is returned. Writing throw before it marks
            // this path as terminating for the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because the cast is unchecked and erased, the same throwable object is thrown untouched.
        throw (T) thrown;
    }
}
