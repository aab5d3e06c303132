/*
 * Bridges the chart's touch dispatch to an Android GestureDetector. onDragBegin keeps the
 * GestureState in activeTouch while the detector handles its MotionEvent and calls back the
 * listener methods on this object. It ORs the detector's result into consumed, then routes
 * ACTION_CANCEL and ACTION_UP to onTouchCancel and onTouchUp. The detector exists only between
 * setParentServices and clearParentServices.
 */
package app.chart.modifier;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.input.gesture.GestureState;
import core.services.ServiceProvider;

public abstract class GestureModifierBase extends ChartModifierBase implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

  public GestureDetector gestureDetector;
  /**
   * Non-null only during onDragBegin, so listener callbacks can read the current GestureState.
   */
  public GestureState activeTouch;

  @Override
  public void setParentServices(ServiceProvider services) {
    super.setParentServices(services);
    Context context = surface.getContext();
    this.gestureDetector = new GestureDetector(context, this);
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // Returning true makes the detector report the down event as consumed.
    return true;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e) {
    return false;
  }

  @Override
  public void onDragBegin(GestureState args) {
    MotionEvent event = args.event;
    activeTouch = args;
    args.consumed |= gestureDetector.onTouchEvent(event);
    // getAction keeps pointer-index bits, so only the plain ACTION_UP and ACTION_CANCEL values
    // match here.
    switch (event.getAction()) {
      case MotionEvent.ACTION_CANCEL:
        onTouchCancel(event);
        break;
      case MotionEvent.ACTION_UP:
        onTouchUp(event);
        break;
    }
    activeTouch = null;
  }

  public void onTouchCancel(MotionEvent event) {
  }

  public void onTouchUp(MotionEvent event) {
  }

  @Override
  public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent motionEvent) {
  }

  @Override
  public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent motionEvent) {
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
    return false;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent motionEvent) {
    return false;
  }

  @Override
  public void clearParentServices() {
    gestureDetector = null;
    super.clearParentServices();
  }

}
