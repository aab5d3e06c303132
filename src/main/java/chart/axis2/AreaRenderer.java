/*
 * Holds two triangle vertex buffers with a stroke style each, and renders the bottom buffer before
 * the top one so the top draws over it. The static helpers turn each source coordinate into a
 * four-float segment running from start to end, either vertical or horizontal. Subclasses fill
 * buffers through buildSeries and set a baseline, and dispose empties the buffers and drops both
 * styles.
 */
package chart.axis2;

import app.render.api.RenderCanvas;
import app.render.api.LineGeometry;
import app.render.api.RenderCache;
import app.render.api.StrokeStyle;
import core.collections.FloatList;

public abstract class AreaRenderer extends ElementBase {
    public final FloatList topFill = new FloatList();
    public final FloatList bottomFill = new FloatList();
    public StrokeStyle topStyle;
    public StrokeStyle bottomStyle;

    public float startPadding;
    public float endPadding;

    public static void drawBuffer(RenderCanvas canvas, RenderCache cache, FloatList data, StrokeStyle stroke) {
        // An empty buffer or an invisible stroke skips drawing; the stroke must be non-null
        // because isVisible is called on it.
        boolean shouldDraw = data.size > 0 && stroke.isVisible();
        if(!shouldDraw) return;

        float[] verts = data.data;
        int count = data.size;
        LineGeometry paint = cache.getDefaultStroke(stroke);
        canvas.drawTriangles(verts, 0, count, paint);
    }

    public static void buildBarQuads(FloatList dest, FloatList src, float start, float end, float spacing) {
        float[] in = src.data;
        int inSize = src.size;
        // Each input value yields four floats (x, start, x, end); for example, input 10 with
        // spacing 1 gives (9, start, 9, end).
        int outSize = inSize * 4;

        dest.ensureCapacity(outSize);
        // size is set directly to the output length, and the loop then overwrites every slot up to
        // it.
        dest.size = outSize;
        float[] out = dest.data;

        for (int in_i = 0, out_i = 0; in_i < inSize; in_i++, out_i += 4) {
            float x = in[in_i] - spacing;
            out[out_i] = x;
            out[out_i + 1] = start;
            out[out_i + 2] = x;
            out[out_i + 3] = end;
        }
    }

    public static void buildHorizontalQuads(FloatList dest, FloatList src, float start, float end, float spacing) {
        float[] in = src.data;
        int inSize = src.size;
        int outSize = inSize * 4;

        dest.ensureCapacity(outSize);
        dest.size = outSize;
        float[] out = dest.data;

        for (int in_i = 0, out_i = 0; in_i < inSize; in_i++, out_i += 4) {
            // Same layout as buildBarQuads but with the axes swapped: each value becomes (start,
            // y, end, y).
            float y = in[in_i] - spacing;
            out[out_i] = start;
            out[out_i + 1] = y;
            out[out_i + 2] = end;
            out[out_i + 3] = y;
        }
    }

    @Override
    public void dispose() {
        topFill.reset();
        bottomFill.reset();
        topStyle = null;
        bottomStyle = null;
    }

    @Override
    public void render(RenderCanvas canvas, RenderCache cache) {

        // The bottom buffer goes first so the top buffer is painted over it.
        drawBuffer(canvas, cache, bottomFill, bottomStyle);
        drawBuffer(canvas, cache, topFill, topStyle);
    }

    public abstract void buildSeries(FloatList dst, FloatList src, float start, int startY, int endY, float offset);
    public abstract void setBaseline(float value);
}
