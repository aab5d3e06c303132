/*
 * Returns a table to its idle state. It clears the load-more footer state, unlocks the table,
 * hides the footer container and repositions the latest button. INVISIBLE keeps the footer's space
 * in the layout, and because views are changed the runnable belongs on the UI thread.
 */
package app.base;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public class ResetTableRunnable implements Runnable {

	public final CustTableBaseView table;

	@Override
	public void run() {

		table.footerState = LoadMoreState.None;
		table.locked = false;
		table.views.footerContainer.setVisibility(View.INVISIBLE);
		table.positionLatestButton();
	}

	public ResetTableRunnable(CustTableBaseView table) {
		this.table = table;
	}
}
