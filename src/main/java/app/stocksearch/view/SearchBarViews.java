/*
 * Holds references to the search screen's header and body views, all looked up in
 * StockSearchFragment.onCreateView; the fields stay null before that.
 */
package app.stocksearch.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public class SearchBarViews {
    public CustImageButton cancelButton;
    public TextView totalLabel;
    public View separator;
    public View searchView;
    public CustEditText searchBar;
    public RelativeLayout searchOverlay;
    public TextView hintLabel;
    public View bodyView;
}
