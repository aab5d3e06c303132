package app.trade.model.event;

import app.eventbus.Message;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.field.UrlKey;

/**
 * Posted on the event bus when a snapshot request's quota is given back and its page should
 * refresh the symbol (label) it asked for. The sender is the request's source, which the info
 * requests leave unset (null).
 */
public class RefreshMessage implements Message {
    public final Object sender;
    public DeepLinkTarget category;
    public ScreenMode subCategory;
    public UrlKey index;
    public String label;
    public boolean singleMode;
    public final boolean handled;

    public RefreshMessage(Object sender, boolean handled) {
        this.sender = sender;
        this.handled = handled;
    }
}
