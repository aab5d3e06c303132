/*
 * Base for the resamplers; needsReduction reduces only when the mode isn't None and the inclusive
 * index range holds more than four times windowWidth points.
 */
package app.chart.resample;

import app.buffer.IndexRange;
import app.charting.modes.ResamplingMode;

public abstract class AbstractResampler implements Resampler {
	public static boolean needsReduction(ResamplingMode requestedResamplingMode, IndexRange src, int windowWidth) {
		int rangeSize = ((Integer) src.max - (Integer) src.min);
		return requestedResamplingMode != ResamplingMode.None && rangeSize + 1 > windowWidth * 4;
	}
}
