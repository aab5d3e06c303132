/*
 * Runnable that calls refresh on one StatementRow; StatementAdapter.setData posts it after
 * rebinding its controller row.
 */
package app.fundamental.view;

public class RowRefreshTask implements Runnable {

	public final StatementRow row;

	public RowRefreshTask(StatementAdapter adapter, StatementRow row) {
		this.row = row;
	}

	@Override
	public void run() {
		this.row.refresh();
	}
}
