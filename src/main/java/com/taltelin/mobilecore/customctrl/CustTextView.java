/*
 * Draws a TextView with a rectangular stroke border around its visible area. The width and colour
 * come from the CustTextView XML attributes or from the setters, and the border is drawn over the
 * text on each draw using one reused Paint and Rect.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.ResAttrs;

public class CustTextView extends TextView {
    public float borderWidth = 0;
    public int borderColor;
    public Rect visibleRect = new Rect();
    public Paint paint = new Paint();

    public CustTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Without attributes the width stays 0 and the colour stays 0, which is fully transparent.
     */
    public final void init(Context context, AttributeSet attributeSet) {
        paint.setStyle(Paint.Style.STROKE);
        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, ResAttrs.CustTextView);
            borderWidth = a.getDimension(ResAttrs.CustTextView_borderWidth, 0);
            borderColor = a.getColor(ResAttrs.CustTextView_borderColor, 0);
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(borderColor);
        this.paint.setStrokeWidth(borderWidth);
        // The rect is in the view's own coordinates, so a partly clipped view is bordered only
        // around its visible part.
        this.getLocalVisibleRect(this.visibleRect);
        canvas.drawRect(this.visibleRect, this.paint);
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setBorderWidth(float width) {
        // Negative widths are ignored. The new width shows on the next draw, since nothing here
        // invalidates the view.
        if (width >= 0) {
            this.borderWidth = width;
        }
    }
}
