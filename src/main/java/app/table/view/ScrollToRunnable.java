/*
 * Runnable that, when executed, calls TCTableBaseView.bindRow with the referenced table view, that
 * view's adapter and the stored position.
 */
package app.table.view;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public class ScrollToRunnable implements Runnable {
	public final TableViewRef holder;
	public final int position;

	public ScrollToRunnable(TableViewRef holder, int position) {
		super();
		this.holder = holder;
		this.position = position;
	}

	public void run() {
		// The view is read through the TableViewRef at run time.
		TCTableBaseView view = holder.view;
		TCTableBaseView.bindRow(view, view.adapter, this.position);
	}
}
