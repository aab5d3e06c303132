/*
 * On click, reloads the current quote's underlying symbol through loadSymbol with false; with no
 * quote, the click does nothing.
 */
package app.quote.detail;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final QuoteFragment panel;

    public RefreshClickListener(QuoteFragment hold) {
        panel = hold;
    }

    @Override
    public void onClick(View view) {
        QuoteFragment parent = this.panel;
        if (parent.quote != null) {
            parent.loadSymbol(parent.quote.udrlySymbol, false);
        }
    }
}
