/*
 * Reduces a slice of double x values paired with int y values held in an IntSeries, for a viewport
 * of a given pixel width. The actual work is done by native routines in
 * NativePointResamplerFactory, which write into the DataBuffers argument rather than returning
 * anything. resample first lets the inherited needsReduction decide whether an unreduced copy is
 * enough. If reduction is needed, Auto is resolved from the density, sorting and spacing flags,
 * and the mode's ordinal selects the matching native reducer.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.DoubleValues;
import app.buffer.IndexRange;
import app.buffer.IntSeries;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class DoubleIntResampler extends AbstractResampler {


    /**
     * The context argument is ignored and no field is set, so instances hold no state of their
     * own.
     */
    public DoubleIntResampler(ResamplerContext resamplerContext){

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
        final DoubleValues xValuesTyped=(DoubleValues) xValues;
        final IntSeries yValuesTyped=(IntSeries) yValues;

        int start = (Integer) indexRange.min;
        int end=(Integer) indexRange.max;


        // When this returns false the whole start-to-end slice is copied through as is, and the
        // Auto mapping below is skipped.
        if (!needsReduction(resamplingMode, indexRange, viewportSizeInPixels)) {

            NativePointResamplerFactory.doubleintResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, isSorted);
            return;
        }

        if (resamplingMode==ResamplingMode.Auto) {
            if (isDense || isSorted) {
                resamplingModeInternal = ResamplingMode.MinMax;
            } else if (isUnevenlySpaced){
                resamplingModeInternal = ResamplingMode.MinMaxWithUnevenSpacing;
            }
            else {
                // Reached only for Auto on data that is unsorted, not dense and evenly spaced;
                // None then passes through the switch like an explicit mode.
                resamplingModeInternal=ResamplingMode.None;
            }
        }

        // modes are matched by their declaration order
        switch (resamplingModeInternal.ordinal()) {
            case 0:
                NativePointResamplerFactory.doubleintResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, isSorted);
                break;
            case 4:
                NativePointResamplerFactory.doubleintReducePointsMin(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 3:
                NativePointResamplerFactory.doubleintReducePointsMax(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 2:
                NativePointResamplerFactory.doubleintReducePointsMid(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 1:
                NativePointResamplerFactory.doubleintReducePointsMinMax(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            // Ordinal 7 is the one branch that also uses rangeMin and rangeMax; every other path
            // ignores them.
            case 7:
                NativePointResamplerFactory.doubleintReducePointsMinMaxUnevenlySpaced(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, rangeMin, rangeMax, viewportSizeInPixels, isSorted);
                break;
            // Any ordinal without a case, such as 5 or 6, ends here with a checked Exception
            // naming the mode; Auto never does, since it was replaced above.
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
