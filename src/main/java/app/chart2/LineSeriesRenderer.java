/*
 * Draws an XY series as filled, outlined columns. The constructor builds an eleven-point series
 * with random y values and sets a spacing factor of 0.8, a solid stroke and a gradient.
 * resampleSeries copies the selected index range unchanged into the render pass data, and
 * SeriesDataBuffer.updateBuffers maps those values to pixels. prepareDraw then takes the column
 * width from the smallest gap between neighbouring x pixels and the baseline from threshold, and
 * drawSeries draws one rectangle per point.
 */
package app.chart2;

import chart.axis.calc.CoordinateCalculator;
import app.view.events.EventRegistry;
import app.chart.series2.LineSeries;
import app.chart.hittest.BandHitTester;
import app.chart.hittest.BandYHitTester;
import app.chart.renderpass.data.BandRenderPassData;
import app.chart.renderpass.data.RenderPassData;
import app.chart.renderpass.data.XyRenderPassData;
import app.series.DataSeries;
import app.series.XyDataSeries;
import app.series.XySeries;
import app.chart.series.SortedDataSeries;
import core.collections.FloatList;
import app.buffer.DoubleValues;
import app.charting.modes.ResamplingMode;
import app.chart.resample.ResamplerMarker;
import app.render.api.Brush;
import app.render.api.RenderCanvas;
import app.render.api.GradientBrush;
import app.render.api.LineGeometry;
import app.render.api.PathGeometry;
import app.render.api.RenderCache;
import app.render.api.Scope;
import app.render.api.SolidStroke;
import app.render.api.StrokeStyle;

import java.util.Random;

