/*
 * Cursor modifier that drives three parts together: the inherited tooltipCursor and seriesCursor,
 * and its own tooltipBehavior crosshair. Each touch callback moves all three to the mapped touch
 * point. Press and move callbacks show the crosshair, release callbacks hide it, and resetDrag
 * hides everything when a touch is not dispatched. For events that are not pending, only the
 * crosshair is shifted down by the modifier surface height. The crosshair is attached in
 * setParentServices and detached in clearParentServices.
 */
package app.chart.modifier;

import android.graphics.Paint;
import android.graphics.PointF;

import app.chart.LayoutIds;
import app.chart.theme.ChartTheme;
import app.chart2.ModifierSurfaceLayer;
import app.dimension.DimensionConverter;
import app.input.gesture.GestureState;
import app.compat.StringUtils;
import chart.cursor.CrosshairLinesModifier;
import chart.cursor.CursorModifierBase;
import chart.cursor.MultiSeriesCursorModifier;
import chart.cursor.OverlayModifier;
import chart.cursor.TooltipSeriesCursor;
import core.services.ServiceProvider;

public class ChartStyle extends AxisModifierBase {

  /**
   * Receives the theme's cursor line style in applyTheme.
   */
  public final Paint paint;
  public final OverlayModifier tooltipBehavior;
  /**
   * Offset handed to StringUtils.applyAnchor, together with tooltipPlacement, for single-pointer
   * touches.
   */
  public float tooltipOffset;
  public AnchorPoint tooltipPlacement;

  public ChartStyle() {
    super(
      new TooltipSeriesCursor(ChartStyle.class, LayoutIds.scichart_default_cursor_modifier_tooltip_container),
      new MultiSeriesCursorModifier(ChartStyle.class)
    );

    this.paint = new Paint();
    this.tooltipOffset = 50f;
    this.tooltipPlacement = AnchorPoint.Top;
    tooltipBehavior = new CrosshairLinesModifier(ChartStyle.class);
  }

  @Override
  public void setParentServices(ServiceProvider services) {
    super.setParentServices(services);
    // Attached after super so that the surface and services are already set.
    CursorModifierBase.attach(tooltipBehavior, this, true);
  }

  @Override
  public void resetDrag() {
    tooltipCursor.hide();
    seriesCursor.resetPosition();
    seriesCursor.updateAllSeries();
    tooltipBehavior.hide();
  }

  @Override
  public void onTouchStart(PointF touchPoint) {
    tooltipCursor.onPress(touchPoint, true);
    seriesCursor.position.set(touchPoint);
    seriesCursor.updateSeriesPositions(touchPoint, true);
    tooltipBehavior.position.set(touchPoint);
    tooltipBehavior.visible = true;
    tooltipBehavior.invalidateOverlay();
  }

  @Override
  public void onMoveStart(PointF touchPoint) {
    tooltipCursor.onMove(touchPoint, true);
    seriesCursor.position.set(touchPoint);
    seriesCursor.updateSeriesPositions(touchPoint, true);
    tooltipBehavior.position.set(touchPoint);
    tooltipBehavior.visible = true;
    tooltipBehavior.invalidateOverlay();
  }

  @Override
  public void onPanStart(PointF touchPoint) {
    // A release still moves the crosshair to the point before hiding it. The series cursor updates
    // all series rather than positioning at the point.
    tooltipCursor.onRelease(touchPoint, true);
    seriesCursor.position.set(touchPoint);
    seriesCursor.updateAllSeries();
    tooltipBehavior.position.set(touchPoint);
    tooltipBehavior.visible = false;
    tooltipBehavior.invalidateOverlay();
  }

  @Override
  public void applyTheme(ChartTheme theme) {
    tooltipCursor.applyTheme(theme);
    seriesCursor.applyTheme(theme);
    theme.getCursorLineStyle().applyToPaint(paint);
    tooltipBehavior.applyTheme(theme);
  }

  @Override
  public void onMove(PointF touchPoint) {
    tooltipCursor.onPress(touchPoint, false);
    seriesCursor.position.set(touchPoint);
    seriesCursor.updateSeriesPositions(touchPoint, false);
    // This moves the shared touchPoint itself, after seriesCursor has copied it, so only the
    // crosshair is shifted: a touch at (120, 40) with layout height 300 puts the crosshair at
    // (120, 340).
    touchPoint.offset(0, getModifierSurface().getLayoutHeight());
    tooltipBehavior.position.set(touchPoint);
    tooltipBehavior.visible = true;
    tooltipBehavior.invalidateOverlay();
  }

  @Override
  public void onScale(PointF touchPoint) {
    tooltipCursor.onMove(touchPoint, false);
    seriesCursor.position.set(touchPoint);
    seriesCursor.updateSeriesPositions(touchPoint, false);
    touchPoint.offset(0, getModifierSurface().getLayoutHeight());
    tooltipBehavior.position.set(touchPoint);
    tooltipBehavior.visible = true;
    tooltipBehavior.invalidateOverlay();
  }

  @Override
  public void onPanEnd(PointF touchPoint) {
    tooltipCursor.onRelease(touchPoint, false);
    seriesCursor.position.set(touchPoint);
    seriesCursor.updateAllSeries();
    touchPoint.offset(0, getModifierSurface().getLayoutHeight());
    tooltipBehavior.position.set(touchPoint);
    tooltipBehavior.visible = false;
    tooltipBehavior.invalidateOverlay();
  }

  @Override
  public void mapTouchPoint(PointF touchPoint, GestureState event) {
    PointF point;
    int pointerCount = event.event.getPointerCount();
    // Two pointers give their midpoint with no anchoring; for example, (100, 200) and (300, 400)
    // give (200, 300). One pointer, or three or more, use the first pointer's position moved by
    // applyAnchor.
    if (pointerCount == 2) {
      //for the 2-finger touch case, the tooltip will be in the middle of two fingers
      float evX0 = event.event.getX(0);
      float evY0 = event.event.getY(0);
      float evX1 = event.event.getX(1);
      float evY1 = event.event.getY(1);

      point =  new PointF((evX0 + evX1) / 2f, (evY0 + evY1) / 2f);
    } else {
      point = new PointF(event.event.getX(), event.event.getY());
      StringUtils.applyAnchor(point, services.getService(DimensionConverter.class), null, tooltipPlacement, tooltipOffset);
    }

    touchPoint.set(point.x, point.y);
    ModifierSurfaceLayer layer = getModifierSurface();
    surface.hitTestPoint(touchPoint, layer);
  }

  @Override
  public void clearParentServices() {
    // The crosshair is detached before super clears the surface.
    tooltipBehavior.clearParentServices();
    super.clearParentServices();
  }

}
