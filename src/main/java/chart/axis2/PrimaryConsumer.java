/*
 * Callback for render layer 0 that draws the owner's strip buffer as a fan, with a shader from the
 * render cache for the axis brush. It draws nothing when the buffer is empty or the brush is not
 * visible.
 */
package chart.axis2;

import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.Brush;
import core.collections.FloatList;
import core.functional.BiConsumer;

public class PrimaryConsumer implements BiConsumer {
    public final SeriesRenderer owner;
    public PrimaryConsumer(SeriesRenderer owner) {

        this.owner = owner;
    }

    @Override
    public void accept(Object canvas, Object rc) {

        RenderCanvas canvas2 = (RenderCanvas) canvas;
        RenderCache renderCache = (RenderCache) rc;
        // The brush is read on every call, and owner.axis must already be bound.
        Brush brush = owner.axis.getRenderer();

        if (SeriesRenderer.hasData(owner.primaryBuffer, brush)) {
            FloatList buffer = owner.primaryBuffer;
            canvas2.drawFan(buffer.data, 0, buffer.size, renderCache.getPrimitiveShader(brush));
        }
    }
}
