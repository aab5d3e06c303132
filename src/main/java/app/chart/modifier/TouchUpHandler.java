/*
 * Forwards an ACTION_UP or ACTION_CANCEL point from TouchModifierBase.dispatchTouch to its owner:
 * onPanStart when the gesture is pending, and onPanEnd otherwise.
 */
package app.chart.modifier;

import android.graphics.PointF;

import core.functional.BiConsumer;

public class TouchUpHandler implements BiConsumer {

  public final TouchModifierBase owner;

  public TouchUpHandler(TouchModifierBase owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Object a, Object b) {
    PointF pt = (PointF)a;
    boolean active = (Boolean)b;

    if (active) {
      owner.onPanStart(pt);
    } else {
      owner.onPanEnd(pt);
    }
  }
}
