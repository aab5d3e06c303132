/*
 * Builds stroke state from a StrokeStyle. For a dashed stroke, the constructor sums the intervals
 * with patternLength, rasterises them with createPatternBitmap and uploads the result into a
 * Texture2D. The constructor makes GL calls, so it needs a current GL context on the calling
 * thread. equals and hashCode compare width, anti-aliasing and dash intervals only, so two brushes
 * with separate textures can be equal. dispose releases the texture.
 */
package app.graphics.gl;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.render.api.LineGeometry;
import app.render.api.StrokeStyle;
import core.observable.AbstractDisposable;

import java.util.Arrays;

/**
 * Stroke state shared by the GL line geometries: width, anti-aliasing and, for a dashed stroke, a
 * one-row pattern texture whose length in pixels is patternScale. A null stroke is a 1 px solid
 * line.
 */
public abstract class BrushBase extends AbstractDisposable implements LineGeometry {
    public final float strokeWidth;
    public final boolean antiAliased;
    public final boolean hasPattern;
    public final float patternScale;
    public final float[] dashIntervals;
    public Texture2D pattern;

    protected BrushBase(StrokeStyle stroke) {
        strokeWidth = stroke != null ? stroke.width : 1f;
        antiAliased = stroke != null && stroke.antiAlias;
        dashIntervals = stroke != null ? stroke.dashIntervals : null;
        // A dash needs at least an on and an off interval; a single interval or none gives a solid
        // stroke with no texture.
        hasPattern = dashIntervals != null && dashIntervals.length >= 2;
        patternScale = hasPattern ? patternLength(dashIntervals) : 0f;
        if (hasPattern) {
            Bitmap bitmap = createPatternBitmap(dashIntervals, patternScale);
            pattern = new Texture2D(bitmap);
            // Texture2D has already uploaded the pixels, so the bitmap is recycled at once.
            bitmap.recycle();
        }
    }

    public static float patternLength(float[] intervals) {
        float length = 0f;
        for (float interval : intervals) length += interval;
        // The floor of 1 keeps the texture at least one texel wide; for example, {0, 0} gives 1.
        return Math.max(length, 1f);
    }

    /**
     * One texel per pixel of the pattern: opaque on the "on" intervals (even positions), clear on
     * the gaps.
     */
    public static Bitmap createPatternBitmap(float[] intervals, float length) {
        int width = Math.max(1, Math.round(length));
        Bitmap bitmap = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
        float position = 0f;
        for (int i = 0; i < intervals.length; i++) {
            // Cumulative rounding makes fractional intervals meet without gaps. For {4, 2} and
            // width 6: i=0 paints x 0 to 3 white, and i=1 paints x 4 to 5 clear.
            int start = Math.round(position);
            position += intervals[i];
            int end = Math.min(width, Math.round(position));
            int color = (i % 2 == 0) ? Color.WHITE : Color.TRANSPARENT;
            for (int x = start; x < end; x++) bitmap.setPixel(x, 0, color);
        }
        return bitmap;
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BrushBase other = (BrushBase) o;
        return strokeWidth == other.strokeWidth && antiAliased == other.antiAliased
                && Arrays.equals(dashIntervals, other.dashIntervals);
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(strokeWidth);
        result = 31 * result + (antiAliased ? 1 : 0);
        return 31 * result + Arrays.hashCode(dashIntervals);
    }

    @Override
    public void dispose() {
        // The null check makes a second dispose do nothing.
        if (pattern != null) {
            pattern.dispose();
            pattern = null;
        }
    }
}
