package app.chart2;

import app.view.events.RenderState;
import app.dimension.ValueState;
import app.observable.CollectionChangedEventArgs;

/**
 * Callbacks for surface lifecycle changes, collection changes and render state changes.
 */
public abstract interface ChartSurfaceObserver
{
  public abstract void attachHandler(CollectionChangedEventArgs paramCollectionChangedEventArgs);
  
  public abstract void detachHandler(CollectionChangedEventArgs paramCollectionChangedEventArgs);
  
  public abstract void onSurfaceAttached(ChartSurface paramChartSurface);
  
  public abstract void onSurfaceDetached(ChartSurface paramChartSurface);
  
  public abstract void onAnnotationsChanged(CollectionChangedEventArgs paramCollectionChangedEventArgs);
  
  public abstract void onModifiersChanged(CollectionChangedEventArgs paramCollectionChangedEventArgs);
  
  public abstract void onRenderStateChanged(RenderState paramRenderState);
  
  public abstract void onSeriesChanged(CollectionChangedEventArgs paramCollectionChangedEventArgs);
  
  public abstract void onSurfaceRendered(ChartSurface paramChartSurface);
  
  public abstract void onSurfaceInvalidated(ChartSurface paramChartSurface);
  
  /**
   * Receives the state message that carries a sender value.
   */
  public abstract void onValueStateChanged(ValueState paramValueState);
}
