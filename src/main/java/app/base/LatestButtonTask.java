/*
 * Runnable that sets a table view's refresh button label back to the latest-button string from the
 * app's string resources.
 */
package app.base;

import app.ui.StringRes;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public class LatestButtonTask implements Runnable {
    public final CustTableBaseView table;

    public LatestButtonTask(CustTableBaseView ct)  {
        this.table = ct;
    }

    @Override
    public void run() {
        table.views.refreshButton.setText(StringRes.BTN_LATEST);
    }
}
