/*
 * Brush for radial shading. Rectangles are filled after setBrushBounds maps the radial brush onto
 * either the rectangle or the whole canvas, according to scope.
 */
package app.render.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import app.render.api.RadialBrush;
import app.render.api.Scope;

import java.util.Objects;

public class ShaderBrush extends BaseBrush {
    public ShaderBrush(RadialBrush radial, float width, Scope style) {
        super(radial, width, style);
    }

    @Override
    public int getPointCount() {
        Objects.requireNonNull((RadialBrush) brush);
        throw null;
    }

    @Override
    public void fillPath(Canvas canvas, Path path) {
        final int width = canvas.getWidth(), height = canvas.getHeight();
        ((RadialBrush)brush).applyToPaint(paint, 0, 0, width, height);
        throw null;
    }

    @Override
    public void fillRect(Canvas canvas, RectF bounds) {
        // The bounds must be applied before drawRect because that call positions the shading on
        // the paint.
        setBrushBounds(canvas, bounds);
        canvas.drawRect(bounds, paint);
    }
}
