/*
 * Reduces a slice of short x values from a ShortArrayHolder paired with double y values from a
 * DoubleValues buffer, both read through values(), for a viewport of a given pixel width. Native
 * routines in NativePointResamplerFactory do the reduction and fill the DataBuffers argument.
 * resample lets the inherited needsReduction decide whether an unreduced copy is enough. If not,
 * Auto is mapped to a concrete mode from the data flags and the mode's ordinal picks one native
 * reducer.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.DoubleValues;
import app.buffer.IndexRange;
import app.buffer.ShortArrayHolder;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class ShortDoubleResampler extends AbstractResampler {


    /**
     * The context is not stored; the class keeps no fields of its own.
     */
    public ShortDoubleResampler(ResamplerContext resamplerContext){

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
        final ShortArrayHolder xValuesTyped=(ShortArrayHolder) xValues;
        final DoubleValues yValuesTyped=(DoubleValues) yValues;

        // start and end are unboxed from the range; a null bound throws NullPointerException.
        int start = (Integer) indexRange.min;
        int end=(Integer) indexRange.max;


        if (!needsReduction(resamplingMode, indexRange, viewportSizeInPixels)) {

            NativePointResamplerFactory.shortdoubleResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, isSorted);
            return;
        }

        // Worked case: Auto with isDense, isSorted and isUnevenlySpaced all false becomes None,
        // which the switch then handles like an explicit mode.
        if (resamplingMode==ResamplingMode.Auto) {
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
            case 0:
                NativePointResamplerFactory.shortdoubleResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, isSorted);
                break;
            // The reducing cases 4, 3, 2 and 1 map to min, max, mid and min-max, each bounded by
            // the same start and end.
            case 4:
                NativePointResamplerFactory.shortdoubleReducePointsMin(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 3:
                NativePointResamplerFactory.shortdoubleReducePointsMax(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 2:
                NativePointResamplerFactory.shortdoubleReducePointsMid(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 1:
                NativePointResamplerFactory.shortdoubleReducePointsMinMax(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            // Only this case needs rangeMin and rangeMax; for other modes those arguments are
            // ignored.
            case 7:
                NativePointResamplerFactory.shortdoubleReducePointsMinMaxUnevenlySpaced(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, rangeMin, rangeMax, viewportSizeInPixels, isSorted);
                break;
            default:
                throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", resamplingModeInternal)));
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Casting to the inferred T checks nothing at run time, so the checked Exception is
        // rethrown as is.
        throw (T) thrown;
    }
}
