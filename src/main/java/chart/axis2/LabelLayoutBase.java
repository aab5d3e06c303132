/*
 * Base for axis label layers that measure label text into pooled TextEntry records and draw them
 * through a cached offscreen target. Subclasses fill items and set the element size in
 * measureLines, then write four floats per label into buffer in placeLines. render draws the
 * labels into the target via listener, then blits it to the canvas.
 */
package chart.axis2;

import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import app.compat.StringUtils;
import app.render.api.CacheKey;
import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.Target;
import core.collections.FloatList;
import core.collections.IntList;
import core.functional.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class LabelLayoutBase extends ElementBase {
    public final TextPaint textPaint = new TextPaint();
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public final CacheKey cacheKey = new CacheKey();
    /**
     * Entries come from the TextEntry pool and return to it in dispose, so they must not be held
     * elsewhere after disposal.
     */
    public final ArrayList<TextEntry> items = new ArrayList<>();
    public final IntList layoutCache = new IntList();

    public final FloatList buffer = new FloatList();

    public final SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * The maximum width keeps DynamicLayout from wrapping, so each label stays on one line; the
     * layout reflows as text is edited.
     */
    public final DynamicLayout layout = new DynamicLayout(this.text,
            textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

    public final Consumer listener = new LabelsDrawer(this);

    @Override
    public void dispose() {
        // Recycling clears each entry and empties the list, so a later measure starts from
        // nothing.
        TextEntry.recycleAll(this.items);
        this.layoutCache.reset();
        this.buffer.reset();
    }

    @Override
    public void render(RenderCanvas canvas, RenderCache cache) {
        // Drawing depends on layoutCache, not items; when it is empty nothing is drawn and no
        // target is created.
        int totalCount = this.layoutCache.size;
        if (totalCount > 0) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();

            // Reuse the cached target of this size or create and cache a new one
            Target target;
            // The target is looked up by cacheKey with the current canvas size; only on a miss is
            // a new one created and stored under the same key.
            if ((target = StringUtils.getResource(cache, this.cacheKey, w, h, Target.class)) == null) {
                target = cache.createTarget(w, h);
                cache.putResource(this.cacheKey, target);
            }
            canvas.drawText(target, this.listener);
            // The target is drawn at the origin, stretched to the full canvas size.
            canvas.drawImage(target, 0.0f, 0.0f, w, h);
        }
    }

    public abstract void measureLines(List<CharSequence> out, TextPaint textPaint,
            Paint.FontMetricsInt fontMetrics, LabelLayoutParams layoutParams);

    public abstract void placeLines(int trackStart, int trackEnd, Axis chart);
}
