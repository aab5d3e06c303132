/*
 * Runnable that writes a string into a view and then applies a cell style without a value, so text
 * and styling happen in one deferred step.
 */
package app.table.view;

import android.view.View;
import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

import app.compat.StringUtils;

public class BindTextRunnable implements Runnable {
	public final TableRowBinder holder;
	public final View view;
	public final String text;
	public final CellStyle displayMode;
	public final Boolean animate;

	public BindTextRunnable(TableRowBinder holder, View view, String text, CellStyle displayMode,
			Boolean animate) {
		super();
		this.holder = holder;
		this.view = view;
		this.text = text;
		this.displayMode = displayMode;
		this.animate = animate;
	}

	public void run() {
		if (this.view != null) {
			// Only TextView instances take the text; text that StringUtils reports as empty is
			// written as the empty string, so the old text is cleared.
			if (this.view instanceof TextView) {
				((TextView) this.view).setText(StringUtils.isEmpty(text) ? "" : text);
			}
			// Styling still runs for views that are not TextViews, and the value argument is null
			// here.
			if (displayMode != CellStyle.None) {
				ColorHelper.applyStyle(displayMode, this.view, null, animate);
			}
		}
	}
}
