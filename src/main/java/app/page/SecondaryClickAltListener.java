/*
 * Forwards any click to QuoteHKFragment.onBrokerModeClick with the owner and the clicked view, the
 * same target that SecondaryClickListener uses.
 */
package app.page;

import android.view.View;

public class SecondaryClickAltListener implements View.OnClickListener {
    public final QuoteHKFragment owner;

    public SecondaryClickAltListener(QuoteHKFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        QuoteHKFragment.onBrokerModeClick(owner, view);
    }
}
