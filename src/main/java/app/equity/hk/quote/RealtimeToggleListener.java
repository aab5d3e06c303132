/*
 * Click handler that opens the fragment's detail dialog. It does nothing unless both the detail
 * panel and the dialog exist. Otherwise it marks the panel as delayed whenever
 * app.dataSync.hasHkRealtime() returns false, selects the entry for pendingName formatted as a
 * realtime code with no exchange, and then shows the dialog.
 */
package app.equity.hk.quote;

import android.view.View;

import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;

public class RealtimeToggleListener implements View.OnClickListener {
    public final EquityHkFragment owner;

    public RealtimeToggleListener(EquityHkFragment equityHkFragment) {
        this.owner = equityHkFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ScreenViewHolder screenViewHolder = this.owner.viewHolder;
        if (screenViewHolder.detailPanel == null || screenViewHolder.dialog == null) {
            return;
        }
        // Re-evaluated on every click, so a change in hasHkRealtime is reflected the next time the
        // dialog opens.
        screenViewHolder.detailPanel.delayMarked = !this.owner.app.dataSync.hasHkRealtime();
        String code = StockHelper.formatSymbol(this.owner.pendingName, Exchange.None, QuoteDelayMode.Realtime);
        this.owner.viewHolder.detailPanel.selectItemByCode(code);
        this.owner.viewHolder.dialog.show();
    }
}
