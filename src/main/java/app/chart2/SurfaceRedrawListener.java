/*
 * Consumer that invalidates the surface for each message. The argument is cast to BaseState and
 * otherwise unused, so a non-null value of any other type throws ClassCastException.
 */
package app.chart2;

import com.scichart.charting.visuals.SciChartSurface;

import app.dimension.BaseState;
import core.functional.Consumer;

public class SurfaceRedrawListener
  implements Consumer
{
  public final SciChartSurface surface;
  
  public SurfaceRedrawListener(SciChartSurface paramSciChartSurface)
  {
    this.surface = paramSciChartSurface;
  }
  
  public void accept(Object paramObject)
  {
    paramObject = (BaseState)paramObject;
    this.surface.invalidateElement();
  }
}
