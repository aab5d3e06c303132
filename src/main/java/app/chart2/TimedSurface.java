/*
 * Scheduling contract. In SurfaceAttachment, scheduleRedraw fits x and y axes, scheduleLayout only
 * x, scheduleRefresh only y, and redraw calls scheduleRedraw(0).
 */
package app.chart2;

import core.observable.ModifierGroup;
import core.observable.Refreshable;

public abstract interface TimedSurface
  extends Refreshable, ModifierGroup
{
  public abstract void scheduleRedraw(long paramLong);
  
  public abstract void redraw();
  
  public abstract void scheduleLayout(long paramLong);
  
  public abstract void scheduleRefresh(long paramLong);
}
