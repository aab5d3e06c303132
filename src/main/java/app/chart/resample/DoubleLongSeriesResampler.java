/*
 * Reduces a slice of double x values paired with y values from a LongSeries, both read through
 * values(), to fit a viewport of a given pixel width. Native routines in
 * NativePointResamplerFactory perform the reduction and fill the DataBuffers argument. resample
 * checks the inherited needsReduction first and returns after a plain copy if no reduction is
 * wanted. Otherwise it resolves Auto into a concrete mode from the data flags and dispatches on
 * the mode's ordinal, throwing for ordinals it does not handle.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.DoubleValues;
import app.buffer.IndexRange;
import app.buffer.LongSeries;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class DoubleLongSeriesResampler extends AbstractResampler {


    public DoubleLongSeriesResampler(ResamplerContext resamplerContext){

    }

    /**
     * Writes its result into callback rather than returning it; viewportSizeInPixels reaches only
     * the reducing routines, not the unreduced copy.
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
        final DoubleValues xValuesTyped=(DoubleValues) xValues;
        final LongSeries yValuesTyped=(LongSeries) yValues;

        // indexRange.min and max must hold Integer values; the cast and unboxing throw on null or
        // on another boxed type.
        int start = (Integer) indexRange.min;
        int end=(Integer) indexRange.max;


        if (!needsReduction(resamplingMode, indexRange, viewportSizeInPixels)) {

            NativePointResamplerFactory.doublelongResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, isSorted);
            return;
        }

        if (resamplingMode==ResamplingMode.Auto) {
            // Example: isDense false, isSorted true and isUnevenlySpaced true gives MinMax,
            // because this first test already passes.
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
            // Ordinal 0 repeats the early-exit call with the same arguments, so an explicit
            // no-reduction mode gives the same output as skipping reduction.
            case 0:
                NativePointResamplerFactory.doublelongResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, isSorted);
                break;
            case 4:
                NativePointResamplerFactory.doublelongReducePointsMin(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 3:
                NativePointResamplerFactory.doublelongReducePointsMax(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 2:
                NativePointResamplerFactory.doublelongReducePointsMid(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 1:
                NativePointResamplerFactory.doublelongReducePointsMinMax(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 7:
                NativePointResamplerFactory.doublelongReducePointsMinMaxUnevenlySpaced(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, rangeMin, rangeMax, viewportSizeInPixels, isSorted);
                break;
            default:
                throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", resamplingModeInternal)));
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T has no effect at run time, so the original Exception is thrown
        // unchanged; the return type only lets the caller use the call in a throw statement.
        throw (T) thrown;
    }
}
