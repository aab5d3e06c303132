/*
 * Runnable that clears a table view's updating flag when executed, marking its update as finished.
 */
package app.table.view;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public class ResetLoadingRunnable implements Runnable {
	public final TCTableBaseView view;

	public ResetLoadingRunnable(TCTableBaseView view) {
		super();
		this.view = view;
	}

	public void run() {
		view.updating = false;
	}
}
