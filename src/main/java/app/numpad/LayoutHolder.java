/*
 * Mutable holder for a single RelativeLayout reference, null until a caller assigns it.
 */
package app.numpad;

import android.widget.RelativeLayout;

public final class LayoutHolder {
    public LayoutHolder() {
    }

    public RelativeLayout layout = null;
}
