/*
 * Selection drawable that strokes a given path with one paint built in the constructor. The
 * paint's colour is the given colour passed through StringUtils.colorWithOpacity with the inset
 * argument, and its stroke width is the given width.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.compat.StringUtils;

public class StrokePathRenderer implements SelectionDrawable {
	@Override
	public void draw(Canvas canvas, Path path) {
		canvas.drawPath(path, paint);
	}

	public StrokePathRenderer(int color, float inset, float width) {
		Paint strokePaint = new Paint();
		// The stroke style outlines the path instead of filling it.
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(StringUtils.colorWithOpacity(color, inset));
		strokePaint.setStrokeWidth(width);
		this.paint = strokePaint;
	}

	public final Paint paint;
}
