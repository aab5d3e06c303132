/*
 * Brush whose isVisible always returns true, so callers that filter out invisible styles never
 * drop it.
 */
package app.render.api;

import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public class BitmapBrush extends Brush {

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getColor() {
        throw null;
    }

    @Override
    public void applyToPaint(Paint paint, int left, int top, int width, int height) {
        new BitmapShader(null, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        throw null;
    }

    @Override
    public boolean equals(Object o) {
        // A brush is equal to itself at once, and null or any other runtime class, subclasses
        // included, is rejected before the cast.
        if (this == o) return true;
        if (o == null || BitmapBrush.class != o.getClass()) return false;
        BitmapBrush that = (BitmapBrush) o;
        throw null;
    }

    @Override
    public int hashCode() {
        throw null;
    }

}
