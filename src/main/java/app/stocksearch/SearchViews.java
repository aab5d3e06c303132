/*
 * Holds the search screen's views: input, clear button, a tab bar with three tabs, top bar,
 * divider, suggestions panel, result and status labels, and a separator. The constructor sets
 * nothing, so each field starts null.
 */
package app.stocksearch;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public class SearchViews {
    public CustEditText searchInput;
    public CustImageButton clearButton;
    public LinearLayout tabBar;
    public Button allTab;
    public Button secondTab;
    public Button thirdTab;
    public View topBar;
    public View divider;
    public RelativeLayout suggestionsPanel;
    public TextView resultCountLabel;
    public TextView statusLabel;
    public View separator;

    public SearchViews(ConfirmClickListener listener) {
    }

}
