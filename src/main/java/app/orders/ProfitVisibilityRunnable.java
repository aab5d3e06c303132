/*
 * Shows or hides a row's profit label when run. Hiding uses INVISIBLE, so the label keeps its
 * layout space, and a missing label is skipped.
 */
package app.orders;

import android.view.View;

public class ProfitVisibilityRunnable implements Runnable {
    public final HoldingDetailView row;
    public final boolean hidden;

    public ProfitVisibilityRunnable(HoldingDetailView row, boolean hidden) {
        this.row = row;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        if (this.row.views.profitLabel != null) {
            this.row.views.profitLabel.setVisibility(this.hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
