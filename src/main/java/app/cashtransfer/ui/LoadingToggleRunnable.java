/*
 * Runnable that switches the transfer screen's loading overlay on or off. With loading true it
 * paints the overlay in the theme's loading background colour and shows the progress bar; with
 * false it makes the overlay transparent and removes the bar from the layout.
 */
package app.cashtransfer.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import app.format.StockHelper;
import app.ui.ThemeKey;

public class LoadingToggleRunnable implements Runnable {
    public final CashTransferFragment2 owner;
    public final boolean loading;

    public LoadingToggleRunnable(CashTransferFragment2 owner, boolean loading){
        this.owner = owner;
        this.loading = loading;
    }

    @Override
    public void run(){
        RelativeLayout layout = owner.viewHolder.overlayLayout;
        // Skipped while the overlay is null; whenever the overlay is set, progressBar must be set
        // too, since it is used without its own check.
        if (layout != null) {
            layout.setBackgroundColor(this.loading ? StockHelper.getThemeColor(ThemeKey.BGCOLOR_LOADING) : Color.TRANSPARENT);
            owner.viewHolder.progressBar.setVisibility(!this.loading ? View.GONE : View.VISIBLE);
        }
    }
}
