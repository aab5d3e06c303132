/*
 * Solid-stroke pen whose applyPaint changes nothing, so lines are drawn with the Paint exactly as
 * PenBase's constructor left it.
 */
package app.render.canvas;

import android.graphics.Canvas;

import app.render.api.LineGeometry;
import app.render.api.SolidStroke;

public class BasicPen extends PenBase implements LineGeometry {
    public BasicPen(SolidStroke solidStroke, float width) {
        super(solidStroke, width);
    }

    @Override
    public void applyPaint(Canvas canvas) {
    }
}
