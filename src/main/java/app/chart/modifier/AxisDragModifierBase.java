/*
 * Abstract modifier that scales or pans an axis while the user drags on it. onDown hit-tests the
 * touch against each axis from getAxes. It stores the touched axis in hitAxis, and in
 * pinnedAxisFlag it records whether the touch fell outside the inner half of that axis's
 * rectangle. onScroll then passes the scroll distances to scaleAxis or panAxis according to
 * dragMode. onTouchUp and onTouchCancel clear hitAxis, so later scrolls return false until the
 * next successful onDown.
 */
package app.chart.modifier;

import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.Iterator;

import app.buffer.DataPoint;
import app.axes.AxisGroup;
import app.buffer.DataPointUtil;
import app.input.gesture.GestureState;
import app.compat.StringUtils;
import chart.axis2.Axis;
import chart.axis2.UpdateMode;
import core.observable.Subscription;
import core.observable.SurfaceLease;

public abstract class AxisDragModifierBase extends GestureModifierBase {

  /**
   * Whether dragging an axis scales it (Scale) or pans it (Pan).
   */
  public ScaleOrPanMode dragMode;

  /**
   * True when the touch lies outside the inner half of the hit rectangle; onScroll passes it on to
   * scaleAxis or panAxis.
   */
  public boolean pinnedAxisFlag;
  /**
   * Scratch rectangle that is refilled for each axis tested in onDown.
   */
  public final RectF scaleRect;
  public Axis hitAxis;

  public AxisDragModifierBase() {
    dragMode = ScaleOrPanMode.Scale;
    scaleRect = new RectF();
  }

  /**
   * In UpdateMode.Always the transform runs on DataPointUtil.copyOf(range), and the result is
   * turned into scale factors for the view range; in any other mode it acts on axis.getRange().
   * Example: range value 0 and y 10, with view min and max both 0, give centerX 0 and centerY 10;
   * a transformed value 2 and y 12 then give scaleBy(-0.2, 0.2). Equal centres divide by zero in
   * double arithmetic and yield infinite or NaN factors.
   */
  public void scaleAxis(float scrollDistanceX, float scrollDistanceY, boolean pinned, Axis axis) {
    if (axis.getUpdateMode() == UpdateMode.Always) {
      DataPoint range = DataPointUtil.copyOf(axis.getRange());
      applyTransform(range, scrollDistanceX, scrollDistanceY, pinned, axis);
      DataPoint dataPoint = axis.getViewRange();
      double maxValue = range.getValue(), maxY = range.getY();
      DataPoint range2 = axis.getRange();
      double minValue = range2.getValue(), minY = range2.getY();
      DataPoint viewRange = axis.getViewRange();
      double viewMinValue = 0.0, viewMaxValue = 0.0;
      if (viewRange != null) {
        viewMinValue = (Double)viewRange.getMin();
        viewMaxValue = (Double)viewRange.getMax();
      }
      double centerX = (minY * viewMaxValue + (minValue + minValue * viewMinValue)) / (viewMaxValue + 1.0 + viewMinValue);
      double centerY = (minY + minValue * viewMinValue) / (viewMinValue + 1.0);
      if (dataPoint != null) {
        dataPoint.scaleBy((maxValue - centerX) / (-centerY + centerX), (maxY - centerY) / (centerY - centerX));
      }
    } else {
      applyTransform(axis.getRange(), scrollDistanceX, scrollDistanceY, pinned, axis);
    }
  }

