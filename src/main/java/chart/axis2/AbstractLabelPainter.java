/*
 * Paints an axis description as one label. onAxisBound decides whether there is text and has the
 * subclass measure it into the index and ticks sizes. measureInto then places a box of those sizes
 * inside the given bounds, and render draws the text into a cached offscreen target and copies it
 * into that box. render relies on the box that measureInto filled, so the calls go in that order.
 */
package chart.axis2;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import app.render.api.CacheKey;
import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.Target;
import app.render.api.TextStyle;
import core.functional.Consumer;
import app.compat.StringUtils;

public abstract class AbstractLabelPainter extends RectElementBase {
    public final CacheKey drawCache = new CacheKey();
    /**
     * Stays empty until measureInto runs; render takes both the target size and the destination
     * from it.
     */
    public final Rect textBounds = new Rect();
    public final Consumer cacheListener = new OverlayDrawer(this);
    public boolean hasText;
    public CharSequence text;

    @Override
    public void onAxisBound(Axis axis) {
        final TextStyle labelFormat = axis.getLabelFormat();
        final CharSequence description = axis.getDescription();

        // The label format is consulted only when a description exists, so it must be non-null in
        // that case.
        hasText = description != null && labelFormat.isVisible();
        if (hasText) {
            text = description;
            measureText(text, labelFormat);
        } else {
            text = null;
            // Zero sizes keep any later placement from reserving room for a missing label.
            ticks = 0;
            index = 0;
        }
    }

    public abstract void drawText(Canvas canvas, CharSequence text);

    public abstract void measureText(CharSequence text, TextStyle labelFormat);

    @Override
    public void measureInto(final Rect bounds, final Axis axis) {
        if (!hasText) return;
        Gravity.apply(axis.getLabelCount(), index, ticks, bounds, textBounds);
    }

    @Override
    public void render(RenderCanvas canvas, RenderCache cache) {
        if (!hasText) return;
        final int width = textBounds.width();
        final int height = textBounds.height();
        // reuse a cached target of this size when there is one
        Target drawBuffer = StringUtils.getResource(cache, drawCache, width, height, Target.class);

        if (drawBuffer == null) {
            drawBuffer = cache.createTarget(width, height);
            cache.putResource(drawCache, drawBuffer);
        }

        canvas.drawText(drawBuffer, cacheListener);
        canvas.drawImage(drawBuffer, textBounds.left, textBounds.top, textBounds.right, textBounds.bottom);
    }

    @Override
    public void dispose() {
        text = null;
    }
}
