/*
 * On any click, posts a ScrollToTopRunnable to the table's list view, so the scroll runs later on
 * the UI thread.
 */
package app.base;

import android.view.View;
import android.widget.ListView;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public class TableClickListener implements View.OnClickListener {
	public final CustTableBaseView table;

	@Override
	public void onClick(View v) {
		ListView listView = table.views.listView;
		listView.post(new ScrollToTopRunnable(TableClickListener.this));
	}

	public TableClickListener(CustTableBaseView table) {
		this.table = table;
	}
}
