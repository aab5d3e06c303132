/*
 * Attached to a whole row's container; a tap calls notifyCellSelected on that row.
 */
package app.equity.us;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
	public final QuoteRow row;

    public RefreshClickListener(QuoteRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        row.notifyCellSelected();
    }
}
