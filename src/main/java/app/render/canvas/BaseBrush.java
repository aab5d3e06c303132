/*
 * Abstract base for fill brushes. It stores a Brush, an alpha and a Scope, and sets the inherited
 * Paint's alpha once at construction. Subclasses draw paths and rectangles with that Paint. Before
 * a rectangle fill they call setBrushBounds, which positions the brush over either the rectangle
 * or the whole canvas. Equality and hashing combine all three fields.
 */
package app.render.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import app.compat.StringUtils;
import app.render.api.Brush;
import app.render.api.PathGeometry;
import app.render.api.Scope;

public abstract class BaseBrush extends PaintedObject implements PathGeometry {
    public abstract void fillPath(Canvas canvas, Path path);
    public abstract void fillRect(Canvas canvas, RectF bounds);

    public final float alpha;
    public final Brush brush;
    public final Scope brushStyle;

    public BaseBrush(Brush brush, float alpha, Scope scope) {
        this.brush = brush;
        this.alpha = alpha;
        brushStyle = scope;

        if (alpha == 0)
            brush.isVisible();

        // toAlpha turns the float alpha into the Paint's integer alpha. A subclass may replace it
        // later, as FillBrush does through setColor.
        paint.setAlpha(StringUtils.toAlpha(alpha));
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseBrush that = (BaseBrush) o;
        return Float.compare(that.alpha, alpha) == 0 &&
                brush.equals(that.brush) && brushStyle == that.brushStyle;
    }

    /**
     * With PerPrimitive scope the brush is mapped to the rectangle, truncated to ints: bounds
     * (10.7, 5.2, 30.9, 25.2) give left 10, top 5, width 20, height 20. Any other scope maps it to
     * the whole canvas from 0,0.
     */
    public final void setBrushBounds(Canvas canvas, RectF bounds) {
        if (brushStyle == Scope.PerPrimitive)
            brush.applyToPaint(paint, (int) bounds.left, (int) bounds.top, (int) bounds.width(), (int) bounds.height());
        else
            brush.applyToPaint(paint, 0, 0, canvas.getWidth(), canvas.getHeight());
    }

    @Override
    public int hashCode() {
        int result = brush.hashCode();
        // Both 0.0 and -0.0 hash to 0 here, so equal objects keep equal hashes even though equals
        // tells the two zeros apart.
        result = 31 * result + (alpha != +0.0f ? Float.floatToIntBits(alpha) : 0);
        result = 31 * result + brushStyle.hashCode();
        return result;
   }
}
