/*
 * Shared base for strokes, holding anti-aliasing, width and optional dash intervals. It turns them
 * into Paint stroke settings using the subclass's color. It also defines equality and hashing,
 * which subclasses extend with their own fields.
 */
package app.render.api;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.Arrays;

public abstract class StrokeStyle extends Style {

    public final boolean antiAlias;
    public final float width;
    public final float[] dashIntervals;

    public StrokeStyle(boolean antiAlias, float width, float[] dashIntervals) {
        super();
        this.antiAlias = antiAlias;
        this.width = width;
        this.dashIntervals = dashIntervals;
    }

    @Override
    public boolean isVisible() {
        return width > 0;
    }

    public abstract int getColor();

    public void applyToPaint(Paint paint) {
        // The style is set to STROKE and the cap to BUTT on every call, so a Paint previously set
        // up for a fill is switched over.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getColor());
        paint.setStrokeWidth(width);
        paint.setAntiAlias(antiAlias);
        paint.setStrokeCap(Paint.Cap.BUTT);
        // With no dash intervals, the existing path effect on the Paint is left unchanged.
        if (dashIntervals != null) {
            paint.setPathEffect(new DashPathEffect(dashIntervals, 0));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() keeps two different subclasses with equal base fields unequal.
        if (o == null || getClass() != o.getClass()) return false;
        final StrokeStyle that = (StrokeStyle) o;

        return antiAlias == that.antiAlias
                && Float.compare(that.width, width) == 0
                && Arrays.equals(dashIntervals, that.dashIntervals);
    }

    @Override
    public int hashCode() {
        int result = (antiAlias ? 1 : 0);
        result = 31 * result + (width != 0.0f ? Float.floatToIntBits(width) : 0);
        result = 31 * result + (dashIntervals != null ? Arrays.hashCode(dashIntervals) : 0);
        return result;
    }

}
