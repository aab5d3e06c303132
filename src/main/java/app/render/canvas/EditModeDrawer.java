/*
 * Drawer used inside a layout editor. It renders through a SizedCanvas bounded by the view's own
 * left, top, right and bottom, and resets that layer after each call.
 */
package app.render.canvas;

import android.graphics.Rect;

import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.Renderable;
import app.render.api.SizedCanvas;
import app.view.events.RenderSurface;

public class EditModeDrawer implements Renderable {
    public final SizedCanvas layer = new SizedCanvas();
    public final CanvasView view;
    public final Rect bounds = new Rect();

    public EditModeDrawer(CanvasView owner)
    {
        this.view = owner;
    }

    @Override
    public void render(RenderCanvas canvas, RenderCache context) {
        // The bounds are the view's position in its parent, recomputed every frame so moves and
        // resizes are picked up.
        bounds.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

        // render through a layer bounded by this view
        layer.attachTo(canvas, bounds, false);
        ((RenderSurface) view.renderer).render(layer, context);
        layer.reset();
    }
}
