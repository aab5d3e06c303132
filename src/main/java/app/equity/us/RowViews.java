/*
 * Holds one quote row's views, filled by QuoteListAdapter.getRowView from the inflated layout; any
 * field stays null when the layout lacks that id.
 */
package app.equity.us;

import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

public final class RowViews {
    public Button priceButton;
    public CustButton otherButton;
    public TextView exchangeView;
    public TextView nameView;
    public TextView symbolView;
    public TextView otherView;
    public TextView priceView;

    public RowViews(DataLoadedSetter setter) {
        super();
    }
}
