/*
 * Holds a watchlist row's labels, buttons, checkbox and drag handle, looked up once when the
 * adapter inflates the row layout; an entry is null when the layout lacks that id.
 */
package app.watchlist;

import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class RowViews {
    public TextView nameText;
    public TextView otherValueText;
    public TextView priceText;
    public TextView exchangeText;
    public TextView symbolText;
    public Button priceButton;
    public Button otherButton;
    public CustImageButton checkBox;
    public CustImageButton dragHandle;
}
