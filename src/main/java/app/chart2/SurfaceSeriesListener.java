/*
 * Consumer that calls animateZoomExtents with zero duration on the surface for each message; the
 * argument is cast to EmptyState, so a non-null value of another type throws.
 */
package app.chart2;

import com.scichart.charting.visuals.SciChartSurface;

import app.dimension.EmptyState;
import core.functional.Consumer;

public class SurfaceSeriesListener
  implements Consumer
{
  public final SciChartSurface surface;
  
  public SurfaceSeriesListener(SciChartSurface paramSciChartSurface)
  {
    this.surface = paramSciChartSurface;
  }
  
  public void accept(Object paramObject)
  {
    paramObject = (EmptyState)paramObject;
    this.surface.animateZoomExtents(0L);
  }
}
