/*
 * Contract for a host of modifiers: it exposes the modifier surface layer and adds or removes
 * touch listeners, on top of refreshing, context access and service holding; ChartSurface extends
 * it.
 */
package app.chart2;

import core.services.ServiceHolder;
import app.input.gesture.TouchListener;
import core.observable.HasContext;
import core.observable.Refreshable;

public abstract interface ModifierHost
  extends Refreshable, HasContext, ServiceHolder
{
  public abstract ModifierSurfaceLayer getModifierSurface();
  
  public abstract void addEventListener(TouchListener paramChartEventListener);
  
  public abstract void removeEventListener(TouchListener paramChartEventListener);
}
