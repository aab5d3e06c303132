package app.orderdetails.ui;

import android.widget.TextView;

/**
 * Holder for a group of text views.
 */
public class SummaryViews {
    public TextView primaryLabel = null;
    public TextView secondaryLabel = null;
    public TextView valueLabel = null;
    public TextView extraLabel = null;
    public TextView statusLabel = null;
    public TextView timeLabel = null;
}
