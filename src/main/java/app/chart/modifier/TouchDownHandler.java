/*
 * Forwards an ACTION_DOWN point from TouchModifierBase.dispatchTouch to its owner: onTouchStart
 * when the gesture is pending, and onMove otherwise.
 */
package app.chart.modifier;

import android.graphics.PointF;

import core.functional.BiConsumer;

public class TouchDownHandler implements BiConsumer {

  public final TouchModifierBase owner;

  public TouchDownHandler(TouchModifierBase owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Object a, Object b) {
    PointF pt = (PointF)a;
    boolean active = (Boolean)b;

    if (active) {
      owner.onTouchStart(pt);
    } else {
      owner.onMove(pt);
    }
  }
}
