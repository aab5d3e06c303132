/*
 * Solid-fill brush whose single ARGB int drives visibility, the painted color, equality and
 * hashing, so equal colors give equal brushes and equal hashes.
 */
package app.render.api;

import android.graphics.Paint;

public class ColorBrush extends Brush {

    public final int color;

    public ColorBrush(int color) {
        this.color = color;
    }

    @Override
    public boolean isVisible() {
        // The arithmetic shift sign-extends, so the mask keeps just the alpha byte. For 0x80FF0000
        // this yields 128, which is visible, and for 0x00FFFFFF it yields 0.
        return (255 & (this.color >> 24)) > 0;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void applyToPaint(Paint paint, int left, int top, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ColorBrush.class != o.getClass()) return false;
        ColorBrush that = (ColorBrush) o;
        return this.color == that.color;
    }

    @Override
    public int hashCode() {
        return color;
    }

}
