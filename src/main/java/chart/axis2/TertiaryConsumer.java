/*
 * Callback for render layer 2 that draws the owner's tertiary buffer, which holds one line per
 * minor tick. It draws them as triangles with the default stroke for the axis's tertiary scale. An
 * empty buffer or a hidden style draws nothing.
 */
package chart.axis2;

import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.StrokeStyle;
import core.collections.FloatList;
import core.functional.BiConsumer;

public class TertiaryConsumer implements BiConsumer {
    public TertiaryConsumer(SeriesRenderer owner) {

        this.owner = owner;
    }

    public final SeriesRenderer owner;

    @Override
    public void accept(Object canvas, Object rc) {

        RenderCanvas canvas2 = (RenderCanvas) canvas;
        RenderCache renderCache = (RenderCache) rc;
        StrokeStyle style = owner.axis.getTertiaryScale();

        if (SeriesRenderer.hasData(owner.tertiaryBuffer, style)) {
            FloatList buffer = owner.tertiaryBuffer;
            canvas2.drawTriangles(buffer.data, 0, buffer.size,
                    renderCache.getDefaultStroke(style));
        }
    }
}
