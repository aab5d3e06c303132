/*
 * Syncs a PortfolioEquityFragment's tab controls with its tabIndex: the button for the active tab
 * is disabled, the other is enabled, and the page indicator selects the same index.
 */
package app.orders;

import android.widget.Button;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

/**
 * Enables the paging buttons and selects the page indicator item for the current tab
 *
 */
public class ButtonStateUpdater implements Runnable {

    public final PortfolioEquityFragment host;

    public ButtonStateUpdater(PortfolioEquityFragment owner) {
        this.host = owner;
    }

    @Override
    public void run() {
        Button secondButton = this.host.viewHolder.orderbookButton;
        if (secondButton != null) {
            // For example, tabIndex 1 disables this button and leaves the position button below
            // enabled.
            secondButton.setEnabled(this.host.tabIndex != 1);
        }
        Button firstButton = this.host.viewHolder.positionButton;
        if (firstButton != null) {
            firstButton.setEnabled(this.host.tabIndex != 0);
        }
        CustPageIndicator pageIndicator = this.host.viewHolder.pageIndicator;
        if (pageIndicator != null) {
            pageIndicator.setItemSelected(this.host.tabIndex);
        }
    }

}
