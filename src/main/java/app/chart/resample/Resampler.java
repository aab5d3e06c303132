/*
 * Contract for resampling an index range of x/y source data into a workspace, passing points
 * through or reducing them per mode, data flags and windowWidth.
 */
package app.chart.resample;

import app.buffer.DataList;
import app.buffer.IndexRange;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

public interface Resampler {
	void resample(DataBuffers native_workspacePointer,
	              DataList xSrc, DataList ySrc,
	              ResamplingMode requestedResamplingMode,
	              IndexRange src, boolean xSrcIsMonotonic,
	              boolean areXValuesEvenlySpaced, boolean srcContainsNaN,
	              int windowWidth,
	              double windowMin, double windowMax);
}
