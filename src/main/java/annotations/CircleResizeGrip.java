/*
 * Round grip drawn as a filled circle with an anti-aliased outline, and hit-tested by the distance
 * from the touch to the grip's centre.
 */
package annotations;

import app.compat.StringUtils;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleResizeGrip implements ResizeGrip {
    public final Paint strokePaint;
    public final Paint fillPaint;

    public final float radius;

    public CircleResizeGrip(int strokeColor, float strokeWidth, int fillColor, float radius) {

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        this.radius = radius;
    }

    /**
     * The test is strict, so a touch exactly one radius away misses.
     */
    @Override
    public boolean intersects(float hit_x, float hit_y, float point_x, float point_y) {
        return StringUtils.distance(point_x, point_y, hit_x, hit_y) < radius;
    }

    /**
     * The fill is drawn first and the stroke second, so the outline stays on top of the fill.
     */
    @Override
    public void draw(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, radius, fillPaint);
        canvas.drawCircle(x, y, radius, strokePaint);
    }
}
