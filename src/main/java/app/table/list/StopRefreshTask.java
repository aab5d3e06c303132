/*
 * Runnable that switches off the refreshing indicator on the table's refresh layout.
 */
package app.table.list;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class StopRefreshTask implements Runnable {

	/** 下拉刷新的对象 */
	public final TableBaseView table;
	public StopRefreshTask(TableBaseView table) {
		this.table = table;
	}

	@Override
	public void run() {
		table.views.refreshLayout.setRefreshing(false);
	}

}
