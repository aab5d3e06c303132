/*
 * Callback for render layer 1 that draws the owner's secondary buffer, which holds the major-tick
 * lines. It draws them as triangles with the default stroke for the axis's secondary scale. An
 * empty buffer or an invisible style draws nothing.
 */
package chart.axis2;

import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.StrokeStyle;
import core.collections.FloatList;
import core.functional.BiConsumer;

public class SecondaryConsumer implements BiConsumer {

    public final SeriesRenderer owner;

    public SecondaryConsumer(SeriesRenderer owner) {

        this.owner = owner;
    }

    @Override
    public void accept(Object canvas, Object rc) {

        RenderCanvas canvas2 = (RenderCanvas) canvas;
        RenderCache renderCache = (RenderCache) rc;
        // The style is fetched from the bound axis on every draw, so owner.axis must be set.
        StrokeStyle style = owner.axis.getSecondaryScale();

        if (SeriesRenderer.hasData(owner.secondaryBuffer, style)) {
            FloatList buffer = owner.secondaryBuffer;
            canvas2.drawTriangles(buffer.data, 0, buffer.size,
                    renderCache.getDefaultStroke(style));
        }
    }
}
