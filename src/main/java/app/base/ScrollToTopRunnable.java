/*
 * If the owner's table list has any rows, scrolls it to the first one: with an animation while the
 * table is loading, and with an immediate jump otherwise.
 */
package app.base;

import android.widget.ListView;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public class ScrollToTopRunnable implements Runnable {

	public final TableClickListener owner;

	@Override
	public void run() {
		if (owner.table.views.listView.getCount() > 0) {
			CustTableBaseView table = owner.table;
			ListView lv = table.views.listView;
			if (table.loading) {
				lv.smoothScrollToPosition(0);
			} else {
				lv.setSelection(0);
			}
		}
	}

	public ScrollToTopRunnable(TableClickListener owner) {
		this.owner = owner;
	}
}
