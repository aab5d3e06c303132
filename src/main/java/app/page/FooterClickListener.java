/*
 * Forwards any click to QuoteHKFragment.onDirectClick with the owner and the clicked view, as
 * HeaderClickListener does.
 */
package app.page;

import android.view.View;

public class FooterClickListener implements View.OnClickListener {
    public final QuoteHKFragment owner;

    public FooterClickListener(QuoteHKFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        QuoteHKFragment.onDirectClick(owner, view);
    }
}
