/*
 * Runs after a load-more finishes. It sets the load state back to None and clears pending so
 * TableScrollListener can start another load. It then hides the loading footer group and
 * repositions the latest button.
 */
package app.table.list;

import android.view.View;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class ClearLoadingTask implements Runnable {

	/** 表格视图 */
	public final TableBaseView table;
	public ClearLoadingTask(TableBaseView table) {
		this.table = table;
	}

	@Override
	public void run() {
		table._loadState = LoadMoreState.None;
		table.pending = false;
		table.views.dynamicColsGroup.setVisibility(View.INVISIBLE);

		table.positionLatestButton();
	}

}
