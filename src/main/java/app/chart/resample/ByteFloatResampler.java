/*
 * Passes a resampling request from a ByteDataList source to a FloatValues destination to the
 * bytefloat routines of NativePointResamplerFactory. Both sides go as their getData() arrays,
 * together with the visible index bounds and callback buffers. A request needsReduction rejects
 * goes straight to the unreduced routine. An accepted one has Auto turned into a concrete mode and
 * is dispatched by a switch.
 */
package app.chart.resample;

import app.buffer.ByteDataList;
import app.buffer.DataList;
import app.buffer.FloatValues;
import app.buffer.IndexRange;
import app.buffer.DataBuffers;
import app.charting.modes.ResamplingMode;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

public class ByteFloatResampler extends AbstractResampler{
	
	public ByteFloatResampler(ResamplerContext factory){}
	
	@Override
	public void resample(final DataBuffers callback, DataList sourceSeries, DataList destSeries, ResamplingMode mode, final IndexRange visibleRange, final boolean sourceIsSorted, final boolean canUseUnevenlySpaced, final boolean containNaN, final int pixelsPerPoint, final double nanValue, final double zeroLineY){
		ResamplingMode reductionMode = mode;
		try{
			// A source of any other DataList type fails this cast; the ClassCastException is
			// rethrown unchanged by the catch below.
			ByteDataList source = (ByteDataList)sourceSeries;
			FloatValues dest = (FloatValues)destSeries;
			int sourceMinIndex = (Integer)visibleRange.min;
			int sourceMaxIndex = (Integer)visibleRange.max;
			if (!needsReduction(mode, visibleRange, pixelsPerPoint)){
				NativePointResamplerFactory.bytefloatResampleWithoutReduction(callback, source.getData(), dest.getData(), sourceMinIndex, sourceMaxIndex, sourceIsSorted);
			}
			else{
				if (reductionMode == ResamplingMode.Auto){
					// Sorted data, or data flagged as holding NaN, resolves to MinMax; for example
					// sourceIsSorted=true with canUseUnevenlySpaced=true still yields MinMax.
					if (!containNaN && !sourceIsSorted){
						if (canUseUnevenlySpaced){
							reductionMode = ResamplingMode.MinMaxWithUnevenSpacing;
						}
						else{
							reductionMode = ResamplingMode.None;
						}
					}
					else{
						reductionMode = ResamplingMode.MinMax;
					}
				}
				switch (reductionMode)
				{
				case None:
					// Same call as the unreduced branch above, reached when Auto resolved to None
					// or needsReduction accepted an explicit None.
					NativePointResamplerFactory.bytefloatResampleWithoutReduction(callback, source.getData(), dest.getData(), sourceMinIndex, sourceMaxIndex, sourceIsSorted);
					break;
				case Max:
					NativePointResamplerFactory.bytefloatReducePointsMax(callback, source.getData(), dest.getData(), sourceMinIndex, sourceMaxIndex, pixelsPerPoint, sourceIsSorted);
					break;
				case Min:
					NativePointResamplerFactory.bytefloatReducePointsMin(callback, source.getData(), dest.getData(), sourceMinIndex, sourceMaxIndex, pixelsPerPoint, sourceIsSorted);
					break;
				case Mid:
					NativePointResamplerFactory.bytefloatReducePointsMid(callback, source.getData(), dest.getData(), sourceMinIndex, sourceMaxIndex, pixelsPerPoint, sourceIsSorted);
					break;
				case MinMax:
					NativePointResamplerFactory.bytefloatReducePointsMinMax(callback, source.getData(), dest.getData(), sourceMinIndex, sourceMaxIndex, pixelsPerPoint, sourceIsSorted);
					break;
				case MinMaxWithUnevenSpacing:
					NativePointResamplerFactory.bytefloatReducePointsMinMaxUnevenlySpaced(callback, source.getData(), dest.getData(), sourceMinIndex, sourceMaxIndex, nanValue, zeroLineY, pixelsPerPoint, sourceIsSorted);
					break;
				default:
					// Unlisted modes end here with a checked Exception, which the catch turns into
					// an undeclared throw.
					throw new Exception(String.format("Resampling Mode %s has not been handled", reductionMode));
				}
			}
			}catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
	}
	
	// rethrows any throwable, checked or not, without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T{
		throw (T) e;
	}
}
