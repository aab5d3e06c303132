package app.quote.detail;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

/**
 * Holds the quote screen views: back, search and underlying buttons, exchange, name and symbol
 * labels, menu, progress bar and pager.
 */
public final class TradeViewHolder {
    public Button underlyingButton;
    public TextView exchangeLabel;
    public TextView nameLabel;
    public TextView symbolLabel;
    public CustImageButton backButton;
    public CustImageButton searchButton;
    public UCMenuView menuView;
    public ProgressBar progressBar;
    public FragmentViewPager pager;
}
