/*
 * Runnable that puts the table's container back at Y position zero, undoing a shift made by
 * ClampOffsetRunnable.
 */
package app.table.view;

public class ClearOffsetRunnable implements Runnable {
	public final TableViewRef holder;

	public ClearOffsetRunnable(TableViewRef holder) {
		super();
		this.holder = holder;
	}

	public void run() {
		holder.view.viewHolder.container.setY(0.0f);
	}
}
