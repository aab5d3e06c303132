/*
 * Moves emptyView back to y 0. It is posted when the next group's row lies at or below emptyView's
 * height.
 */
package app.table.list;

public class ResetTopTask implements Runnable {

	public final TableScrollListener table;
	public ResetTopTask(TableScrollListener h) {
		table = h;
	}

	@Override
	public void run() {
		table.table.views.emptyView.setY(0);
	}

}
