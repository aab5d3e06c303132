/*
 * Runnable that, when executed, passes a captured style, view, value and animate flag to
 * ColorHelper.applyStyle, so the value can take part in the styling.
 */
package app.table.view;

import android.view.View;

import app.format.CellStyle;
import app.format.ColorHelper;

public class ApplyValueRunnable implements Runnable {
	public final TableRowBinder holder;
	public final View view;
	public final CellStyle displayMode;
	public final Object value;
	public final boolean animate;

	public ApplyValueRunnable(TableRowBinder holder, View view, CellStyle displayMode,
			Object value, boolean animate) {
		super();
		this.holder = holder;
		this.view = view;
		this.displayMode = displayMode;
		this.value = value;
		this.animate = animate;
	}

	/**
	 * All three must be present: a null view, the None style or a null value each turns the run
	 * into a no-op.
	 */
	public void run() { if (this.view != null && this.displayMode != CellStyle.None && this.value != null) ColorHelper.applyStyle(this.displayMode, this.view, this.value, animate); }
}
