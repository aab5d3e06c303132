/*
 * Callbacks about a chart surface. Two handlers receive collection change events of the same type
 * that the attach and detach dispatchers forward, and other callbacks report a surface being
 * attached, detached, replaced or removed. Further callbacks cover gesture start and end, drags,
 * added modifiers as RenderState and state changes.
 */
package app.chart2;

import app.view.events.RenderState;
import app.dimension.ValueState;
import app.observable.CollectionChangedEventArgs;

public abstract interface ChartSurfaceObserver
{
  public abstract void attachHandler(CollectionChangedEventArgs paramCollectionChangedEventArgs);
  
  public abstract void detachHandler(CollectionChangedEventArgs paramCollectionChangedEventArgs);
  
  public abstract void onSurfaceAttached(ChartSurface paramChartSurface);
  
  public abstract void onSurfaceDetached(ChartSurface paramChartSurface);
  
  public abstract void onGestureStart(CollectionChangedEventArgs paramCollectionChangedEventArgs);
  
  public abstract void onGestureEnd(CollectionChangedEventArgs paramCollectionChangedEventArgs);
  
  public abstract void onModifierAdded(RenderState paramRenderState);
  
  public abstract void onDragEvent(CollectionChangedEventArgs paramCollectionChangedEventArgs);
  
  public abstract void onSurfaceReplaced(ChartSurface paramChartSurface);
  
  public abstract void onSurfaceRemoved(ChartSurface paramChartSurface);
  
  /**
   * A ValueState wraps an arbitrary object, passed to SenderMessage unchanged.
   */
  public abstract void onStateChanged(ValueState paramValueState);
}
