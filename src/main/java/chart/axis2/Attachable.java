/*
 * Declares the one hook through which an element joins a canvas, a render cache and a set of
 * listener layers.
 */
package chart.axis2;

import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.view.events.LayeredListeners;

public interface Attachable {

    void attach(RenderCanvas canvas, RenderCache renderOptions, LayeredListeners layers);
}
