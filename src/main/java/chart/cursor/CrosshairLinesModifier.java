/*
 * Draws full-width and full-height crosshair lines through the cursor position with the chart
 * style's paint. Nothing is drawn while either coordinate is NaN.
 */
package chart.cursor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.modifier.ChartStyle;

public class CrosshairLinesModifier extends OverlayModifier {
    public final Path path = new Path();

    public CrosshairLinesModifier(Class parentType) {
        super(parentType);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        if (!hasPosition())
            return;

        final float x = position.x;
        final float y = position.y;
        final Paint paint = ((ChartStyle) chart).paint;

        // One vertical and one horizontal stroke span the whole canvas; the path is rewound
        // afterwards for reuse.
        path.moveTo(x, 0);
        path.lineTo(x, canvas.getHeight());
        path.moveTo(0, y);
        path.lineTo(canvas.getWidth(), y);
        canvas.drawPath(path, paint);
        path.rewind();
    }
}
