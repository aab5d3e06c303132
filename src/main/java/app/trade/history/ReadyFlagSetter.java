/*
 * Runnable that marks a row holder enabled; refreshAllColumns queues it after rebinding.
 */
package app.trade.history;

public class ReadyFlagSetter implements Runnable {

	public final RowViewHolder row;

	public ReadyFlagSetter(RowViewHolder row) {
		this.row = row;
	}

	@Override
	public void run() {
		row.enabled = true;
	}
}
