/*
 * Draws a tab-style indicator made of an optional vertical bar at the left edge and an optional
 * one-dp line along the bottom. Head draws a full-height bar 8 dp wide and starts the line at 13
 * dp. Tail draws a 1 dp bar inset 4 dp at the top and bottom, and starts the line at 0. Underline
 * draws only the line. HeadEnd and TailEnd behave like Head and Tail without the line. Sizes are
 * multiplied by scale, the number of pixels per dp.
 */
package app.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class IndicatorDrawable extends Drawable {
	public final Paint paint = new Paint();
	public IndicatorStyle style;
	public boolean skipEnd;
	/**
	 * Integer.MIN_VALUE means the matching element is not drawn at all.
	 */
	public int startColor = Integer.MIN_VALUE, endColor = Integer.MIN_VALUE;
	public float scale;

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(Canvas canvas) {
		float x1 = 0, y1 = 0, x2 = 0, y2 = 0, x3 = 0, y3 = 0, thickness = 0;
		Rect bounds = getBounds();
		int w = bounds.right - bounds.left;
		int h = bounds.bottom - bounds.top;
		if (style != IndicatorStyle.Underline) {
			if (startColor != Integer.MIN_VALUE) {
				if (style == IndicatorStyle.Head) {
					y1 = 0;
					// With scale 3 and h 90, a Head bar spans x 0 to 24 and y 0 to 90. A Tail bar
					// spans x 0 to 3 and y 12 to 78.
					x2 = 8 * scale;
				} else {
					y1 = 4 * scale;
					x2 = 1 * scale;
				}
				y2 = h - y1;
				paint.reset();
				paint.setColor(startColor);
				canvas.drawRect(x1, y1, x2, y2, paint);
			}
		}
		if (!skipEnd) {
			if (endColor != Integer.MIN_VALUE) {
				if (style == IndicatorStyle.Head) {
					x3 = 13 * scale;
				}
				y3 = h;
				thickness = 1 * scale;
				paint.reset();
				paint.setColor(endColor);
				// The line is one dp thick and sits at the bottom. With scale 2 and h 100, it
				// covers y 98 to 100 from x3 across the full width.
				canvas.drawRect(x3, y3-thickness, w, y3, paint);
			}
		}
	}

	public IndicatorDrawable(IndicatorStyle indicatorStyle,int startColor, int endColor,
							 DisplayMetrics metrics) {
		scale = 1;
		style = IndicatorStyle.Head;
		// The End variants collapse to their base style here, and skipEnd records the difference.
		switch (indicatorStyle) {
			case Tail:
			case TailEnd:
				style = IndicatorStyle.Tail;
				break;
			case Underline:
				style = IndicatorStyle.Underline;
				break;
			case Head:
			case HeadEnd:
			default:
				style = IndicatorStyle.Head;
				break;
		}
		skipEnd = indicatorStyle == IndicatorStyle.TailEnd || indicatorStyle == IndicatorStyle.HeadEnd;
		this.startColor = startColor;
		this.endColor = endColor;
		// applyDimension of 1 dp gives pixels per dp. Without metrics the sizes stay in raw
		// pixels.
		scale = metrics != null ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics) : 1;
	}
}
