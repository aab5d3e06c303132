/*
 * Moves the pager to the second page and hides the detail list's header.
 */
package app.derivatives.simple;

import android.view.View;

// Event trigger of setCurrentItem
public class ShowSecondTabListener implements View.OnClickListener {
    final private DerivativesTicketFragment presenter;

    public ShowSecondTabListener(DerivativesTicketFragment screen) {
        this.presenter = screen;
    }

    @Override
    public void onClick(View v) {
        final DerivativesTicketFragment screen = this.presenter;
        if (screen.viewHolder.pager != null) {
            screen.viewHolder.pager.setCurrentItem(1);
        }
        // Only the detail list's header is hidden here, and the simple list's header is left as it
        // is; each step is skipped when its target is null.
        if (screen.detailListProvider != null) {
            screen.detailListProvider.setHeaderVisible(false);
        }
    }
}
