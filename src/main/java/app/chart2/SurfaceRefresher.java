/*
 * Property listener that invalidates the surface on every change, ignoring both the old and the
 * new value.
 */
package app.chart2;

import com.scichart.charting.visuals.SciChartSurface;

import core.observable.PropertyListener;

public class SurfaceRefresher
  implements PropertyListener
{
  public final SciChartSurface surface;
  
  public SurfaceRefresher(SciChartSurface paramSciChartSurface)
  {
    this.surface = paramSciChartSurface;
  }
  
  public void onChanged(Object paramObject1, Object paramObject2)
  {
    this.surface.invalidateElement();
  }
}
