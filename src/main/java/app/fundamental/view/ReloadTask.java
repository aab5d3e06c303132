/*
 * Runnable that calls notifyDataChanged on one StatementAdapter; StatementAdapter.setData posts it
 * to the UI thread.
 */
package app.fundamental.view;

public class ReloadTask implements Runnable {

	public final StatementAdapter adapter;

	public ReloadTask(StatementAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		this.adapter.notifyDataChanged();
	}
}
