/*
 * Draws a popover's arrow as a triangle that spans the whole view, filled and optionally outlined.
 * Each setter stores its value and calls invalidate. onDraw then rebuilds the triangle from the
 * current width, height and arrowDirection, so the triangle's size comes from the view's bounds.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.ui.widget.dialog.Direction;

/**
 * Parts of a popover (see PopoverFragment).
 */
public class Popover {

    /**
     * The arrow of a popover: a triangle filling the view whose tip points the way of
     * arrowDirection (Up points up, to the anchor above the popover).
     */
    public static class PopoverArrow extends View {
        public Direction arrowDirection = Direction.Up;
        public int arrowSize = 0;
        public float strokeWidth = 0;
        public int strokeColor = 0;
        public int fillColor = 0;
        /**
         * Shared by the fill and stroke passes. onDraw sets the style and colour before each pass,
         * so neither pass inherits the other's settings.
         */
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Path path = new Path();

        public PopoverArrow(Context context) {
            super(context);
        }

        public PopoverArrow(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setArrowSize(int size) {
            arrowSize = size;
            invalidate();
        }

        public void setArrowDirection(Direction direction) {
            arrowDirection = direction;
            invalidate();
        }

        public void setStrokeWidth(float width) {
            strokeWidth = width;
            invalidate();
        }

        public void setStrokColor(int color) {
            strokeColor = color;
            invalidate();
        }

        public void setFillColor(int color) {
            fillColor = color;
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float w = getWidth(), h = getHeight();
            // The path is a reused field, so it must be cleared first; otherwise each draw would
            // add another triangle to the old ones.
            path.reset();
            switch (arrowDirection) {
                case Down:
                    // The base lies along one edge and the tip sits at the middle of the opposite
                    // edge. On a 40 by 20 view, Down gives (0,0), (40,0) and the tip at (20,20).
                    path.moveTo(0, 0); path.lineTo(w, 0); path.lineTo(w / 2, h);
                    break;
                case Left:
                    path.moveTo(w, 0); path.lineTo(w, h); path.lineTo(0, h / 2);
                    break;
                case Right:
                    path.moveTo(0, 0); path.lineTo(0, h); path.lineTo(w, h / 2);
                    break;
                case Up:
                    path.moveTo(0, h); path.lineTo(w, h); path.lineTo(w / 2, 0);
                    break;
                default:
                    // A direction with no case here draws nothing.
                    return;
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawPath(path, paint);
            // The outline is drawn after the fill so it sits on top; a width of 0 or less skips
            // it.
            if (strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                canvas.drawPath(path, paint);
            }
        }
    }
}
