package app.view.events;

import android.util.SparseArray;

import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.Renderable;
import core.observable.AbstractDisposable;

/**
 * A composite listener that groups child listeners into four fixed layers (0‑3).
 * <p>
 * The {@link #render} method invokes {@link ListenerList#render} on layers 0, 1 and 2
 * in that order; layer 3 is not rendered here.
 * </p>
 */
public final class LayeredListeners extends AbstractDisposable implements Renderable {

    /**
     * Holds all child listeners indexed by their layer.
     * Key = layer index (0‑3), Value = {@link ListenerList} instance.
     */
    public final SparseArray layers = new SparseArray();

    /**
     * Only empties each layer; the layers themselves stay, so the object remains usable.
     */
    @Override
    public void dispose() {
        // Clear the listeners of every layer
        int n = layers.size();
        for (int i = 0; i < n; i++) {
            ((ListenerList) layers.valueAt(i)).listeners.clear();
        }
    }

    /**
     * All four layers exist from construction, so getLayer for 0 to 3 never returns null.
     */
    public LayeredListeners(){
        layers.put(0, new ListenerList());
        layers.put(1, new ListenerList());
        layers.put(2, new ListenerList());
        layers.put(3, new ListenerList());
    }
    /**
     * Any layer outside 0 to 3 returns null.
     */
    public ListenerList getLayer(int l){
        return (ListenerList) layers.get(l);
    }
    /**
     * Layer 3 is skipped here; its listeners run only if something renders that layer directly.
     */
    @Override
    public void render(RenderCanvas canvas, RenderCache cacher) {
        // Render in a fixed order – lowest →highest
        ((ListenerList)layers.get(0)).render(canvas, cacher);
        ((ListenerList)layers.get(1)).render(canvas, cacher);
        ((ListenerList)layers.get(2)).render(canvas, cacher);
    }

}
