/*
 * Runnable built by SubTicketFragment.updateVisibility that applies the watchlist state to two
 * header views on the UI thread.
 */
package app.order.confirm;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class SubTicketVisibilityUpdater implements Runnable {
    public final SubTicketFragment fragment;
    public final boolean quotable;
    public final boolean inList;
    public final boolean hidden;

    @Override
    public void run() {
        ImageView myQuoteImage = this.fragment.views.myQuoteImage;
        if (myQuoteImage != null) {
            // INVISIBLE, so the space stays reserved. The star shows only for a quotable symbol
            // already in the list.
            int visibility = this.quotable && this.inList && !this.hidden ? View.VISIBLE : View.INVISIBLE;
            myQuoteImage.setVisibility(visibility);
        }
        ImageButton addToMyQuoteButton = this.fragment.views.addToMyQuoteButton;
        if (addToMyQuoteButton != null) {
            // For a quotable, unhidden symbol the add button is the complement of the star: it is
            // shown only when the symbol is not yet in the list. For an unquotable or hidden
            // symbol both stay invisible; e.g. quotable, not in the list and not hidden gives a
            // star that is INVISIBLE and a button that is VISIBLE.
            int visibility2 = !this.quotable || this.inList || this.hidden ? View.INVISIBLE : View.VISIBLE;
            addToMyQuoteButton.setVisibility(visibility2);
        }
    }

    public SubTicketVisibilityUpdater(SubTicketFragment subTicketFragment, boolean quotable, boolean inList, boolean hidden) {
        this.fragment = subTicketFragment;
        this.quotable = quotable;
        this.inList = inList;
        this.hidden = hidden;
    }
}
