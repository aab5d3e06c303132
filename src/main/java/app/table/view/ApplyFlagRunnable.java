/*
 * Runnable that captures a view, a cell style and an animate flag, and when executed applies that
 * style to the view through ColorHelper.applyStyle.
 */
package app.table.view;

import android.view.View;

import app.format.CellStyle;
import app.format.ColorHelper;

public class ApplyFlagRunnable implements Runnable {
	public final TableRowBinder holder;
	public final View view;
	public final CellStyle displayMode;

	public final boolean animate;

	public ApplyFlagRunnable(TableRowBinder holder, View view, CellStyle displayMode, boolean animate) {
		super();
		this.holder = holder;
		this.view = view;
		this.displayMode = displayMode;
		this.animate = animate;
	}

	public void run() {
		// A null view or the None style makes the run do nothing, since None means no styling is
		// wanted.
		if (this.view != null) {
			if (this.displayMode != CellStyle.None) {
				ColorHelper.applyStyle(this.displayMode, this.view, this.animate, false);
			}
		}
	}
}
