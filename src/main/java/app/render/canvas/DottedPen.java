/*
 * Pen for shadow strokes: applyPaint requires a non-null spec, runs PenBase.setupPaint with no
 * brush, then sets the paint to stroke style.
 */
package app.render.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.render.api.ShadowStroke;

import java.util.Objects;

public final class DottedPen extends PenBase {
    public DottedPen(ShadowStroke canvas, float width) {
        super(canvas, width);
    }

    @Override
    public void applyPaint(Canvas canvas) {
        Objects.requireNonNull((ShadowStroke) penSpec);
        setupPaint(paint, canvas, null);
        paint.setStyle(Paint.Style.STROKE);
    }
}
