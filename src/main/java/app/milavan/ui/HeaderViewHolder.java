/*
 * Holds a header's inflated root view and its label and value text views.
 */
package app.milavan.ui;

import android.view.ViewGroup;
import android.widget.TextView;

public final class HeaderViewHolder {
    public ViewGroup container;
    public TextView label;
    public TextView value;
}
