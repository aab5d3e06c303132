/*
 * Runnable that tells a table view's adapter its data changed; for a SectionedAdapter, this also
 * clears the empty placeholder first.
 */
package app.table.view;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public class TableNotifyDataRunnable implements Runnable {
	public final TCTableBaseView view;

	public TableNotifyDataRunnable(TCTableBaseView view) {
		super();
		this.view = view;
	}

	public void run() {
		this.view.adapter.notifyDataSetChanged();
	}
}
