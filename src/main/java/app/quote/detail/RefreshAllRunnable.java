/*
 * Sends data to the fragment's chart fragment and shows it as an overlay. The detail fragment's
 * chart view goes first, then the fragment's quote, both with false.
 */
package app.quote.detail;

public class RefreshAllRunnable implements Runnable {
    public final QuoteFragment panel;


    @Override
    public void run() {
        QuoteChartFragment subFragment = this.panel.detailFragment;
        // detailFragment and chartFragment are used without null checks, so both must be set
        // before this runs.
        this.panel.chartFragment.onPopoverArgsChanged(subFragment.chartView, false);
        QuoteFragment parent = this.panel;
        parent.chartFragment.onPopoverArgsChanged(parent.quote, false);
        this.panel.showOverlay(this.panel.chartFragment);
    }

    public RefreshAllRunnable(QuoteFragment hold) {
        this.panel = hold;
    }
}
