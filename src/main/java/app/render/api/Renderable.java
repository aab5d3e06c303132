/*
 * Draws onto a RenderCanvas, using a RenderCache for strokes, shaders and images.
 */
package app.render.api;

public interface Renderable {
    void render(RenderCanvas canvas, RenderCache cache);
}
