package app.mobile.core.common;

import android.widget.ListView;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

/**
 * Marks a row of a table's list as checked on the UI thread, scrolling it into view when asked.
 */
public class SelectRowTask implements Runnable {
	public final CustTableBaseView table;
	public final int position;
	public final boolean scroll;

	public SelectRowTask(CustTableBaseView table, int position, boolean scroll) {
		this.table = table;
		this.position = position;
		this.scroll = scroll;
	}

	@Override
	public void run() {
		ListView list = table.views.listView;
		// ListView.INVALID_POSITION (-1) or a row past the end selects nothing.
		if (list == null || position < 0 || position >= list.getCount())
			return;
		list.setItemChecked(position, true);
		if (scroll)
			list.setSelection(position);
	}
}
