/*
 * Brush for gradient shading. Paths always map the gradient over the full canvas, while rectangles
 * follow the brush scope through setBrushBounds.
 */
package app.render.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import app.render.api.GradientBrush;
import app.render.api.Scope;

public class SolidBrush extends BaseBrush {
    public SolidBrush(GradientBrush gradient, float width, Scope style) {
        super(gradient, width, style);
    }

    @Override
    public int getPointCount() {
        // Reports the gradient's first color; an empty color array throws.
        return ((GradientBrush)brush).colors[0];
    }

    @Override
    public void fillPath(Canvas canvas, Path path) {
        final int width = canvas.getWidth(), height = canvas.getHeight();
        ((GradientBrush) brush).applyToPaint(paint, 0, 0, width, height);

        canvas.drawPath(path, paint);
    }

    @Override
    public void fillRect(Canvas canvas, RectF bounds) {
        setBrushBounds(canvas, bounds);
        canvas.drawRect(bounds, paint);
    }
}
