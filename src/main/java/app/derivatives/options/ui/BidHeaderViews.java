/*
 * Holds the bid header's OI label, Bid label and left panel, which BidAdapter.getHeaderView fills.
 */
package app.derivatives.options.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class BidHeaderViews {
    public TextView oiLabel;
    public TextView bidLabel;
    public RelativeLayout leftPanel;

    public BidHeaderViews(BidPlaceholder placeholder) {
    }
}
