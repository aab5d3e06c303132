/*
 * Reduces a slice of short x values from a ShortArrayHolder paired with long y values from a
 * LongValues buffer, using the short-long native routines of NativePointResamplerFactory. Those
 * routines write into the DataBuffers argument. resample asks the inherited needsReduction whether
 * to reduce at all, and returns after an unreduced copy if not. When reduction is needed, Auto is
 * resolved to a concrete mode and the mode's ordinal selects the native reducer.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.IndexRange;
import app.buffer.LongValues;
import app.buffer.ShortArrayHolder;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class ShortDateResampler extends AbstractResampler {


    public ShortDateResampler(ResamplerContext resamplerContext){

    }

    /**
     * The output goes into callback; nothing is returned.
     */
    @Override
    public void resample(final DataBuffers callback,
                         final DataList xValues,
                         final DataList yValues,
                         final ResamplingMode resamplingMode,
                         final IndexRange indexRange,
                         final boolean isSorted,
                         final boolean isUnevenlySpaced,
                         final boolean isDense,
                         final int viewportSizeInPixels,
                         final double rangeMin,
                         final double rangeMax) {
        ResamplingMode resamplingModeInternal=resamplingMode;
        // Casting throws ClassCastException unless x is ShortArrayHolder and y is LongValues.
        final ShortArrayHolder xValuesTyped=(ShortArrayHolder) xValues;
        final LongValues yValuesTyped=(LongValues) yValues;

        int start = (Integer) indexRange.min;
        int end=(Integer) indexRange.max;


        // If this is false the method returns after one unreduced copy, before Auto is examined.
        if (!needsReduction(resamplingMode, indexRange, viewportSizeInPixels)) {

            NativePointResamplerFactory.shortlongResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, isSorted);
            return;
        }

        if (resamplingMode==ResamplingMode.Auto) {
            // The tests run in order, so isDense or isSorted decides first; only when both are
            // false does isUnevenlySpaced choose MinMaxWithUnevenSpacing over None.
            if (isDense || isSorted) {
                resamplingModeInternal = ResamplingMode.MinMax;
            } else if (isUnevenlySpaced){
                resamplingModeInternal = ResamplingMode.MinMaxWithUnevenSpacing;
            }
            else {
                resamplingModeInternal=ResamplingMode.None;
            }
        }

        // modes are matched by their declaration order
        switch (resamplingModeInternal.ordinal()) {
            // Reordering the enum constants would send modes to different routines, since only
            // ordinals are compared here.
            case 0:
                NativePointResamplerFactory.shortlongResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, isSorted);
                break;
            case 4:
                NativePointResamplerFactory.shortlongReducePointsMin(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 3:
                NativePointResamplerFactory.shortlongReducePointsMax(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 2:
                NativePointResamplerFactory.shortlongReducePointsMid(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 1:
                NativePointResamplerFactory.shortlongReducePointsMinMax(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 7:
                NativePointResamplerFactory.shortlongReducePointsMinMaxUnevenlySpaced(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, rangeMin, rangeMax, viewportSizeInPixels, isSorted);
                break;
            // Unlisted ordinals end here with a checked Exception carrying the mode's name.
            default:
                throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", resamplingModeInternal)));
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
