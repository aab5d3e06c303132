/*
 * Resamples float x with float y values through the native point resamplers. resample passes the
 * inclusive index range straight through when needsReduction declines. Otherwise it settles an
 * Auto request into a concrete mode and dispatches on it, every native call taking the same
 * workspace, the start and end indexes and the monotonic-x flag.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.FloatValues;
import app.buffer.IndexRange;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import lombok.SneakyThrows;

/**
 * @see NativePointResamplerFactory
 */
public class FloatFloatResampler extends AbstractResampler {
	public FloatFloatResampler(ResamplerContext context) {
	}

	@Override
	@SneakyThrows
	public void resample(DataBuffers workspace, DataList xSrcBuffer, DataList ySrcBuffer, ResamplingMode requestedResamplingMode, IndexRange srcRange, boolean xSrcIsMonotonic, boolean areXValuesEvenlySpaced, boolean srcContainsNaN, int windowWidth, double windowMin, double windowMax) {
		ResamplingMode actualResamplingMode = requestedResamplingMode;

		// Both buffers are cast to FloatValues, so callers must supply float lists for x and y or
		// get ClassCastException.
		FloatValues xSrcValues = (FloatValues) xSrcBuffer;
		FloatValues ySrcValues = (FloatValues) ySrcBuffer;
		int start = (Integer) srcRange.min;
		int end = (Integer) srcRange.max;

		// Range 0..999 with windowWidth 100 is 1000 points against a limit of 400, so unless the
		// request is None this branch is skipped and reduction follows.
		if (!needsReduction(requestedResamplingMode, srcRange, windowWidth)) {
			NativePointResamplerFactory.floatfloatResampleWithoutReduction(
					workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, xSrcIsMonotonic);
		} else {
			// Auto: pick a concrete mode from the data flags
			if (requestedResamplingMode == ResamplingMode.Auto) {
				// NaN in the source or monotonic x settles on MinMax before spacing is consulted.
				if (srcContainsNaN || xSrcIsMonotonic) {
					actualResamplingMode = ResamplingMode.MinMax;
				} else {
					if (areXValuesEvenlySpaced) {
						actualResamplingMode = ResamplingMode.MinMaxWithUnevenSpacing;
					} else {
						actualResamplingMode = ResamplingMode.None;
					}
				}
			}

			switch (actualResamplingMode) {
				case None:
					NativePointResamplerFactory.floatfloatResampleWithoutReduction(workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, xSrcIsMonotonic);
					break;
				case MinMax:
					NativePointResamplerFactory.floatfloatReducePointsMinMax(workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, windowWidth, xSrcIsMonotonic);
					break;
				case Mid:
					NativePointResamplerFactory.floatfloatReducePointsMid(workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, windowWidth, xSrcIsMonotonic);
					break;
				case Max:
					NativePointResamplerFactory.floatfloatReducePointsMax(workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, windowWidth, xSrcIsMonotonic);
					break;
				case Min:
					NativePointResamplerFactory.floatfloatReducePointsMin(workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, windowWidth, xSrcIsMonotonic);
					break;
				case MinMaxWithUnevenSpacing:
					// The only reducer that is also given windowMin and windowMax.
					NativePointResamplerFactory.floatfloatReducePointsMinMaxUnevenlySpaced(workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, windowMin, windowMax, windowWidth, xSrcIsMonotonic);
					break;
				// Reached for Cluster2D, which no case handles; Auto never gets here because it
				// was replaced above.
				default:
					throw new Exception(String.format("Resampling Mode %s has not been handled", actualResamplingMode));
			}
		}
	}
}
