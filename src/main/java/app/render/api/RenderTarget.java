/*
 * Marker subtype of Renderable that RenderView.setRenderer accepts, adding no methods.
 */
package app.render.api;

public interface RenderTarget extends Renderable {
}
