package app.chart2;

import core.services.ServiceHolder;
import com.charting.core.eventbus.listeners.ChartEventListener;
import core.observable.HasContext;
import com.charting.core.observable.Refreshable;

/**
 * Host that exposes the modifier layer and can register chart event listeners.
 */
public abstract interface ModifierHost
  extends Refreshable, HasContext, ServiceHolder
{
  public abstract ModifierSurfaceLayer getModifierSurface();
  
  public abstract void addEventListener(ChartEventListener paramChartEventListener);
  
  public abstract void removeEventListener(ChartEventListener paramChartEventListener);
}
