/*
 * Fills its area with two colors split at a fraction: colorFirst takes the top or left part and
 * colorSecond takes the rest. UD splits along the height and LR along the width.
 */
package app.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class RatioBarDrawable extends Drawable {
	public float fraction = 1;
	public int colorFirst = Integer.MIN_VALUE;
	public int colorSecond = Integer.MIN_VALUE;
	public Orientation orientation = Orientation.UD;
	
	public RatioBarDrawable(int colorFirst, int colorSecond, float fraction){
		this.fraction = fraction;
		this.colorFirst = colorFirst;
		this.colorSecond = colorSecond;
	}
	
	public RatioBarDrawable(int color1, int color2, float fraction, Orientation orientation) {
		this.fraction = fraction;
		this.colorFirst = color1;
		this.colorSecond = color2;
		this.orientation = orientation;
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
	
	@Override
	public void draw(Canvas canvas) {
		float draw = fraction;
		// Values outside 0 to 1, and NaN, fall back to 0, which paints the whole bar in
		// colorSecond. The negated range test is what catches NaN.
		if (!(draw >= 0.0f && draw <= 1.0f)) {
			draw = 0.0f;
		}
		int x1 = 0, y1 = 0, x3 = 0, y3 = 0;
		int width = 0, height = 0, split = 0;
		
		Rect bounds = getBounds();
		x1 = bounds.left;
		y1 = bounds.top;
		x3 = bounds.right;
		y3 = bounds.bottom;
		
		width = x3 - x1;
        height = y3 - y1;
		
		// Rectangles are drawn from canvas origin 0,0 using only the size of the bounds, so their
		// left and top offsets are not applied.
		if(this.orientation == Orientation.LR){
			Paint paint = new Paint();
	        paint.setColor(colorFirst);
	        // For example, fraction 0.25 and width 200 give a split of 50. Pixels 0 to 50 get
	        // colorFirst and 50 to 200 get colorSecond, and the cast truncates any remainder.
	        split = (int)(draw * width);
	        canvas.drawRect(0, 0, split, height, paint);
	        paint.setColor(colorSecond);
	        canvas.drawRect(split, 0, width, height, paint);
		}else{
			Paint paint = new Paint();
	        paint.setColor(colorFirst);
	        split = (int)(draw * height);
	        canvas.drawRect(0, 0, width, split, paint);
	        paint.setColor(colorSecond);
	        canvas.drawRect(0, split, width, height, paint);
		}
	}
}
