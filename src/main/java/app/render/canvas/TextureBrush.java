/*
 * Brush that fills with a bitmap. Rectangles are filled after setBrushBounds positions the bitmap
 * brush according to scope.
 */
package app.render.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import app.render.api.BitmapBrush;
import app.render.api.Scope;

public class TextureBrush extends BaseBrush {

    public TextureBrush(BitmapBrush style, float width, Scope scope) {
        super(style, width, scope);
    }

    @Override
    public final int getPointCount() {
        // A bitmap has no single color to report, so this always throws.
        throw new UnsupportedOperationException("TextureBrush doesn't have color code");
    }

    @Override
    public void fillPath(Canvas canvas, Path path) {
        final int width = canvas.getWidth(), height = canvas.getHeight();
        ((BitmapBrush)brush).applyToPaint(paint, 0, 0, width, height);
        throw null;
    }

    @Override
    public void fillRect(Canvas canvas, RectF bounds) {
        setBrushBounds(canvas, bounds);
        canvas.drawRect(bounds, paint);
    }
}
