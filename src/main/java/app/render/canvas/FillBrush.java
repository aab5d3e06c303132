/*
 * Solid-color brush whose paint color is fixed once in the constructor and used unchanged for both
 * paths and rectangles.
 */
package app.render.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import app.compat.StringUtils;
import app.render.api.ColorBrush;
import app.render.api.Scope;

public class FillBrush extends BaseBrush {
    public FillBrush(ColorBrush fill, float width, Scope style) {
        super(fill, width, style);
        // setColor also sets the paint's alpha, replacing the one BaseBrush set, so the final
        // alpha comes from applyAlpha combining the color with the alpha argument.
        paint.setColor(StringUtils.applyAlpha(fill.color, width));
    }

    @Override
    public final int getPointCount() {
        // Returns the brush's color.
        return ((ColorBrush)brush).color;
    }

    @Override
    public void fillPath(Canvas canvas, Path path) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void fillRect(Canvas canvas, RectF bounds) {
        canvas.drawRect(bounds, paint);
    }
}
