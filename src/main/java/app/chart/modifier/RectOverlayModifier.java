/*
 * Feeds touch gestures to two cursors built here: a crosshair cursor acting as the tooltip cursor,
 * and a multi-series cursor tracking the same point. Each gesture callback first passes the point
 * to the crosshair, then moves the series cursor there and refreshes its series. applyTheme
 * restyles both cursors and the line paint together.
 */
package app.chart.modifier;

import android.graphics.Paint;
import android.graphics.PointF;

import app.chart.theme.ChartTheme;
import chart.cursor.CrosshairCursorModifier;
import chart.cursor.MultiSeriesCursorModifier;

/**
 * Rollover modifier: a crosshair cursor tracking the series at the touch point, with a rollover
 * line drawn in shadowPaint and cursor labels on the axes.
 */
public class RectOverlayModifier extends AxisModifierBase {

  /**
   * Only applyTheme styles this paint, from the theme's rollover line style, so it keeps default
   * settings until a theme is applied.
   */
  public final Paint shadowPaint = new Paint();
  /**
   * Whether the rollover line is drawn.
   */
  public boolean shadowEnabled = true;
  /**
   * Whether the axis cursor labels show formatted values.
   */
  public boolean showFormatCursorLabel = true;

  public RectOverlayModifier() {
    // Both cursors are tagged with this class and are attached only once parent services are set.
    super(new CrosshairCursorModifier(RectOverlayModifier.class), new MultiSeriesCursorModifier(RectOverlayModifier.class));
  }

  @Override
  public void resetDrag() {
    tooltipCursor.hide();
    seriesCursor.resetPosition();
    seriesCursor.updateAllSeries();
  }

  @Override
  public void onTouchStart(PointF touchPoint) {
    // Start callbacks pass true to the crosshair, while onMove, onScale and onPanEnd pass false.
    tooltipCursor.onPress(touchPoint, true);
    seriesCursor.position.set(touchPoint);
    seriesCursor.updateSeriesPositions(touchPoint, true);
  }

  @Override
  public void onMoveStart(PointF touchPoint) {
    tooltipCursor.onMove(touchPoint, true);
    seriesCursor.position.set(touchPoint);
    seriesCursor.updateSeriesPositions(touchPoint, true);
  }

  @Override
  public void onPanStart(PointF touchPoint) {
    // Pan callbacks refresh every series instead of only the series at the touch point.
    tooltipCursor.onRelease(touchPoint, true);
    seriesCursor.position.set(touchPoint);
    seriesCursor.updateAllSeries();
  }

  @Override
  public void onMove(PointF touchPoint) {
    tooltipCursor.onPress(touchPoint, false);
    seriesCursor.position.set(touchPoint);
    seriesCursor.updateSeriesPositions(touchPoint, false);
  }

  @Override
  public void onScale(PointF touchPoint) {
    tooltipCursor.onMove(touchPoint, false);
    seriesCursor.position.set(touchPoint);
    seriesCursor.updateSeriesPositions(touchPoint, false);
  }

  @Override
  public void onPanEnd(PointF touchPoint) {
    tooltipCursor.onRelease(touchPoint, false);
    seriesCursor.position.set(touchPoint);
    seriesCursor.updateAllSeries();
  }

  @Override
  public void applyTheme(ChartTheme theme) {
    tooltipCursor.applyTheme(theme);
    seriesCursor.applyTheme(theme);
    theme.getRolloverLineStyle().applyToPaint(shadowPaint);
  }
}
