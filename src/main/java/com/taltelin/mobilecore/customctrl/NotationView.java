/*
 * Draws one small marker centred in the view, picked by notationType; each setter stores its value
 * and calls invalidate so onDraw redraws with it. onDraw turns the dp size into pixels, clamps it
 * to the view, then draws a circle or line directly or builds a three-point path for the
 * triangles.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.base.MarkerShape;

/**
 * Small marker (dot, line or triangle) drawn centred in the view, used to flag a selected row.
 */
public class NotationView extends View {
    public MarkerShape notationType = MarkerShape.FILLED_CIRCLE;
    public int notationColor = 0xFFFFFFFF;
    /** Marker size in dp. */
    public int notationSize = 10;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public NotationView(Context context) {
        super(context);
    }

    public NotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNotationType(MarkerShape type) {
        notationType = type;
        invalidate();
    }

    public void setNotationColor(int color) {
        notationColor = color;
        invalidate();
    }

    public void setNotationSize(int sizeDp) {
        notationSize = sizeDp;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, notationSize, getResources().getDisplayMetrics());
        // The marker never exceeds the smaller side: 10 dp at density 2 gives 20 px, and in a 16
        // by 30 view size becomes 16 and r 8.
        float size = Math.min(px, Math.min(getWidth(), getHeight()));
        if (size <= 0) {
            // An unmeasured or zero-sized view draws nothing.
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f;
        paint.setColor(notationColor);
        // Stroke width scales with the size, 2 px for size 16, and is at least 1 px.
        paint.setStrokeWidth(Math.max(1f, size / 8f));
        boolean framed = notationType == MarkerShape.FRAMED_CIRCLE || notationType == MarkerShape.FRAMED_TRIANGLE;
        paint.setStyle(framed ? Paint.Style.STROKE : Paint.Style.FILL);
        path.reset();
        switch (notationType) {
            case FRAMED_CIRCLE:
            case FILLED_CIRCLE:
                // A framed circle shrinks its radius by half the stroke so the whole ring stays
                // inside the size.
                canvas.drawCircle(cx, cy, framed ? r - paint.getStrokeWidth() / 2 : r, paint);
                return;
            case LINE:
                canvas.drawLine(cx - r, cy, cx + r, cy, paint);
                return;
            case FILLED_TRIANGLE_DOWN:
                path.moveTo(cx - r, cy - r); path.lineTo(cx + r, cy - r); path.lineTo(cx, cy + r);
                break;
            case FILLED_TRIANGLE_LEFT:
                path.moveTo(cx + r, cy - r); path.lineTo(cx + r, cy + r); path.lineTo(cx - r, cy);
                break;
            case FILLED_TRIANGLE_RIGHT:
                path.moveTo(cx - r, cy - r); path.lineTo(cx - r, cy + r); path.lineTo(cx + r, cy);
                break;
            default:
                // Any other shape, FRAMED_TRIANGLE included, is an upward-pointing triangle, drawn
                // framed or filled by the style set above.
                path.moveTo(cx - r, cy + r); path.lineTo(cx + r, cy + r); path.lineTo(cx, cy - r);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
