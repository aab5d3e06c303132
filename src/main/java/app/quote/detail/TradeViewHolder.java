package app.quote.detail;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

/**
 * Holds the trade panel views: confirm button, price, quantity and amount texts, buy and sell
 * buttons, menu, progress bar and pager.
 */
public final class TradeViewHolder {
    public Button confirmButton;
    public TextView priceText;
    public TextView quantityText;
    public TextView amountText;
    public CustImageButton buyButton;
    public CustImageButton sellButton;
    public UCMenuView menu;
    public ProgressBar progressBar;
    public FragmentViewPager pager;
}
