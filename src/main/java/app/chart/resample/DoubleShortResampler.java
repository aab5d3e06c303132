/*
 * Reduces a slice of double x values paired with short y values from a ShortArrayHolder so it can
 * be drawn across a viewport of a given pixel width. All reduction happens in native routines of
 * NativePointResamplerFactory, which fill the DataBuffers passed in. resample asks the inherited
 * needsReduction whether to reduce; if not, it copies the slice unreduced and returns. Otherwise
 * Auto is resolved to a concrete mode and the mode's ordinal chooses one native reducer.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.DoubleValues;
import app.buffer.IndexRange;
import app.buffer.ShortArrayHolder;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class DoubleShortResampler extends AbstractResampler {


    public DoubleShortResampler(ResamplerContext resamplerContext){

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
        // These casts throw ClassCastException unless x is DoubleValues and y is ShortArrayHolder.
        final DoubleValues xValuesTyped=(DoubleValues) xValues;
        final ShortArrayHolder yValuesTyped=(ShortArrayHolder) yValues;

        int start = (Integer) indexRange.min;
        int end=(Integer) indexRange.max;


        // The mode checked here is the caller's, Auto included, since mapping happens only after
        // this test.
        if (!needsReduction(resamplingMode, indexRange, viewportSizeInPixels)) {

            NativePointResamplerFactory.doubleshortResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, isSorted);
            return;
        }

        // Auto becomes MinMax for dense or sorted data, MinMaxWithUnevenSpacing for unsorted,
        // non-dense, unevenly spaced data, and None otherwise; other modes are used as given.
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
                NativePointResamplerFactory.doubleshortResampleWithoutReduction(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, isSorted);
                break;
            // Each reducer takes the same start, end, pixel width and sorted flag; the ordinals 4,
            // 3, 2 and 1 select min, max, mid and min-max.
            case 4:
                NativePointResamplerFactory.doubleshortReducePointsMin(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 3:
                NativePointResamplerFactory.doubleshortReducePointsMax(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 2:
                NativePointResamplerFactory.doubleshortReducePointsMid(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 1:
                NativePointResamplerFactory.doubleshortReducePointsMinMax(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, viewportSizeInPixels, isSorted);
                break;
            case 7:
                NativePointResamplerFactory.doubleshortReducePointsMinMaxUnevenlySpaced(callback, xValuesTyped.values(), yValuesTyped.values(), start, end, rangeMin, rangeMax, viewportSizeInPixels, isSorted);
                break;
            // Any ordinal without a case, for example 5 or 6, throws; the String.format message
            // names the mode that fell through.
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
