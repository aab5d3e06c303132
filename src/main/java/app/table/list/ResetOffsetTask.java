/*
 * Moves emptyView back to y 0. It is posted when no next group follows the current one.
 */
package app.table.list;

public class ResetOffsetTask implements Runnable {

	public final TableScrollListener table;
	public ResetOffsetTask(TableScrollListener h) {
		table = h;
	}

	@Override
	public void run() {
		table.table.views.emptyView.setY(0);
	}

}
