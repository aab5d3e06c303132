package app.view.events;

import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.RenderTarget;
import app.render.api.RenderView;

/**
 * Joins a render view to the renderer that draws into it. The view draws through render(); the
 * cache of the last frame is kept until the renderer is swapped out.
 */
public class RenderSurface implements RenderTarget {
    public final RenderView view;
    public final RenderTarget renderer;
    public RenderCache renderCache;

    public RenderSurface(RenderView view, RenderTarget renderer) {
        this.view = view;
        this.renderer = renderer;
    }

    @Override
    public void render(RenderCanvas canvas, RenderCache cache) {
        renderCache = cache;
        renderer.render(canvas, cache);
    }
}
