package chart.cursor;

import android.graphics.Canvas;
import android.graphics.Path;

import app.chart.modifier.RectOverlayModifier;
import chart.axis2.Axis;

/**
 * An {@link OverlayModifier} implementation which draws cursor as a vertical/horizontal line on the
 * {@link Axis}
 */
public class CursorLineModifier extends OverlayModifier {
    public final Path path = new Path();

    /**
     * Constructs a {@link CursorLineModifier} implementation.
     */
    public CursorLineModifier(Class parentType) {
        super(parentType);
    }

    /**
     * Draws the cursor line on the specified {@link Canvas}
     */
    @Override
    public void drawOverlay(Canvas canvas) {
        if (!hasPosition())
            return;
        // A null x-axis falls back to a horizontal line.
        final Axis xAxis = ((RectOverlayModifier) chart).getXAxis();
        final boolean isVertical = xAxis != null && xAxis.isAnimating();
        // Nothing is drawn while shadows are disabled.
        if (((RectOverlayModifier) chart).shadowEnabled) {
            if (isVertical) {
                path.moveTo(position.x, 0);
                path.lineTo(position.x, canvas.getHeight());
            } else {
                path.moveTo(0, position.y);
                path.lineTo(canvas.getWidth(), position.y);
            }
            canvas.drawPath(path, ((RectOverlayModifier) chart).shadowPaint);
            // Clears the reused path for the next draw.
            path.rewind();
        }
    }
}
