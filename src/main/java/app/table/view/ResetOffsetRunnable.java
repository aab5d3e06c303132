/*
 * Runnable that sets the table container's Y position back to zero, with the same effect as
 * ClearOffsetRunnable.
 */
package app.table.view;

public class ResetOffsetRunnable implements Runnable {
	public final TableViewRef holder;

	public ResetOffsetRunnable(TableViewRef holder) {
		super();
		this.holder = holder;
	}

	public void run() { holder.view.viewHolder.container.setY(0.0f); }
}
