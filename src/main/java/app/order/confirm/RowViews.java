/*
 * Holds a TicketConfirmRow's root, value and label views; the constructor ignores its arguments
 * and leaves all three null.
 */
package app.order.confirm;

import android.view.ViewGroup;
import android.widget.TextView;

public final class RowViews {
    public ViewGroup root;
    public TextView valueView;
    public TextView labelView;

    public RowViews(TicketConfirmRow row, TextStyleUpdater styleUpdater) {
        this.root = null;
        this.valueView = null;
        this.labelView = null;
    }
}
