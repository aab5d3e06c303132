/*
 * Pen for dashed strokes: applyPaint requires a non-null spec, runs PenBase.setupPaint with no
 * brush, then sets the paint to stroke style.
 */
package app.render.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.render.api.DashedStroke;

import java.util.Objects;

public final class StrokePen extends PenBase {
    public StrokePen(DashedStroke stroke, float width) {
        super(stroke, width);
    }

    @Override
    public void applyPaint(Canvas canvas) {
        Objects.requireNonNull((DashedStroke) penSpec);
        setupPaint(paint, canvas, null);
        paint.setStyle(Paint.Style.STROKE);
    }
}
