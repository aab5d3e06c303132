/*
 * Forwards any click, with the owner and the clicked view, to QuoteHKFragment.onBrokerModeClick,
 * as SecondaryClickAltListener does.
 */
package app.page;

import android.view.View;

public class SecondaryClickListener implements View.OnClickListener {
    public final QuoteHKFragment owner;

    public SecondaryClickListener(QuoteHKFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        QuoteHKFragment.onBrokerModeClick(owner, view);
    }
}
