/*
 * Forwards any click to QuoteHKFragment.onDirectClick with the owner and the clicked view, as
 * FooterClickListener does.
 */
package app.page;

import android.view.View;

public class HeaderClickListener implements View.OnClickListener {
    public final QuoteHKFragment owner;

    public HeaderClickListener(QuoteHKFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        QuoteHKFragment.onDirectClick(owner, view);
    }
}
