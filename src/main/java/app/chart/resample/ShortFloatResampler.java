/*
 * Reduces a slice of short x values from a ShortArrayHolder paired with float y values read from a
 * FloatValues buffer through getData(), for a viewport of a given pixel width. The reduction
 * itself runs in native routines of NativePointResamplerFactory, which write into the DataBuffers
 * argument. resample checks the inherited needsReduction first and returns after an unreduced copy
 * if no reduction is wanted. Otherwise it resolves Auto into a concrete mode and dispatches on
 * that mode's ordinal, throwing for ordinals without a case.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.FloatValues;
import app.buffer.IndexRange;
import app.buffer.ShortArrayHolder;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class ShortFloatResampler extends AbstractResampler {


    /**
     * Ignores its context and sets nothing, so all behaviour comes from resample's arguments.
     */
    public ShortFloatResampler(ResamplerContext resamplerContext){

    }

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
        // These casts throw ClassCastException if the buffers are not ShortArrayHolder and
        // FloatValues.
        final ShortArrayHolder xValuesTyped=(ShortArrayHolder) xValues;
        final FloatValues yValuesTyped=(FloatValues) yValues;

        int start = (Integer) indexRange.min;
        int end=(Integer) indexRange.max;


        // The caller's mode goes in here untouched; Auto is only mapped after this returns true.
        if (!needsReduction(resamplingMode, indexRange, viewportSizeInPixels)) {

            NativePointResamplerFactory.shortfloatResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, isSorted);
            return;
        }

        if (resamplingMode==ResamplingMode.Auto) {
            // Example: a dense, unsorted, unevenly spaced series under Auto gets MinMax, because
            // isDense is tested before isUnevenlySpaced.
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
            // Ordinal 0 makes the same native call as the early return, without the pixel width.
            case 0:
                NativePointResamplerFactory.shortfloatResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, isSorted);
                break;
            case 4:
                NativePointResamplerFactory.shortfloatReducePointsMin(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 3:
                NativePointResamplerFactory.shortfloatReducePointsMax(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 2:
                NativePointResamplerFactory.shortfloatReducePointsMid(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 1:
                NativePointResamplerFactory.shortfloatReducePointsMinMax(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            // Ordinal 7 adds rangeMin and rangeMax to the usual arguments.
            case 7:
                NativePointResamplerFactory.shortfloatReducePointsMinMaxUnevenlySpaced(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, rangeMin, rangeMax, viewportSizeInPixels, isSorted);
                break;
            // Any other ordinal, such as 5 or 6, reaches this throw; Auto never does, having been
            // replaced above.
            default:
                throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", resamplingModeInternal)));
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The checked Exception leaves unchanged because the cast to T has no run-time effect.
        throw (T) thrown;
    }
}
