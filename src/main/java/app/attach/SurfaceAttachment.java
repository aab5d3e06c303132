/*
 * Links a viewport helper to one chart surface. setParentServices looks up that surface from a
 * service provider, and the scheduling methods then fit the surface's x axes, y axes or both to
 * their data before refreshing it. Every scheduling method and refresh does nothing while no owner
 * has been found. attach fits one axis straight away, but does nothing while SurfaceLease reports
 * this attachment as in use.
 */
package app.attach;

import app.axes.AxisCollection;
import android.util.Log;

import app.chart2.ChartSurface;
import chart.axis2.Axis;
import chart.axis2.UpdateMode;
import core.services.ServiceProvider;
import core.observable.AbstractDisposable;
import core.observable.Subscription;
import core.observable.SurfaceLease;
import app.buffer.DataPoint;

/**
 * Holds the owning surface and an attached flag set by setParentServices and cleared by clearParentServices.
 */
public class SurfaceAttachment
  implements SurfaceAttachable
{
  public boolean attached;
  /**
   * Stays null until setParentServices resolves it, and every scheduling path checks it before
   * touching axes.
   */
  public ChartSurface owner;
  
  public final void attach(Axis paramAxis)
  {
    // The whole fit is skipped while a lease on this attachment is reported in use.
    if (SurfaceLease.isInUse(this)) {
      return;
    }
    try
    {
      // The axis's active modifier is treated as a SurfaceLease and is disposed after the fit
      // whether or not the fit succeeds; if dispose also fails, that failure is added as
      // suppressed to the first error.
      Subscription localSubscription = paramAxis.getActiveModifier();
      try
      {
        ((SurfaceLease)localSubscription).registered = false;
        UpdateMode localUpdateMode2 = paramAxis.getUpdateInfo();
        // The axis is fitted when its mode is Always, or when it is Once and either the marker is
        // hidden or the axis is attached. For example, Once with a visible marker on an unattached
        // axis leaves the range unchanged.
        if (((localUpdateMode2 == UpdateMode.Always) || ((localUpdateMode2 == UpdateMode.Once) && ((!paramAxis.isMarkerVisible()) || (paramAxis.isAttached())))) && ((paramAxis.getUpdateInfo() == UpdateMode.Always) || (paramAxis.getUpdateInfo() == UpdateMode.Once)))
        {
          DataPoint localDataPoint = paramAxis.getRangeClamped(true);
          // Scaling happens only when a clamped range exists and its isEmpty reports true.
          if ((localDataPoint != null) && (localDataPoint.isEmpty())) {
            paramAxis.getRange().scaleBy(localDataPoint.getValue(), localDataPoint.getY());
          }
        }
      }
      catch (Throwable localThrowable1)
      {
        if (localSubscription != null) {
          try
          {
            ((AbstractDisposable)localSubscription).dispose();
          }
          catch (Throwable localThrowable2)
          {
            localThrowable1.addSuppressed(localThrowable2);
          }
        }
        throw localThrowable1;
      }
      ((AbstractDisposable)localSubscription).dispose();
    }
    catch (Exception localException)
    {
      // Exceptions from the fit or from dispose are logged instead of reaching the caller, but
      // other Throwables still propagate.
      Log.e("Exception", null, localException);
    }
  }
  
  public final Subscription getActiveModifier()
  {
    // Each call creates a new lease over this attachment.
    return new SurfaceLease(this);
  }
  
  public void reset() {}
  
  public void setParentServices(ServiceProvider paramServiceProvider)
  {
    // The flag becomes true even if the lookup yields null; in that case every scheduling method
    // stays a no-op.
    this.owner = ((ChartSurface)paramServiceProvider.getService(ChartSurface.class));
    this.attached = true;
  }
  
  public boolean hasParentServices()
  {
    return this.attached;
  }
  
  public void clearParentServices()
  {
    // Only the flag is cleared, and owner keeps its last surface, so scheduling still reaches that
    // surface afterwards.
    this.attached = false;
  }
  
  public void addModifier(Subscription paramSubscription) {}

  /**
   * Brings every axis of the collection to the range its data spans, over the given duration.
   */
  public static void zoomExtents(AxisCollection paramAxisCollection, long paramLong)
  {
    // The collection is walked by index. Axes with no clamped range, or whose range reports
    // isEmpty as false, are left unchanged.
    int i = 0;
    while (i < paramAxisCollection.size())
    {
      Axis localAxis = (Axis)paramAxisCollection.get(i);
      DataPoint localDataPoint = localAxis.getRangeClamped(true);
      if ((localDataPoint != null) && (localDataPoint.isEmpty())) {
        // paramLong is passed through unchanged as the animation duration.
        localAxis.animateRange(localDataPoint, paramLong);
      }
      i += 1;
    }
  }
  
  public void scheduleRedraw(long paramLong)
  {
    if (this.owner == null) {
      return;
    }
    // Both x and y axes are fitted before a single refresh, so the surface repaints once after
    // both ranges change.
    zoomExtents(this.owner.getXAxes(), paramLong);
    zoomExtents(this.owner.getYAxes(), paramLong);
    refresh();
  }
  
  public void redraw()
  {
    // Same as scheduleRedraw with a duration of zero.
    scheduleRedraw(0L);
  }
  
  public void scheduleLayout(long paramLong)
  {
    if (this.owner == null) {
      return;
    }
    // Only x axes are fitted here, and scheduleRefresh is its y-only counterpart.
    zoomExtents(this.owner.getXAxes(), paramLong);
    refresh();
  }
  
  public void scheduleRefresh(long paramLong)
  {
    if (this.owner == null) {
      return;
    }
    zoomExtents(this.owner.getYAxes(), paramLong);
    refresh();
  }
  
  public void refresh()
  {
    if (this.owner != null) {
      this.owner.refresh();
    }
  }
}
