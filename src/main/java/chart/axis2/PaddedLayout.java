/*
 * Wraps another rect element and adds fixed padding on each side. Size, rendering and disposal are
 * passed to the wrapped element. Bounds are shrunk by the padding before the content measures
 * itself.
 */
package chart.axis2;

import android.graphics.Rect;

import app.render.api.RenderCanvas;
import app.render.api.RenderCache;

public class PaddedLayout extends RectElementBase {
    public final RectElementBase content;
    public final Rect bounds = new Rect();

    public final int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public PaddedLayout(RectElementBase content,
            int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.content = content;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public void onAxisBound(Axis axis) {
        // The content is bound first so that its index and ticks are current before the padding is
        // added.
        content.onAxisBound(axis);
        // For example, a content index of 40 with left and right padding of 4 and 6 gives 50.
        this.index = content.index + paddingLeft + paddingRight;
        this.ticks = content.ticks + paddingTop + paddingBottom;
    }

    @Override
    public void render(RenderCanvas canvas, RenderCache cache) { content.render(canvas, cache); }

    @Override
    public void dispose() { content.dispose(); }

    @Override
    public void measureInto(Rect bounds, Axis chart) {
        // The incoming rect is left untouched. Bounds (0,0,100,50) with padding 4,2,6,3 become
        // (4,2,94,47).
        this.bounds.set(
                bounds.left + paddingLeft,
                bounds.top  + paddingTop,
                bounds.right - paddingRight,
                bounds.bottom - paddingBottom);
        // The content always gets this instance's own bounds Rect, which is overwritten on each
        // call.
        content.measureInto(this.bounds, chart);
    }
}
