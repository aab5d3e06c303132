/*
 * Forwards an ACTION_MOVE point from TouchModifierBase.dispatchTouch to its owner: onMoveStart
 * when the gesture is pending, and onScale otherwise.
 */
package app.chart.modifier;

import android.graphics.PointF;

import core.functional.BiConsumer;

public class TouchMoveHandler implements BiConsumer {

  public final TouchModifierBase owner;

  public TouchMoveHandler(TouchModifierBase owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Object a, Object b) {
    PointF pt = (PointF)a;
    boolean active = (Boolean)b;
    if (active) {
      owner.onMoveStart(pt);
    } else {
      owner.onScale(pt);
    }
  }
}
