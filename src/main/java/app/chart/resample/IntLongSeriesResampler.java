/*
 * Thins an IntSeries X series and a LongSeries Y series into wBuffer through the int/long routines
 * of NativePointResamplerFactory. After unboxing the index range, resample asks needsReduction
 * whether the range can be copied as is and, if so, copies and returns. Otherwise Auto is replaced
 * by a concrete mode chosen from the NaN, ordering and spacing flags, and the switch dispatches to
 * one native routine. Unlisted modes raise a checked Exception via sneakyThrow.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.IndexRange;
import app.buffer.IntSeries;
import app.buffer.LongSeries;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class IntLongSeriesResampler extends AbstractResampler {

    public IntLongSeriesResampler(ResamplerContext context) {

    }

    @Override
    public void resample(DataBuffers wBuffer, DataList xValues, DataList yValues,
                         ResamplingMode resamplingMode, IndexRange indexRange,
                         boolean isOrdered, boolean isEvenlySpaced, boolean containsNaN,
                         int xSize, double minX, double maxX) {

        ResamplingMode mode = resamplingMode;

        IntSeries xVals = (IntSeries) xValues;
        LongSeries yVals = (LongSeries) yValues;

        // Unboxing throws ClassCastException for a non-Integer bound and NullPointerException for
        // a null one; both ints are forwarded unchanged to the native routines.
        int sourceStartIndex = (Integer) indexRange.min;
        int sourceEndIndex = (Integer) indexRange.max;

        // True exactly when needsReduction returns false; it sees the unresolved mode, so Auto may
        // exit here.
        boolean isReduction = !needsReduction(resamplingMode, indexRange, xSize);
        if (isReduction) { // no need to reduce

            NativePointResamplerFactory.intlongResampleWithoutReduction(wBuffer, xVals.getData(), yVals.values(), sourceStartIndex, sourceEndIndex, isOrdered);
            return;
         }

        // containsNaN or isOrdered gives MinMax; otherwise isEvenlySpaced=true gives
        // MinMaxWithUnevenSpacing and false gives None. For example all three flags false selects
        // None.
        if (mode == ResamplingMode.Auto) {
            mode = containsNaN || isOrdered
                ? ResamplingMode.MinMax
                : isEvenlySpaced
                    ? ResamplingMode.MinMaxWithUnevenSpacing
                    : ResamplingMode.None;
        }

        // X comes from getData() and Y from values(). Only MinMaxWithUnevenSpacing receives minX
        // and maxX; a null mode throws NullPointerException here.
        switch (mode) {
            case MinMax:
                NativePointResamplerFactory.intlongReducePointsMinMax(wBuffer, xVals.getData(), yVals.values(), sourceStartIndex, sourceEndIndex, xSize, isOrdered);
                break;
            case MinMaxWithUnevenSpacing:
                NativePointResamplerFactory.intlongReducePointsMinMaxUnevenlySpaced(wBuffer, xVals.getData(), yVals.values(), sourceStartIndex, sourceEndIndex, minX, maxX, xSize, isOrdered);
                break;
            case None:
                // Same routine as the shortcut, so None copies without thinning even when
                // needsReduction asked for it.
                NativePointResamplerFactory.intlongResampleWithoutReduction(wBuffer, xVals.getData(), yVals.values(), sourceStartIndex, sourceEndIndex, isOrdered);
                break;
            case Max:
                NativePointResamplerFactory.intlongReducePointsMax(wBuffer, xVals.getData(), yVals.values(), sourceStartIndex, sourceEndIndex, xSize, isOrdered);
                break;
            case Mid:
                NativePointResamplerFactory.intlongReducePointsMid(wBuffer, xVals.getData(), yVals.values(), sourceStartIndex, sourceEndIndex, xSize, isOrdered);
                break;
            case Min:
                NativePointResamplerFactory.intlongReducePointsMin(wBuffer, xVals.getData(), yVals.values(), sourceStartIndex, sourceEndIndex, xSize, isOrdered);
                break;
            default:
                // Raised as a checked Exception with the mode's string form in its message.
                throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", mode)));
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the Exception propagates unchanged and the method never returns a
        // value.
        throw (T) thrown;
    }

}
