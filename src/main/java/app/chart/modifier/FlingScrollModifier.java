/*
 * Scrolls chart axes as the user drags, then keeps scrolling through a decelerating fling. onDown
 * stops any running fling and sets canFling to decide whether this gesture may scroll. onScroll
 * passes the distances straight to scrollAxes. onFling starts the Scroller, and each
 * onModifierAdded call advances it and scrolls by the change since lastX and lastY. scrollAxes
 * makes all its axis changes inside a surface lease that is disposed in finally.
 */
package app.chart.modifier;

import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import app.chart.AxisDirection;
import app.chart.RangeMode;
import app.chart.ExtentsMode;
import app.chart2.ChartSurface;
import app.view.events.RenderState;
import chart.axis2.Axis;
import core.observable.Subscription;
import core.observable.SurfaceLease;
import core.services.ServiceProvider;

import java.util.Collections;
import java.util.List;

public class FlingScrollModifier extends GestureModifierBase {

  public Scroller scroller;
  /**
   * Last Scroller position applied. With lastX 100 and current X 130, onModifierAdded scrolls by
   * -30 and stores 130.
   */
  public int lastX;
  public int lastY;
  public boolean canFling;

  public AxisDirection zoomDirection = AxisDirection.XyDirection;

  /**
   * Whether the surface is reset after scrolling in the X direction.
   */
  public boolean resetAxisOnScroll;

  /**
   * ZoomMode passed to the X axes when scrolling.
   */
  public ExtentsMode zoomMode;

  /**
   * RangeMode passed to the X axes when scrolling.
   */
  public RangeMode rangeMode;

  public FlingScrollModifier()
  {
    zoomMode = ExtentsMode.None;
    rangeMode = RangeMode.MaximumRange;
    resetAxisOnScroll = true;
  }

  @Override
  public void setParentServices(ServiceProvider services) {
    super.setParentServices(services);
    scroller = new Scroller(surface.getContext(), new DecelerateInterpolator());
  }

  public final void scrollAxes(float scrollDistanceX, float scrollDistanceY) {
    ChartSurface ts = surface;
    Subscription lease = ts.getActiveModifier();
    try {
      if (zoomDirection != AxisDirection.YDirection) {
        // getXAxis must find an axis here, since its isAnimating is read directly. Only X axes
        // with the same isAnimating value are scaled, using the negated X or Y distance.
        boolean animated = getXAxis().isAnimating();
        for (Axis axis : (List<Axis>) this.xAxes()) {
          if (axis.isAnimating() != animated) {
            continue;
          }
          axis.setScale(animated ? -scrollDistanceX : -scrollDistanceY, zoomMode, rangeMode);
        }
      }
      // XDirection leaves Y axes alone and only schedules a refresh when resetAxisOnScroll is set.
      // Any other direction gives every Y axis the raw X or Y distance as its margin.
      if (zoomDirection == AxisDirection.XDirection) {
        if (resetAxisOnScroll) {
          ts.scheduleRefresh(0L);
        }
      } else {
        for (Axis axis : services.hasParent ? ts.getYAxes() : Collections.<Axis>emptyList()) {
          axis.setMargin(axis.isAnimating() ? scrollDistanceX : scrollDistanceY, ExtentsMode.None);
        }
      }
    } finally {
      ((SurfaceLease) lease).dispose();
    }
  }

  @Override
  public boolean onDown(MotionEvent e) {
    scroller.forceFinished(true);
    // A detached modifier never scrolls; otherwise the active flag of the current GestureState
    // decides.
    canFling = surface != null ? activeTouch.active : false;
    return canFling;
  }

  @Override
  public void onModifierAdded(RenderState args) {
    if (scroller != null && scroller.computeScrollOffset()) {
      int offsetX = scroller.getCurrX();
      int offsetY = scroller.getCurrY();
      scrollAxes(lastX - offsetX, lastY - offsetY);
      lastX = offsetX;
      lastY = offsetY;
    }
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if (!canFling) {
      return false;
    }
    // Integer bounds on both axes leave the fling unclamped.
    scroller.fling(Math.round(e1.getX()), Math.round(e1.getY()),
      Math.round(velocityX), Math.round(velocityY), Integer.MIN_VALUE,
      Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
    if (!scroller.computeScrollOffset()) {
      return false;
    }
    // Starting from the fling origin makes the first render delta relative to that origin.
    lastX = scroller.getStartX();
    lastY = scroller.getStartY();
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float scrollDistanceX,
                             float scrollDistanceY) {
    if (!canFling) {
      return false;
    }
    scrollAxes(scrollDistanceX, scrollDistanceY);
    return true;
  }

  @Override
  public void clearParentServices() {
    super.clearParentServices();
    scroller = null;
  }

}
