/*
 * Resets the chart's zoom when the gesture chosen by gestureType is detected. Each matching
 * GestureDetector callback calls resetZoom. resetZoom does nothing while detached; otherwise it
 * schedules work on the surface with a delay of 500 when animated and 0 otherwise.
 */
package app.chart.modifier;

import android.view.MotionEvent;

import app.chart.AxisDirection;
import app.chart2.TimedSurface;

public class ZoomResetModifier extends GestureModifierBase {

  public boolean animated;

  /**
   * The gesture that triggers the zoom reset.
   */
  public GestureType gestureType;
  /**
   * The axis direction that is reset: XyDirection, XDirection or YDirection.
   */
  public AxisDirection zoomDirection;

  public ZoomResetModifier() {
    gestureType = GestureType.SingleTap;
    zoomDirection = AxisDirection.XyDirection;
    animated = true;
    enabled = true;
    // This later assignment makes DoubleTap the default gesture.
    gestureType = GestureType.DoubleTap;
  }

  public void resetZoom() {
    TimedSurface ts = surface;
    if (ts == null) {
      return;
    }

    long duration = animated ? 500L : 0L;
    // XyDirection schedules a redraw, YDirection a refresh, and XDirection a layout.
    if (zoomDirection == AxisDirection.XyDirection) {
      ts.scheduleRedraw(duration);
    } else if (zoomDirection == AxisDirection.YDirection) {
      ts.scheduleRefresh(duration);
    } else {
      ts.scheduleLayout(duration);
    }
  }

  @Override
  public boolean onDoubleTap(MotionEvent motionEvent) {
    // Returns true, marking the tap as handled, only when it is the configured gesture.
    if (gestureType == GestureType.DoubleTap) {
      resetZoom();
      return true;
    }
    return false;
  }

  @Override
  public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
    if (gestureType == GestureType.Fling) {
      resetZoom();
      return true;
    }
    return false;
  }

  @Override
  public void onLongPress(MotionEvent motionEvent) {
    if (gestureType == GestureType.LongPress) {
      resetZoom();
    }
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
    if (gestureType == GestureType.SingleTap) {
      resetZoom();
      return true;
    }
    return false;
  }
}
