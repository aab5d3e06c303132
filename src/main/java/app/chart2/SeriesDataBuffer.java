/*
 * Render pass data that turns stored values into pixels: xValues go through the x calculator into
 * yValues, and xBuffer goes through the y calculator into yBuffer.
 */
package app.chart2;

import app.chart.renderpass.data.BandRenderPassData;

public class SeriesDataBuffer
  extends BandRenderPassData
{
  public SeriesDataBuffer(ChartData paramChartData) {}
  
  /**
   * paramInt must not exceed the sizes of xValues and xBuffer.
   */
  public void updateBuffers(int paramInt)
  {
    this.yValues.ensureCapacity(paramInt);
    // The size is set directly after ensureCapacity, so set() can write every slot from 0 to
    // paramInt - 1 and both outputs end up exactly paramInt long.
    this.yValues.size = paramInt;
    this.yBuffer.ensureCapacity(paramInt);
    this.yBuffer.size = paramInt;
    int i = 0;
    while (i < paramInt)
    {
      this.yValues.set(i, this.xCoordinateCalculator.dataToPixel(this.xValues.get(i)));
      this.yBuffer.set(i, this.yCoordinateCalculator.dataToPixel(this.xBuffer.get(i)));
      i += 1;
    }
  }
}
