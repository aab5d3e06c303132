/*
 * Click handler that resets the stock code filter to an empty string, redraws the stock code text
 * and then asks the fragment to refresh.
 */
package app.order.panel;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.field.PanelLayout;

public class ResetClickListener implements View.OnClickListener {
    public final HistOrderbookFragment owner;

    public ResetClickListener(HistOrderbookFragment p) {
        owner = p;
    }

    @Override
    public void onClick(View v) {
        // The filter is cleared before refreshStockCodeText runs, so the text is redrawn from the
        // cleared value.
        owner.stockCodeFilter = "";
        owner.refreshStockCodeText();
        PanelLayout displayMode = owner.displayMode;
        if (displayMode == PanelLayout.Phone || displayMode == PanelLayout.Half) {
            ImageButton detailButton = owner.viewHolder.detailButton;
        } else {
            Button nameButton = owner.viewHolder.nameButton;
        }
        owner.requestRefresh();
    }
}
