package app.chart.modifier;

import android.graphics.Paint;

import chart.cursor.CursorModifierBase;
import chart.cursor.MultiSeriesCursorModifier;

/**
 * Modifier showing series tooltips at the touch point; tooltipPaint draws its cross mark.
 */
public abstract class TooltipModifier extends AxisModifierBase {

  public final Paint tooltipPaint = new Paint();

  public TooltipModifier(CursorModifierBase tooltipCursor, MultiSeriesCursorModifier seriesCursor) {
    super(tooltipCursor, seriesCursor);
  }
}
