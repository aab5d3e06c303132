/*
 * Text appearance made of a size and an ARGB color with the default typeface. applyToPaint copies
 * all three onto a Paint, and equals and hashCode cover the same three.
 */
package app.render.api;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TextStyle extends Style {

    public final float textSize;
    public final int color;
    public final Typeface typeface = Typeface.DEFAULT;

    public TextStyle(float textSize, int color) {
        this.textSize = textSize;
        this.color = color;
    }

    @Override
    public boolean isVisible() {
        // Uses the same alpha-byte test as ColorBrush, so 0x01000000 gives 1 and is visible while
        // 0x00FFFFFF gives 0.
        return ((color >> 24) & 0xff) > 0;
    }

    public void applyToPaint(Paint paint) {
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TextStyle.class != o.getClass()) return false;
        final TextStyle that = (TextStyle) o;
        return Float.compare(that.textSize, textSize) == 0 && color == that.color && typeface.equals(that.typeface);
    }

    @Override
    public int hashCode() {
        int hash = typeface.hashCode();
        hash = 31 * hash + (textSize != 0.0f ? Float.floatToIntBits(textSize) : 0);
        return 31 * hash + color;
    }

}
