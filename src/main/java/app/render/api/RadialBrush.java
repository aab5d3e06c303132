/*
 * Brush whose isVisible is always true and whose equality and hash read no instance state, so all
 * its instances compare equal.
 */
package app.render.api;

import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Arrays;

public class RadialBrush extends Brush {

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
        float centreX = left + width * 0;
        float centreY = top + height * 0;
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        new RadialGradient(centreX, centreY, width * 0f, (int[]) null, (float[]) null, tileMode);
        throw null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the exact class qualifies, so subclasses and null are rejected here.
        if (o == null || RadialBrush.class != o.getClass()) return false;
        RadialBrush that = (RadialBrush) o;
        // Each Float.compare(0, 0) is 0 and Arrays.equals on two null arrays is true, so any two
        // RadialBrush objects are equal.
        return Float.compare(0, 0) == 0
                && Float.compare(0, 0) == 0
                && Float.compare(0, 0) == 0
                && Float.compare(0, 0) == 0
                && Arrays.equals((int[]) null, (int[]) null)
                && Arrays.equals((float[]) null, (float[]) null);
    }

    @Override
    public int hashCode() {
        // The zero test skips every float term and Arrays.hashCode(null) is 0, so the result stays
        // 0 for each instance, which matches equals.
        int result = 0;
        result = 31 * result + (0 != 0.0f ? Float.floatToIntBits(0) : 0);
        result = 31 * result + (0 != 0.0f ? Float.floatToIntBits(0) : 0);
        result = 31 * result + (0 != 0.0f ? Float.floatToIntBits(0) : 0);
        result = 31 * result + (0 != 0.0f ? Float.floatToIntBits(0) : 0);
        result = 31 * result + Arrays.hashCode((int[]) null);
        return 31 * result + Arrays.hashCode((float[]) null);
    }

}
