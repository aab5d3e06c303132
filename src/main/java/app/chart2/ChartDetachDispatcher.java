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

public class ChartDetachDispatcher
  implements CollectionChangedListener
{
  public final SciChartSurface surface;
  
  public ChartDetachDispatcher(SciChartSurface paramSciChartSurface)
  {
    this.surface = paramSciChartSurface;
  }
  
  /**
   * Matches ChartAttachDispatcher step for step, except that added items go to addSeries with
   * false, q gets detachHandler and each AnnotationHost gets addListener.
   */
  public void onCollectionChanged(ObservableCollection paramObservableCollection, CollectionChangedEventArgs paramCollectionChangedEventArgs)
  {
    try
    {
      // Neither list is null-checked before it is iterated, so both must be non-null whenever the
      // surface's u is set.
      List localList1 = paramCollectionChangedEventArgs.oldItems;
      List localList2 = paramCollectionChangedEventArgs.newItems;
      try
      {
        // The lease wraps the removals, the additions and the invalidate. It is disposed on
        // failure too, and a second failure from dispose is kept as suppressed.
        Disposable localDisposable = new SurfaceLease(this.surface);
        try
        {
          Iterator localIterator;
          // Old items are removed first, so an item listed as both old and new is added back at
          // the end.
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
              ((ChartLayoutManager)this.surface.u).addSeries(localAxis, false);
            }
          }
          // A single invalidate follows all the layout changes.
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
        // Because this is in a finally block, q and every AnnotationHost in p are told about the
        // event even when the layout block throws.
        if ((this.surface.q != null) && (!this.surface.q.isEmpty())) {
          this.surface.q.detachHandler(paramCollectionChangedEventArgs);
        }
        if (this.surface.p != null)
        {
          int i = 0;
          while (i < this.surface.p.size())
          {
            ((AnnotationHost)this.surface.p.get(i)).addListener(paramCollectionChangedEventArgs);
            i += 1;
          }
        }
      }
    }
    catch (Throwable localThrowable)
    {
      // The caught Throwable is rethrown unchanged, checked or not.
      throw sneakyThrow(localThrowable);
    }
  }
  
  /**
   * Thanks to erasure the cast is unchecked, so the original object is thrown as-is and the
   * declared return value never exists.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable)
    throws T
  {
    throw (T)paramThrowable;
  }
}
