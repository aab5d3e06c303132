/*
 * Holds the ask header's OI label, Ask label and left panel, which AskAdapter.getHeaderView fills.
 */
package app.derivatives.options.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AskHeaderViews {
    public TextView oiLabel;
    public RelativeLayout leftPanel;
    public TextView askLabel;

    public AskHeaderViews(AskPlaceholder placeholder) {
    }
}
