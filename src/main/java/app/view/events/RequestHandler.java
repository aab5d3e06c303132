/*
 * Callback that receives a render cache together with an event registry.
 */
package app.view.events;

import app.render.api.RenderCache;

public interface RequestHandler { void handle(RenderCache cache, EventRegistry payload); }
