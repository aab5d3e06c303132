/*
 * Mutable holder for one screen's image button, icon, label, indicator, action button and fragment
 * container; every field starts null until it is assigned.
 */
package app.stocktransfer;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public ImageButton imageButton = null;
    public ImageView icon = null;
    public TextView label = null;
    public ImageView indicator = null;
    public Button actionButton = null;
    public FrameLayout container = null;

    public ViewHolder(ConfirmClickListener listener) {
    }
}
