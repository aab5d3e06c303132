/*
 * Two-color linear gradient whose endpoints are fractions of the painted rectangle. applyToPaint
 * scales them by the rectangle size and then shifts the shader to the rectangle's corner through
 * the brush's own matrix. Colors run from index 0 at position 0 to index 1 at position 1, and
 * getColor reports the start color.
 */
package app.render.api;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Arrays;

public class GradientBrush extends Brush {

    public final float startX;
    public final float endX;
    public final float startY;
    public final float endY;
    public final int[] colors;
    public final float[] positions;
    /**
     * Each brush has one matrix, which setTranslate overwrites on every applyToPaint call, so its
     * value reflects only the latest rectangle; equals and hashCode ignore it.
     */
    public final Matrix matrix = new Matrix();

    public GradientBrush(float startX, float startY, float endX, float endY, int startColor, int endColor) {
        super();
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.colors = new int[]{startColor, endColor};
        this.positions = new float[]{0, 1};
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    public int getColor() {
        return colors[0];
    }

    public void applyToPaint(Paint paint, int left, int top, int width, int height) {
        // With startX 0, endX 1 and width 200, the gradient runs from x 0 to x 200 in local space,
        // and translating by left 50 then places it at 50 to 250.
        LinearGradient gradient = new LinearGradient(startX * width, startY * height, endX * width, endY * height,
                colors, positions, Shader.TileMode.CLAMP);
        matrix.setTranslate(left, top);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GradientBrush.class != o.getClass()) return false;

        GradientBrush that = (GradientBrush) o;
        return Float.compare(that.startX, startX) == 0
                && Float.compare(that.endX, endX) == 0
                && Float.compare(that.startY, startY) == 0
                && Float.compare(that.endY, endY) == 0
                && Arrays.equals(colors, that.colors)
                && Arrays.equals(positions, that.positions);
    }

    @Override
    public int hashCode() {
        // The zero test makes 0.0f and -0.0f hash alike. equals still tells them apart through
        // Float.compare, which the hash contract allows.
        int result = (startX != 0.0f ? Float.floatToIntBits(startX) : 0);
        result = 31 * result + (endX != 0.0f ? Float.floatToIntBits(endX) : 0);
        result = 31 * result + (startY != 0.0f ? Float.floatToIntBits(startY) : 0);
        result = 31 * result + (endY != 0.0f ? Float.floatToIntBits(endY) : 0);
        result = 31 * result + Arrays.hashCode(colors);
        return 31 * result + Arrays.hashCode(positions);
    }

}
