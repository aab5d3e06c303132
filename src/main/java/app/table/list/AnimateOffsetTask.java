/*
 * Runnable that moves the table's emptyView up by as much as the next row overlaps it. The result
 * never goes above y 0.
 */
package app.table.list;

public class AnimateOffsetTask implements Runnable {

	public final TableScrollListener table;
	public final float offsetY;
	public final int height;
	public AnimateOffsetTask(
			TableScrollListener table, float offsetY, int height) {
		this.table = table;
		this.offsetY = offsetY;
		this.height = height;
	}

	@Override
	public void run() {
		// Example: offsetY 30 with height 50 gives y -20. offsetY 60 would give 10, which is
		// clamped to 0.
		float y = offsetY - height;
		if (y > 0) y = 0;
		table.table.views.emptyView.setY(y);
	}

}
