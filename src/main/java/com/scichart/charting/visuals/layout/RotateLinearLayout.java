package com.scichart.charting.visuals.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that, while shouldRotate is set, lays its children out sideways and turns them a
 * quarter turn, so an axis marker's text runs along a vertical axis.
 */
public class RotateLinearLayout extends LinearLayout {
    public boolean shouldRotate;

    public RotateLinearLayout(Context context) {
        super(context);
    }

    public RotateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setShouldRotate(boolean shouldRotate) {
        if (this.shouldRotate != shouldRotate) {
            this.shouldRotate = shouldRotate;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!shouldRotate) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Measure with the sides swapped, then report the rotated size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (shouldRotate)
            super.onLayout(changed, 0, 0, b - t, r - l);
        else
            super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!shouldRotate) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
