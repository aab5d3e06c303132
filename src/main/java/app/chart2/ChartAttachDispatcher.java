/*
 * Applies a collection change to a surface: removed items are taken out of the surface's layout
 * manager, added items are put in with addSeries(item, true), and the surface is invalidated once.
 * That layout work runs inside a SurfaceLease over the surface, which is disposed on both success
 * and failure. A finally block then passes the same event to the surface's q through attachHandler
 * and to each AnnotationHost in p through removeListener, even when the layout work throws.
 * ChartDetachDispatcher mirrors this with the opposite flag and calls.
 */
package app.chart2;

import annotations.AnnotationHost;
import chart.axis2.Axis;

import com.scichart.charting.visuals.SciChartSurface;

import chart.layout.ChartLayoutManager;
import app.observable.CollectionChangedEventArgs;
import app.observable.CollectionChangedListener;
import app.observable.ObservableCollection;
import core.observable.Disposable;
import core.observable.SurfaceLease;

import java.util.Iterator;
import java.util.List;

public class ChartAttachDispatcher
  implements CollectionChangedListener
{
  public final SciChartSurface surface;
  
  public ChartAttachDispatcher(SciChartSurface paramSciChartSurface)
  {
    this.surface = paramSciChartSurface;
  }
  
  public void onCollectionChanged(ObservableCollection paramObservableCollection, CollectionChangedEventArgs paramCollectionChangedEventArgs)
  {
    try
    {
      // Both lists are iterated without a null check whenever the surface's u is set, so they must
      // be non-null then.
      List localList1 = paramCollectionChangedEventArgs.oldItems;
      List localList2 = paramCollectionChangedEventArgs.newItems;
      try
      {
        // The lease covers every layout change and the invalidate. On an exception it is disposed,
        // and any failure in dispose is recorded as suppressed.
        Disposable localDisposable = new SurfaceLease(this.surface);
        try
        {
          Iterator localIterator;
          // Removals run before additions, so an item that appears in both the old and new lists
          // ends up added.
          if (this.surface.u != null)
          {
            localIterator = localList1.iterator();
            while (localIterator.hasNext())
            {
              Axis localAxis = (Axis)localIterator.next();
              ((ChartLayoutManager)this.surface.u).removeSeries(localAxis);
            }
          }
          if (this.surface.u != null)
          {
            localIterator = localList2.iterator();
            while (localIterator.hasNext())
            {
              Axis localAxis = (Axis)localIterator.next();
              ((ChartLayoutManager)this.surface.u).addSeries(localAxis, true);
            }
          }
          // The surface is invalidated once after all moves, not once per item.
          this.surface.invalidateElement();
        }
        catch (Throwable localThrowable1)
        {
          try
          {
            localDisposable.dispose();
          }
          catch (Throwable localThrowable2)
          {
            localThrowable1.addSuppressed(localThrowable2);
          }
          throw localThrowable1;
        }
        localDisposable.dispose();
      }
      finally
      {
        // This runs even when the layout block throws, and q is used only when it is non-null and
        // non-empty.
        if ((this.surface.q != null) && (!this.surface.q.isEmpty())) {
          this.surface.q.attachHandler(paramCollectionChangedEventArgs);
        }
        // Every AnnotationHost in p receives the same event object.
        if (this.surface.p != null)
        {
          int i = 0;
          while (i < this.surface.p.size())
          {
            ((AnnotationHost)this.surface.p.get(i)).removeListener(paramCollectionChangedEventArgs);
            i += 1;
          }
        }
      }
    }
    catch (Throwable localThrowable)
    {
      // Any Throwable, checked ones included, is rethrown as-is without wrapping, through the
      // generic helper below.
      throw sneakyThrow(localThrowable);
    }
  }
  
  /**
   * Because of erasure the cast to T is unchecked, so the original Throwable is thrown unchanged
   * and the return is never reached; the RuntimeException return type only lets callers write
   * throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable)
    throws T
  {
    throw (T)paramThrowable;
  }
}
