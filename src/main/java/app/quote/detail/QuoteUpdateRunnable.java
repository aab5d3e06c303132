package app.quote.detail;

import app.model2.record.RootRecord;

public class QuoteUpdateRunnable implements Runnable {
    public final QuoteFragment panel;
    public final RootRecord item;


    @Override
    public void run() {
        androidx.fragment.app.Fragment chartFragment = this.panel.chartFragment;
        // The update goes to the chart fragment when it exists and isResumed() holds; otherwise it goes
        // to the detail fragment, if there is one. Never both.
        if (chartFragment != null && chartFragment.isResumed()) {
            this.panel.chartFragment.onPopoverArgsChanged(this.item, true);
            return;
        }
        QuoteChartFragment detailFragment = this.panel.detailFragment;
        if (detailFragment != null) {
            detailFragment.onPopoverArgsChanged(this.item, true);
        }
    }

    public QuoteUpdateRunnable(QuoteFragment hold, RootRecord specifiedItems) {
        this.panel = hold;
        this.item = specifiedItems;
    }
}
