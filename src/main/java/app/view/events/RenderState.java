/*
 * Message carrying one render pass's canvas and render cache, created with its sender.
 */
package app.view.events;

import app.eventbus.SenderMessage;
import app.render.api.RenderCanvas;
import app.render.api.RenderCache;

public class RenderState extends SenderMessage {
   public RenderCache context;
   public RenderCanvas canvas;

   public RenderState(Object sender) {
      super(sender);
   }
}
