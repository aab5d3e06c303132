package app.chart.modifier;

import android.graphics.PointF;
import android.view.MotionEvent;

import app.chart2.ModifierSurfaceLayer;
import app.input.gesture.GestureState;
import app.compat.StringUtils;
import chart.layout.LayoutBox;
import core.functional.BiConsumer;

/**
 * Maps raw touch actions to the six press, move and release callbacks, split by whether the event
 * is pending.
 */
public abstract class TouchModifierBase extends ChartModifierBase {

  /**
   * temporary point in pixel to inspect touch event location;
   * moveHandler/downHandler/upHandler 공용: 충돌에 주의.
   */
  public final PointF touchPoint = new PointF(Float.NaN, Float.NaN);
  /**
   * All three handlers receive the shared touchPoint, so one of them must not keep it past its
   * call.
   */
  public final BiConsumer moveHandler = new TouchMoveHandler(this);
  public final BiConsumer downHandler = new TouchDownHandler(this);
  public final BiConsumer upHandler = new TouchUpHandler(this);

  public TouchModifierBase() {
    super();
  }

  @Override
  public void onDragBegin(GestureState args) {
    boolean needsRedraw;
    MotionEvent event = args.event;
    BiConsumer mapper;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        mapper = downHandler;
        break;
      case MotionEvent.ACTION_MOVE:
        mapper = moveHandler;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        mapper = upHandler;
        break;
      // Other actions, such as pointer down or up, are ignored and leave consumed unchanged.
      default:
        return;
    }
    needsRedraw = args.consumed;
    boolean consumed = dispatchTouch(args, mapper);
    // Consumption only accumulates; a miss here never clears an earlier modifier's claim.
    args.consumed = needsRedraw | consumed;
  }

  public final boolean dispatchTouch(GestureState args, BiConsumer onHit) {
    boolean active = args.pending;

    // Dispatch needs a modifier surface, interactivity, and a pending or active event.
    boolean canDispatch = getModifierSurface() != null
      && interactive
      && (args.pending || args.active);

    boolean pinned = canDispatch;
    if (pinned) {
      mapTouchPoint(touchPoint, args);
      pinned = checkPointerBounds(touchPoint, getModifierSurface(), active);

      if (pinned) {
        onHit.accept(touchPoint, active);
      }
    }

    // Every rejected event, including one blocked before mapping, resets the overlays.
    if (!pinned) resetDrag();

    return pinned;
  }

  /**
   * Called when a touch event is not passed to a handler.
   */
  public abstract void resetDrag();

  /**
   * Called on ACTION_DOWN for a pending event
   *
   * @param pixelPoint The, in screen pixels, touch point
   */
  public abstract void onTouchStart(PointF pixelPoint);

  /**
   * Called on ACTION_MOVE for a pending event
   *
   * @param pixelPoint The, in screen pixels, touch point
   */
  public abstract void onMoveStart(PointF pixelPoint);

  /**
   * Called on ACTION_UP or ACTION_CANCEL for a pending event
   *
   * @param pixelPoint The, in screen pixels, touch point
   */
  public abstract void onPanStart(PointF pixelPoint);

  /**
   * Called on ACTION_DOWN for an event that is not pending
   *
   * @param pixelPoint The, in screen pixels, touch point
   */
  public abstract void onMove(PointF pixelPoint);

  /**
   * Called on ACTION_MOVE for an event that is not pending
   *
   * @param pixelPoint The, in screen pixels, touch point
   */
  public abstract void onScale(PointF pixelPoint);

  /**
   * Called on ACTION_UP or ACTION_CANCEL for an event that is not pending
   *
   * @param pixelPoint The, in screen pixels, touch point
   */
  public abstract void onPanEnd(PointF pixelPoint);

  public void mapTouchPoint(PointF point, final GestureState args) {
    point.set(args.event.getX(), args.event.getY());
    ModifierSurfaceLayer layer = getModifierSurface();
    surface.hitTestPoint(point, layer);
  }

  private boolean checkPointerBounds(PointF pixelPoint, LayoutBox layer, boolean active) {
    float pointerX = pixelPoint.x;
    float pointerY = pixelPoint.y;
    // NaN or infinite coordinates, such as the initial touchPoint, always fail; X must lie within
    // the layer width.
    boolean pinned = StringUtils.isFinite(pointerX) &&
      StringUtils.isFinite(pointerY) &&
      pointerX >= 0 && pointerX <= layer.getLayoutWidth();
    // pending events must also lie inside the layer vertically
    if (active) {
      pinned = pinned & pointerY >= 0 & pointerY <= layer.getLayoutHeight();
    }
    return pinned;
  }

}
