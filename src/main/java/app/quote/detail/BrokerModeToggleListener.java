/*
 * Click handler that sets the QuoteDetailFragment's broker name mode and applies it to the buy and
 * sell queues of the fragment's broker queue view.
 */
package app.quote.detail;

import android.view.View;

import app.galratix.chart.TLogNameMode;

import com.taltelin.mobilecore.tcworkspace.info.quote.BrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

public class BrokerModeToggleListener implements View.OnClickListener {
    // ===== Fields =====
    public final QuoteDetailFragment fragment;

    public BrokerModeToggleListener(QuoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 點擊切換 idMode（IDAndName ↔ IDOnly）→ 通知兩個 BrokerView
        TLogNameMode mode = (fragment.idMode.ordinal() != 0)
                ? TLogNameMode.IDOnly
                : TLogNameMode.IDAndName;
        // A mode with ordinal 0 becomes IDAndName and any other becomes IDOnly. The field is
        // written before the views, so it holds the new mode even when no broker view exists.
        fragment.idMode = mode;
        BrokerQueueView brokerQueue = fragment.views.brokerQueue;
        if (brokerQueue != null) {
            UCBrokerQueueView buyBroker = brokerQueue.holder.buyQueue;
            if (buyBroker != null) {
                buyBroker.setMode(mode);
            }
            UCBrokerQueueView sellBroker = brokerQueue.holder.sellQueue;
            if (sellBroker != null) {
                sellBroker.setMode(mode);
            }
        }
    }
}
