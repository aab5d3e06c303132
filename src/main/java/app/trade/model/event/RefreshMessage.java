package app.trade.model.event;

import app.eventbus.SenderMessage;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.field.UrlKey;

/**
 * Posted on the event bus when a snapshot request's quota is given back and its page should
 * refresh the symbol (label) it asked for.
 */
public class RefreshMessage extends SenderMessage {
    public DeepLinkTarget category;
    public ScreenMode subCategory;
    public UrlKey index;
    public String label;
    public boolean singleMode;
    public final boolean handled;

    public RefreshMessage(Object sender, boolean handled) {
        super(sender);
        this.handled = handled;
    }
}
