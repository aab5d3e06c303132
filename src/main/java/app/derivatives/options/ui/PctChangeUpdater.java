/*
 * Runnable that colours the options view's percent-change label from a quote's netChg, using the
 * PctChg cell style.
 */
package app.derivatives.options.ui;

import app.format.CellStyle;
import app.format.ColorHelper;
import app.data.context.Quote;

public class PctChangeUpdater implements Runnable {
    public final Quote quote;
    public final OptionsFragment host;

    @Override
    public void run() {
        // The final false is passed to ColorHelper unchanged.
        ColorHelper.applyStyle(CellStyle.PctChg, host.viewHolder.pctChgLabel, quote.netChg, false);
    }

    public PctChangeUpdater(OptionsFragment fragment, Quote quote) {
        this.host = fragment;
        this.quote = quote;
    }
}
