/*
 * Runnable that moves a table's list to a position, either animated with smoothScrollToPosition or
 * at once with setSelection, depending on the smooth flag.
 */
package app.table.view;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public class ScrollToPositionRunnable implements Runnable {
	public final TCTableBaseView view;
	public final int position;

	public final boolean smooth;

	public ScrollToPositionRunnable(TCTableBaseView view, int position, boolean smooth) {
		this.view = view;
		this.position = position;
		this.smooth = smooth;
	}

	public void run() {
		int nCount = this.view.viewHolder.listView.getCount();
		// Nothing happens for an empty list or a position at or past the count, for example
		// position 5 in a list of 5 items.
		if ((nCount > 0) && (this.position < nCount)) {
			if (smooth)
				this.view.viewHolder.listView.smoothScrollToPosition(this.position);
			else
				this.view.viewHolder.listView.setSelection(this.position);
		}
	}
}
