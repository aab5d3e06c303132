/*
 * Runnable that starts the loading display by tinting the divider with the theme's loading color
 * and showing the progress bar; HideLoadingRunnable reverses both.
 */
package app.order.confirm;

import android.view.View;

public class ShowLoadingRunnable implements Runnable {
    public final RightSubTicketFragment owner;

    public ShowLoadingRunnable(RightSubTicketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.views.divider.setBackgroundColor(app.format.StockHelper.getThemeColor(app.ui.ThemeKey.BGCOLOR_LOADING));
        owner.views.progressBar.setVisibility(View.VISIBLE);
    }
}
