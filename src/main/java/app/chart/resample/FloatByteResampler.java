/*
 * Reduces a slice of float X values paired with byte Y values into the caller's native
 * DataBuffers, choosing one native routine per resampling mode. The resample method casts the
 * generic lists to their concrete holders and reads the range bounds. It then asks the inherited
 * needsReduction whether to bypass reduction. Otherwise it resolves Auto to a concrete mode and
 * dispatches to the matching floatbyte routine. The class keeps no fields, so every result goes
 * into the passed buffers.
 */
package app.chart.resample;

import app.buffer.ByteDataList;
import app.buffer.DataBuffers;
import app.buffer.DataList;
import app.buffer.FloatValues;
import app.buffer.IndexRange;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class FloatByteResampler extends AbstractResampler
{
    /**
     * The context is accepted but neither stored nor read.
     */
    public FloatByteResampler(ResamplerContext context)
    {
    }

    @Override
    public void resample(DataBuffers nativeBuffers, DataList xValues, DataList yValues, ResamplingMode mode,
            IndexRange indexRange, boolean isSorted, boolean isUnevenlySpaced, boolean dataHasGapsOrDuplicates,
            int viewportWidthInPixels, double xAxisStart, double xAxisWidth) {
        try {
                // If the lists are not a FloatValues and a ByteDataList, these casts throw
                // ClassCastException, which the catch below rethrows unchanged.
                var xValuesBytes = ((FloatValues) xValues);
                var yValuesBytes = ((ByteDataList) yValues);
                // The bounds are unboxed as Integer, so a range holding another numeric type fails
                // here with ClassCastException.
                int minIndex = (Integer) indexRange.min;
                int maxIndex = (Integer) indexRange.max;
                // When needsReduction returns false, the range goes to the no-reduction routine
                // and the mode is never resolved.
                if (!needsReduction(mode, indexRange, viewportWidthInPixels)) {
                    NativePointResamplerFactory.floatbyteResampleWithoutReduction(
                            nativeBuffers, xValuesBytes.getData(), yValuesBytes.getData(), minIndex, maxIndex, isSorted);
                    return;
                }

                var res = mode;
                // Auto picks MinMax whenever the data has gaps or duplicates or is sorted. For
                // example, isSorted false, dataHasGapsOrDuplicates false and isUnevenlySpaced true
                // gives MinMaxWithUnevenSpacing, and all three false gives None.
                if (mode == ResamplingMode.Auto) {
                    if (dataHasGapsOrDuplicates || isSorted) { 
                        res = ResamplingMode.MinMax;
                    } else {
                        res = isUnevenlySpaced ? ResamplingMode.MinMaxWithUnevenSpacing : ResamplingMode.None;
                    }
                }
        
                switch (res) {
                    case MinMax:
                        NativePointResamplerFactory.floatbyteReducePointsMinMax(
                            nativeBuffers, xValuesBytes.getData(), yValuesBytes.getData(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;
                    case MinMaxWithUnevenSpacing:
                        // This is the only branch that passes xAxisStart and xAxisWidth; the other
                        // branches ignore them.
                        NativePointResamplerFactory.floatbyteReducePointsMinMaxUnevenlySpaced(
                        nativeBuffers, xValuesBytes.getData(), yValuesBytes.getData(), minIndex, maxIndex, xAxisStart, xAxisWidth, viewportWidthInPixels, isSorted);
                        break;      
                    case Mid:
                        NativePointResamplerFactory.floatbyteReducePointsMid(
                            nativeBuffers, xValuesBytes.getData(), yValuesBytes.getData(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;   
                    case Min:
                        NativePointResamplerFactory.floatbyteReducePointsMin(
                            nativeBuffers, xValuesBytes.getData(), yValuesBytes.getData(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;    
                    case Max:
                        NativePointResamplerFactory.floatbyteReducePointsMax(
                            nativeBuffers, xValuesBytes.getData(), yValuesBytes.getData(), minIndex, maxIndex, viewportWidthInPixels, isSorted);
                        break;                             
                    case None:        
                        // None makes the same native call as the early-return path above.
                        NativePointResamplerFactory.floatbyteResampleWithoutReduction(
                            nativeBuffers, xValuesBytes.getData(), yValuesBytes.getData(), minIndex, maxIndex, isSorted);
                        break;
                    default:
                        // Any mode missing from the cases lands here; Auto cannot, since it was
                        // replaced above. The checked Exception reaches the catch and leaves
                        // through sneakyThrow.
                        throw new Exception(String.format("Resampling Mode %s has not been handled", res));
                }
        } catch (Throwable thrown) {
            // T is inferred as RuntimeException, so checked throwables pass without a throws
            // clause. The leading throw only tells the compiler the block ends, since sneakyThrow
            // never returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates with its own
        // class and stack trace.
        throw (T) thrown;
    }
}
