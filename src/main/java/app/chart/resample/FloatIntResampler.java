/*
 * Resamples float x with int y values, taking the y array from an IntSeries, through
 * NativePointResamplerFactory. resample uses needsReduction to decide between a pass-through call
 * and a reducing call. Before reducing, an Auto request is resolved from the NaN, monotonic and
 * spacing flags. The switch then chooses the reducer for the mode, passing the workspace, the raw
 * arrays and the start and end indexes.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.FloatValues;
import app.buffer.IndexRange;
import app.buffer.IntSeries;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import lombok.SneakyThrows;

/**
 * @see NativePointResamplerFactory
 */
public class FloatIntResampler extends AbstractResampler {
	public FloatIntResampler(ResamplerContext context) {
	}

	@Override
	@SneakyThrows
	public void resample(DataBuffers workspace, DataList xSrcBuffer, DataList ySrcBuffer, ResamplingMode requestedResamplingMode, IndexRange srcRange, boolean xSrcIsMonotonic, boolean areXValuesEvenlySpaced, boolean srcContainsNaN, int windowWidth, double windowMin, double windowMax) {
		// Stays equal to the request except when Auto is replaced inside the reduction branch.
		ResamplingMode actualResamplingMode = requestedResamplingMode;

		// x must be a FloatValues and y an IntSeries; a mismatched DataList fails the casts with
		// ClassCastException.
		FloatValues xSrcValues = (FloatValues) xSrcBuffer;
		IntSeries ySrcValues = (IntSeries) ySrcBuffer;
		// Range bounds must be boxed Integer or the casts throw; needsReduction treats end as
		// inclusive.
		int start = (Integer) srcRange.min;
		int end = (Integer) srcRange.max;

		if (!needsReduction(requestedResamplingMode, srcRange, windowWidth)) {
			NativePointResamplerFactory.floatintResampleWithoutReduction(
					workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, xSrcIsMonotonic);
		} else {
			// Auto: pick a concrete mode from the data flags
			if (requestedResamplingMode == ResamplingMode.Auto) {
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

			// An Auto that resolved to None still reaches the pass-through call through this first
			// case.
			switch (actualResamplingMode) {
				case None:
					NativePointResamplerFactory.floatintResampleWithoutReduction(workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, xSrcIsMonotonic);
					break;
				case MinMax:
					NativePointResamplerFactory.floatintReducePointsMinMax(workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, windowWidth, xSrcIsMonotonic);
					break;
				case Mid:
					NativePointResamplerFactory.floatintReducePointsMid(workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, windowWidth, xSrcIsMonotonic);
					break;
				case Max:
					NativePointResamplerFactory.floatintReducePointsMax(workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, windowWidth, xSrcIsMonotonic);
					break;
				case Min:
					NativePointResamplerFactory.floatintReducePointsMin(workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, windowWidth, xSrcIsMonotonic);
					break;
				case MinMaxWithUnevenSpacing:
					NativePointResamplerFactory.floatintReducePointsMinMaxUnevenlySpaced(workspace, xSrcValues.getData(), ySrcValues.getData(), start, end, windowMin, windowMax, windowWidth, xSrcIsMonotonic);
					break;
				default:
					// Cluster2D ends here; with SneakyThrows the checked Exception propagates
					// undeclared.
					throw new Exception(String.format("Resampling Mode %s has not been handled", actualResamplingMode));
			}
		}
	}
}