public class LineSeriesRenderer
  extends LineSeries
{
  public LineSeriesRenderer()
  {
    // The SeriesDataBuffer mapping fills the yValues and yBuffer lists that prepareDraw and
    // drawSeries read.
    super(new SeriesDataBuffer(null), new BandHitTester(), new BandYHitTester());
    Random localRandom = new Random();
    XySeries localXySeries = new XySeries(Double.class, Double.class);
    // Eleven points with x from -5 to 5 inclusive; since nextDouble() lies in [0, 1), each y =
    // nextDouble() * 100 + 15 falls in [15, 115).
    for (int i = -5; i <= 5; i++)
    {
      double d = i;
      Double localDouble1 = d;
      Double localDouble2 = Double.valueOf(localRandom.nextDouble() * 100.0D + 15.0D);
      // Each append holds the series write lock, which the finally block releases even if an add
      // or a notification throws.
      localXySeries.updateSuspender.lockWrite();
      try
      {
        localXySeries.xValues.add(localDouble1);
        localXySeries.yValues.add(localDouble2);
        localXySeries.notifyObservers(1);
        ((SortedDataSeries)localXySeries.settings).applySortFlags(localXySeries.xValues, false);
      }
      finally
      {
        localXySeries.updateSuspender.unlockWrite();
      }
    }
    setDataSeries(localXySeries);
    double d1 = this.scaling.value;
    // 0.800000011920929 is 0.8f widened to double, and the listener hears the old and new values
    // only when the value actually changes.
    if (d1 != 0.800000011920929D)
    {
      this.scaling.value = 0.800000011920929D;
      this.scaling.listener.onChanged(d1, 0.800000011920929D);
    }
    // The same color value draws the outline and starts the gradient.
    SolidStroke localSolidStroke = new SolidStroke(-26066, true, 1.0F, null);
    this.strokeStyle.setValue(localSolidStroke);
    GradientBrush localGradientBrush = new GradientBrush(0.0F, 0.0F, 1.0F, 1.0F, -26066, -2982106);
    this.xTransform.setValue(localGradientBrush);
  }
  
  public void drawSeries(RenderCanvas paramCanvas2, RenderCache paramRenderCache, RenderPassData paramRenderPassData)
  {
    // The outline and fill styles are each turned into cached geometry once, before the loop.
    StrokeStyle localStrokeStyle = getTooltipInfo();
    Brush localBrush = getSeriesStyle();
    BandRenderPassData localBandRenderPassData = (BandRenderPassData)paramRenderPassData;
    LineGeometry localLineGeometry = paramRenderCache.getDefaultStroke(localStrokeStyle);
    PathGeometry localPathGeometry = paramRenderCache.getShader(localBrush, (Scope)this.yTransform.value);
    // There is one column per entry of yValues, and yBuffer must hold at least as many entries.
    int k = localBandRenderPassData.yValues.size;
    int i = 0;
    float f3;
    float f1;
    float f2;
    float f4;
    while (i < k)
    {
      f3 = localBandRenderPassData.yBuffer.get(i);
      // upperBound holds the full column width from prepareDraw, and half of it goes on each side
      // of the centre; for example, centre 100 and width 20 give edges at 90 and 110.
      f1 = localBandRenderPassData.upperBound / 2.0F;
      f2 = localBandRenderPassData.yValues.get(i);
      f4 = f2 - f1;
      f2 += f1;
      // The same rectangle is filled and then outlined, spanning from the point's y pixel to the
      // baseline pixel in lowerBound.
      paramCanvas2.fillPathInRect(f4, f3, f2, localBandRenderPassData.lowerBound, localPathGeometry);
      paramCanvas2.strokeRect(f4, f3, f2, localBandRenderPassData.lowerBound, localLineGeometry);
      i += 1;
    }
  }
  
  /**
   * Sets upperBound to the scaled column width and lowerBound to the pixel of threshold.
   */
  public void prepareDraw(RenderCache paramRenderCache, EventRegistry paramEventRegistry)
  {
    BandRenderPassData localBandRenderPassData = (BandRenderPassData)this.renderPassData;
    CoordinateCalculator localCoordinateCalculator = localBandRenderPassData.xCoordinateCalculator;
    FloatList localFloatList = localBandRenderPassData.yValues;
    // The value of getAxisId() serves both as the right edge tested below and as the starting,
    // largest possible width, which is also the width used for zero or one point.
    float f4 = localCoordinateCalculator.getAxisId();
    int j = localFloatList.size;
    int i = 1;
    if (j > 1)
    {
      float[] arrayOfFloat = localFloatList.data;
      if (j <= 3)
      {
        float f3 = arrayOfFloat[0];
        float f2 = arrayOfFloat[(j - 1)];
        // a few points spanning the visible range: width from neighbouring gaps only
        if ((f3 < 0.0F) && (f2 > f4))
        {
          // With two points the width is their distance, so pixels -10 and 50 give 60 when the
          // right edge is below 50; with three points it is the smaller of the two gaps.
          if (j == 2)
          {
            f4 = Math.abs(f2 - f3);
          }
          else
          {
            float f1 = arrayOfFloat[1];
            f4 = Math.min(Math.abs(f1 - f3), Math.abs(f2 - f1));
          }
          // The early return skips the general minimum-gap scan.
          localBandRenderPassData.upperBound = ((float)(f4 * this.scaling.value));
          localBandRenderPassData.lowerBound = localBandRenderPassData.yCoordinateCalculator.dataToPixel(this.threshold.value);
          return;
        }
      }
      // smallest distance between neighbouring x coordinates
      float f3 = arrayOfFloat[0];
      // For example, pixels 0, 30, 45 and 90 give gaps of 30, 15 and 45, so the width becomes 15
      // if that is below the starting value.
      while (i < j)
      {
        float f2 = arrayOfFloat[i];
        float f1 = Math.abs(f2 - f3);
        if (f1 < f4) {
          f4 = f1;
        }
        i += 1;
        f3 = f2;
      }
    }
    // With scaling 0.8, a 15-pixel gap gives a 12-pixel column.
    localBandRenderPassData.upperBound = ((float)(f4 * this.scaling.value));
    // The baseline is recomputed from threshold on every pass, so it tracks the current y
    // calculator.
    localBandRenderPassData.lowerBound = localBandRenderPassData.yCoordinateCalculator.dataToPixel(this.threshold.value);
  }
  
  /**
   * No reduction takes place: every point from selectionRange min to max inclusive is copied, and
   * the mode and marker are ignored.
   */
  public void resampleSeries(RenderPassData paramRenderPassData, DataSeries paramDataSeries, ResamplingMode paramResamplingMode, ResamplerMarker paramResamplerMarker)
  {
    XyRenderPassData localXyRenderPassData = (XyRenderPassData)paramRenderPassData;
    XyDataSeries localXyDataSeries = (XyDataSeries)paramDataSeries;
    double[] arrayOfDouble2 = ((DoubleValues)localXyDataSeries.getXValues()).values();
    double[] arrayOfDouble1 = ((DoubleValues)localXyDataSeries.getYValues()).values();
    // min and max must be valid indices into both value arrays, and a range of 2 to 4 copies three
    // points.
    int j = ((Integer)localXyRenderPassData.selectionRange.min).intValue();
    int k = ((Integer)localXyRenderPassData.selectionRange.max).intValue();
    int i = j;
    while (i <= k)
    {
      // x goes to xValues and y goes to xBuffer, the pair that SeriesDataBuffer.updateBuffers
      // turns into pixels.
      localXyRenderPassData.xValues.add(arrayOfDouble2[i]);
      localXyRenderPassData.xBuffer.add(arrayOfDouble1[i]);
      localXyRenderPassData.indexValues.add(i);
      i += 1;
    }
  }
}
