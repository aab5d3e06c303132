/*
 * Request bound to a deep-link target and screen mode, with a direction that starts as Any.
 */
package app.cache.request;

import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.ui.widget.dialog.Direction;

public class TypedRequest extends RequestBase {
    public Direction direction;

    public TypedRequest(DeepLinkTarget deepLinkTarget, ScreenMode screenMode) {
        super(deepLinkTarget, screenMode);
        this.direction = Direction.Any;
    }
}
