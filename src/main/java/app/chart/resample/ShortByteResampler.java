/*
 * Reduces a slice of short x values from a ShortArrayHolder paired with byte y values from a
 * ByteDataList, for a viewport of a given pixel width. Native routines in
 * NativePointResamplerFactory do the reduction and write into the DataBuffers argument. resample
 * first consults the inherited needsReduction and, if no reduction is wanted, makes one unreduced
 * copy and returns. Otherwise it maps Auto to a concrete mode using the density, sorting and
 * spacing flags, then dispatches on the mode's ordinal.
 */
package app.chart.resample;

import app.buffer.ByteDataList;
import app.buffer.DataList;
import app.buffer.IndexRange;
import app.buffer.ShortArrayHolder;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class ShortByteResampler extends AbstractResampler {


    /**
     * Nothing from the context is kept, so the object carries no state between resample calls.
     */
    public ShortByteResampler(ResamplerContext resamplerContext){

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
        final ByteDataList yValuesTyped=(ByteDataList) yValues;

        // A null or non-Integer bound in indexRange fails here, before any native call is made.
        int start = (Integer) indexRange.min;
        int end=(Integer) indexRange.max;


        if (!needsReduction(resamplingMode, indexRange, viewportSizeInPixels)) {

            // Passes the raw slice with the sorted flag but without the pixel width.
            NativePointResamplerFactory.shortbyteResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, isSorted);
            return;
        }

        // Only Auto is remapped; an explicit mode, including one with no case below, is passed to
        // the switch unchanged.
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
                NativePointResamplerFactory.shortbyteResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, isSorted);
                break;
            case 4:
                NativePointResamplerFactory.shortbyteReducePointsMin(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 3:
                NativePointResamplerFactory.shortbyteReducePointsMax(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 2:
                NativePointResamplerFactory.shortbyteReducePointsMid(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 1:
                NativePointResamplerFactory.shortbyteReducePointsMinMax(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, viewportSizeInPixels, isSorted);
                break;
            // The uneven-spacing reducer is the only one that receives rangeMin and rangeMax
            // alongside the pixel width.
            case 7:
                NativePointResamplerFactory.shortbyteReducePointsMinMaxUnevenlySpaced(callback, xValuesTyped.values(), yValuesTyped.getData(), start, end, rangeMin, rangeMax, viewportSizeInPixels, isSorted);
                break;
            default:
                throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", resamplingModeInternal)));
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets the call site write throw, which ends the switch
        // branch for the compiler; the method itself always throws.
        throw (T) thrown;
    }
}
