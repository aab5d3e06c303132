/*
 * One render layer: render passes the same canvas and cache to each stored BiConsumer in insertion
 * order, and dispose empties the list.
 */
package app.view.events;

import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.Renderable;
import core.functional.BiConsumer;
import core.observable.AbstractDisposable;

import java.util.ArrayList;

/**
 * <h3>ListenerList – one layer of rendering listeners</h3>
 *
 */
public final class ListenerList extends AbstractDisposable implements Renderable {
    public final ArrayList listeners = new ArrayList();   // in‑order collection

    @Override
    public void dispose() {
        listeners.clear();

    }

    @Override
    public void render(RenderCanvas canvas, RenderCache cacher) {
        // Invoke every listener in insertion order.
        int n = listeners.size();
        // The size is read once before the loop, so listeners appended during rendering only run
        // on the next pass.
        for (int i = 0; i < n; i++)
            ((BiConsumer) listeners.get(i)).accept(canvas, cacher);
    }
}
