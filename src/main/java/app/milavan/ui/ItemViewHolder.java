/*
 * Caches a balance row's root container, its left, center and right views, and its label and value
 * text views; each stays null until assigned.
 */
package app.milavan.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ItemViewHolder {
    public ViewGroup container = null;
    public View leftView = null;
    public View centerView = null;
    public View rightView = null;
    public TextView labelView = null;
    public TextView valueView = null;
}
