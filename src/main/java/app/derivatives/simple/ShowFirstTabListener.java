/*
 * Moves the pager to the first page and hides the simple list's header.
 */
package app.derivatives.simple;

import android.view.View;

// Event trigger of setCurrentItem
public class ShowFirstTabListener implements View.OnClickListener {
    final private DerivativesTicketFragment presenter;

    public ShowFirstTabListener(DerivativesTicketFragment screen) {
        this.presenter = screen;
    }

    @Override
    public void onClick(View v) {
        final DerivativesTicketFragment screen = this.presenter;
        if (screen.viewHolder.pager != null) {
            screen.viewHolder.pager.setCurrentItem(0);
        }
        // Only the simple list's header is hidden here, and the detail list keeps its header
        // state; each step is skipped when its target is null.
        if (screen.simpleListProvider != null) {
            screen.simpleListProvider.setHeaderVisible(false);
        }
    }
}