  @Override
  public boolean onDown(MotionEvent event) {
    // When pending is false, the hit test runs on another modifier: the one in the touch target's
    // AxisGroup whose name compares equal to name2 and whose runtime class matches this one.
    // Without such a match, onDown returns false.
    GestureState event2 = activeTouch;
    boolean pending = event2.pending;
    AxisDragModifierBase modifier = this;
    if (!pending) {
      XAxisModifier found = null;
      AxisGroup group = StringUtils.getService(event2.target, AxisGroup.class);
      if (group != null) {
        String ownName = this.name2;
        XAxisModifier match = null;
        for (Object item : group) {
          // Every item in the group must be an XAxisModifier, or this cast throws
          // ClassCastException.
          XAxisModifier candidate = (XAxisModifier) item;
          if (candidate.getName().compareTo(ownName) == 0) {
            match = candidate;
            break;
          }
        }
        if (match != null && match.getClass() == this.getClass()) {
          found = match;
        }
      }
      modifier = (AxisDragModifierBase) found;
    }
    boolean pinned = false, canBegin = false;
    int hitIndex = 0;
    if (modifier != null) {
      boolean axisHit = false;
      for (Axis axis : (Iterable<Axis>) modifier.getAxes()) {
        axis.hitTestRect(modifier.scaleRect, modifier.surface);
        boolean animated = axis.isAnimating();
        float height = modifier.scaleRect.height();
        // A negative height is collapsed to its midpoint, so top 100 and bottom 80 both become 90.
        // Width is treated the same way for axes that are not animating.
        if (animated && height < 0.0F) {
          modifier.scaleRect.top -= (0.0F - height) / 2.0F;
          modifier.scaleRect.bottom = modifier.scaleRect.top + 0.0F;
        }
        float width = modifier.scaleRect.width();
        if (!animated && width < 0.0F) {
          modifier.scaleRect.left -= (0.0F - width) / 2.0F;
          modifier.scaleRect.right = modifier.scaleRect.left + 0.0F;
        }

        axisHit = modifier.scaleRect.contains(event.getX(), event.getY());
        if (axisHit) {
          modifier.hitAxis = axis;
          // The inner half is the left half of the rectangle for animating axes and the top half
          // otherwise. On a rectangle from x 0 to 100, touching an animating axis at x 70 sets
          // pinnedAxisFlag.
          boolean inner = animated
            ? StringUtils.isWithinRect(event.getX(), event.getY(), modifier.scaleRect.left,
            modifier.scaleRect.top, modifier.scaleRect.width() / 2.0F + modifier.scaleRect.left,
            modifier.scaleRect.bottom)
            : StringUtils.isWithinRect(event.getX(), event.getY(), modifier.scaleRect.left,
            modifier.scaleRect.top, modifier.scaleRect.right,
            modifier.scaleRect.height() / 2.0F + modifier.scaleRect.top);
          modifier.pinnedAxisFlag = !inner;
          break;
        }
        // The hit position selects this modifier's own axis below, so both modifiers' getAxes must
        // list their axes in the same order.
        hitIndex++;
      }
      canBegin = axisHit;
      pinned = modifier.pinnedAxisFlag;
    }
    // For a non-pending start, the flag comes from the matched modifier, and the hit axis is
    // this modifier's axis at the same position as the touched axis.
    if (!pending && canBegin) {
      pinnedAxisFlag = pinned;
      // This throws NoSuchElementException if getAxes has no axis at that position.
      Iterator axes = getAxes().iterator();
      for (int i = 0; i < hitIndex; i++) {
        axes.next();
      }
      hitAxis = (Axis) axes.next();
    }
    return canBegin;
  }

  @Override
  public void onTouchCancel(MotionEvent event) {
    hitAxis = null;
  }

  @Override
  public void onTouchUp(MotionEvent event) {
    hitAxis = null;
  }

  public abstract Iterable getAxes();

  /**
   * Applies the drag to the given range of the hit-test axis.
   *
   * @param borrow     range to transform
   * @param centerX    horizontal scroll distance
   * @param centerY    vertical scroll distance
   * @param pinnedAxis whether the axis is pinned
   * @param hitAxis    the axis being dragged
   */
  public abstract void applyTransform(DataPoint borrow, float centerX, float centerY, boolean pinnedAxis, Axis hitAxis);

  public abstract void panAxis(float scrollDistanceX, float scrollDistanceY, boolean pinnedAxis, Axis hitAxis);

  @Override
  public boolean onScroll(MotionEvent event1, MotionEvent event2, float scrollDistanceX, float scrollDistanceY) {
    Axis ha = hitAxis;
    if (ha == null) {
      return false;
    }
    // The lease must be a SurfaceLease; disposing it in finally releases it even if the transform
    // throws.
    Subscription lease = ha.getActiveModifier();
    try {
      if (dragMode == ScaleOrPanMode.Scale) {
        scaleAxis(scrollDistanceX, scrollDistanceY, pinnedAxisFlag, hitAxis);
      } else {
        panAxis(scrollDistanceX, scrollDistanceY, pinnedAxisFlag, hitAxis);
      }
    } finally {
      ((SurfaceLease) lease).dispose();
    }
    return true;
  }
}
