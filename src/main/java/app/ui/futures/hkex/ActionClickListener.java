/*
 * Click listener set on each futures row's container: a tap anywhere on the row calls
 * notifyCellSelected on that row's FuturesRowHolder.
 */
package app.ui.futures.hkex;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final FuturesRowHolder row;

    public ActionClickListener(FuturesRowHolder futuresRowHolder) {
        this.row = futuresRowHolder;
    }

    @Override
    public void onClick(View view) {
        this.row.notifyCellSelected();
    }
}
