/*
 * Click handler that opens the group picker: it formats the owner's pending symbol as a realtime
 * code, preselects it in the type panel, then shows the popup dialog, and it does nothing when
 * either panel or dialog is null.
 */
package app.market.watchlist;

import android.view.View;

import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;

// listener
public class PickerClickListener implements View.OnClickListener {
    public final TopRankFragment owner;

    public PickerClickListener(TopRankFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.typePanel != null && owner.popupDialog != null) {
            final String code = StockHelper.formatSymbol(owner.pendingName, Exchange.None, QuoteDelayMode.Realtime);
            owner.typePanel.setSelectedItems(code);
            owner.popupDialog.show();
        }
    }
}
