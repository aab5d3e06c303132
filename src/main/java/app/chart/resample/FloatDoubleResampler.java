/*
 * Resamples a series with float x and double y values by passing raw arrays to
 * NativePointResamplerFactory. resample first asks the inherited needsReduction whether the range
 * should be reduced and, if not, makes the no-reduction call. Otherwise an Auto request is
 * resolved into a concrete mode from the data flags. The switch then sends the arrays, start and
 * end indexes and window settings to the matching native reducer, each call receiving the same
 * workspace.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.DoubleValues;
import app.buffer.FloatValues;
import app.buffer.IndexRange;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import lombok.SneakyThrows;

/**
 * @see NativePointResamplerFactory
 */
public class FloatDoubleResampler extends AbstractResampler {
	public FloatDoubleResampler(ResamplerContext context) {
	}

	@Override
	@SneakyThrows
	public void resample(DataBuffers workspace, DataList xSrcBuffer, DataList ySrcBuffer, ResamplingMode requestedResamplingMode, IndexRange srcRange, boolean xSrcIsMonotonic, boolean areXValuesEvenlySpaced, boolean srcContainsNaN, int windowWidth, double windowMin, double windowMax) {
		// Holds the request unchanged unless it is Auto, which the reduction branch replaces
		// before the switch.
		ResamplingMode actualResamplingMode = requestedResamplingMode;

		// The buffers must really be float x and double y lists; any other DataList type fails
		// these casts with ClassCastException.
		FloatValues xSrcValues = (FloatValues) xSrcBuffer;
		DoubleValues ySrcValues = (DoubleValues) ySrcBuffer;
		int start = (Integer) srcRange.min;
		int end = (Integer) srcRange.max;

		// A None request, or a range of at most four times windowWidth points, skips reduction:
		// with windowWidth 200 a range 0..799 is passed through whole.
		if (!needsReduction(requestedResamplingMode, srcRange, windowWidth)) {
			NativePointResamplerFactory.floatdoubleResampleWithoutReduction(
					workspace, xSrcValues.getData(), ySrcValues.values(), start, end, xSrcIsMonotonic);
		} else {
			// Auto: pick a concrete mode from the data flags
			if (requestedResamplingMode == ResamplingMode.Auto) {
				// Either flag alone picks MinMax, whatever areXValuesEvenlySpaced says.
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
					NativePointResamplerFactory.floatdoubleResampleWithoutReduction(workspace, xSrcValues.getData(), ySrcValues.values(), start, end, xSrcIsMonotonic);
					break;
				case MinMax:
					NativePointResamplerFactory.floatdoubleReducePointsMinMax(workspace, xSrcValues.getData(), ySrcValues.values(), start, end, windowWidth, xSrcIsMonotonic);
					break;
				case Mid:
					NativePointResamplerFactory.floatdoubleReducePointsMid(workspace, xSrcValues.getData(), ySrcValues.values(), start, end, windowWidth, xSrcIsMonotonic);
					break;
				case Max:
					NativePointResamplerFactory.floatdoubleReducePointsMax(workspace, xSrcValues.getData(), ySrcValues.values(), start, end, windowWidth, xSrcIsMonotonic);
					break;
				case Min:
					NativePointResamplerFactory.floatdoubleReducePointsMin(workspace, xSrcValues.getData(), ySrcValues.values(), start, end, windowWidth, xSrcIsMonotonic);
					break;
				case MinMaxWithUnevenSpacing:
					NativePointResamplerFactory.floatdoubleReducePointsMinMaxUnevenlySpaced(workspace, xSrcValues.getData(), ySrcValues.values(), start, end, windowMin, windowMax, windowWidth, xSrcIsMonotonic);
					break;
				// Cluster2D has no case and lands here; SneakyThrows lets this checked Exception
				// escape although the method declares none.
				default:
					throw new Exception(String.format("Resampling Mode %s has not been handled", actualResamplingMode));
			}
		}
	}
}
