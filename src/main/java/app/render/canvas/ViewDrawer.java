/*
 * Drawer used at run time: it forwards each render to the view's current renderer as a
 * RenderSurface, and CanvasView calls it only when a renderer is set.
 */
package app.render.canvas;

import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.Renderable;
import app.view.events.RenderSurface;

public class ViewDrawer implements Renderable {
    public final CanvasView view;

    public ViewDrawer(CanvasView owner)
    {
        view = owner;
    }

    @Override
    public void render(RenderCanvas canvas, RenderCache context) {
        ((RenderSurface) view.renderer).render(canvas, context);
    }
}
