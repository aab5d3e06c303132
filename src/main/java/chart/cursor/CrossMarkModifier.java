/*
 * Draws an X-shaped cross mark centred on the cursor position onto its overlay canvas, using the
 * chart's tooltip paint. The arm half-length crossSize is set to 5 dp in pixels each time parent
 * services are attached.
 */
package chart.cursor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.modifier.TooltipModifier;
import app.dimension.DimensionConverter;
import core.services.ServiceProvider;

/**
 * Draws a cross mark at the cursor position.
 */
public class CrossMarkModifier extends OverlayModifier {
    public final Path path = new Path();
    public float crossSize;

    @Override
    public void drawOverlay(Canvas canvas) {
        if (!hasPosition())
            return;
        final float x = position.x;
        final float y = position.y;
        final Paint paint = ((TooltipModifier) chart).tooltipPaint;

        // The two diagonals pass through (x, y). With crossSize 10 at (50, 50), the strokes run
        // (40,40)-(60,60) and (40,60)-(60,40).
        path.moveTo(x - crossSize, y - crossSize);
        path.lineTo(x + crossSize, y + crossSize);
        path.moveTo(x - crossSize, y + crossSize);
        path.lineTo(x + crossSize, y - crossSize);
        canvas.drawPath(path, paint);
        // Rewinding empties the reused path, so strokes do not pile up across draws.
        path.rewind();
    }

    public CrossMarkModifier(Class parentType) {
        super(parentType);
    }

    @Override
    public void setParentServices(ServiceProvider behaviorManager) {
        super.setParentServices(behaviorManager);
        crossSize = ((DimensionConverter) behaviorManager.getService(DimensionConverter.class)).toPixels(5.0F);
    }
}
