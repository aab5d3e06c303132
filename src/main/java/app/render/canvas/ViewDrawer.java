package app.render.canvas;

import app.render.api.Canvas2;
import app.render.api.RenderCache;
import app.render.api.Renderable;
import app.view.events.RenderSurface;

/**
 * Renderer used outside edit mode; it passes the canvas directly to the view's RenderSurface.
 */
public class ViewDrawer implements Renderable {
    public final CanvasView view;

    public ViewDrawer(CanvasView owner)
    {
        view = owner;
    }

    @Override
    public void render(Canvas2 canvas, RenderCache context) {
        ((RenderSurface) view.renderer).render(canvas, context);
    }
}
