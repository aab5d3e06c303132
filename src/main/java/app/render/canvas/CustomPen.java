/*
 * Pen for pattern strokes: applyPaint requires a non-null spec, runs PenBase.setupPaint with no
 * brush, then sets the paint to stroke style.
 */
package app.render.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.render.api.PatternStroke;

import java.util.Objects;

public final class CustomPen extends PenBase {
    public CustomPen(PatternStroke painter, float width) {
        super(painter, width);
    }

    @Override
    public void applyPaint(Canvas canvas) {
        Objects.requireNonNull((PatternStroke) penSpec);
        setupPaint(paint, canvas, null);
        paint.setStyle(Paint.Style.STROKE);
    }
}
