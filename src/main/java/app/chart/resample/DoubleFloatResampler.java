/*
 * Reduces a slice of paired double x and float y buffers for drawing across a viewport of a given
 * pixel width, handing the number work to native routines in NativePointResamplerFactory that
 * write their output into the DataBuffers passed in. resample casts both buffers, unboxes the
 * index range and asks the inherited needsReduction whether to reduce at all; if not, the slice
 * goes through unreduced. Otherwise Auto is turned into a concrete mode, and that mode's ordinal
 * picks one native reducer.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.DoubleValues;
import app.buffer.FloatValues;
import app.buffer.IndexRange;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class DoubleFloatResampler extends AbstractResampler {


    public DoubleFloatResampler(ResamplerContext resamplerContext){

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
        // Both casts throw ClassCastException unless x is DoubleValues and y is FloatValues, so
        // callers must pair this class with exactly those buffers.
        final DoubleValues xValuesTyped=(DoubleValues) xValues;
        final FloatValues yValuesTyped=(FloatValues) yValues;

        // Both bounds are unboxed from Integer, so a null bound throws NullPointerException and a
        // bound of another boxed type throws ClassCastException.
        int start = (Integer) indexRange.min;
        int end=(Integer) indexRange.max;


        // needsReduction is given the caller's mode before Auto is mapped below, so this early
        // exit is decided on the raw mode.
        if (!needsReduction(resamplingMode, indexRange, viewportSizeInPixels)) {

            NativePointResamplerFactory.doublefloatResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, isSorted);
            return;
        }

        if (resamplingMode==ResamplingMode.Auto) {
            // Dense or sorted data takes precedence over uneven spacing, so a sorted, unevenly
            // spaced series still gets MinMax.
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
                NativePointResamplerFactory.doublefloatResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, isSorted);
                break;
            // Ordinals 4, 3, 2 and 1 go to the min, max, mid and min-max reducers; only the
            // reducing calls take the pixel width.
            case 4:
                NativePointResamplerFactory.doublefloatReducePointsMin(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 3:
                NativePointResamplerFactory.doublefloatReducePointsMax(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 2:
                NativePointResamplerFactory.doublefloatReducePointsMid(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 1:
                NativePointResamplerFactory.doublefloatReducePointsMinMax(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 7:
                NativePointResamplerFactory.doublefloatReducePointsMinMaxUnevenlySpaced(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, rangeMin, rangeMax, viewportSizeInPixels, isSorted);
                break;
            default:
                throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", resamplingModeInternal)));
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at the call site as an unchecked type, so the checked Exception passes the
        // compiler; the RuntimeException return type exists only so callers can write throw
        // sneakyThrow(...), and the method never returns.
        throw (T) thrown;
    }
}
