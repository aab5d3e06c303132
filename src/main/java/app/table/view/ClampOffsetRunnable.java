/*
 * Runnable that sets a table container's Y position to the offset minus the view height, capped at
 * zero so the container can only move upward.
 */
package app.table.view;

public class ClampOffsetRunnable implements Runnable {
	public final TableViewRef holder;
	public final float offset;
	public final int viewHeight;

	public ClampOffsetRunnable(TableViewRef holder, float value, int viewHeight) {
		super();
		this.holder = holder;
		this.offset = value;
		this.viewHeight = viewHeight;
	}

	public void run() {
		// For example, offset 30 with height 100 gives -70, while offset 150 gives 50, which is
		// clamped to 0.
		float val = this.offset - this.viewHeight;
		if (val > 0.0f) {
			val = 0.0f;
		}
		holder.view.viewHolder.container.setY(val);
	}
}
