/*
 * Runnable that sets a view's text and then styles it from a captured value, doing the work of
 * BindTextRunnable and ApplyValueRunnable in one deferred step.
 */
package app.table.view;

import android.view.View;
import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

import app.compat.StringUtils;

public class BindValueRunnable implements Runnable {
	public final TableRowBinder holder;
	public final View view;
	public final String text;
	public final CellStyle displayMode;
	public final Object value;
	public final Boolean animate;

	public BindValueRunnable(TableRowBinder holder, View view, String text,
			CellStyle displayMode, Object value, Boolean animate) {
		super();
		this.holder = holder;
		this.view = view;
		this.text = text;
		this.displayMode = displayMode;
		this.value = value;
		this.animate = animate;
	}

	public void run() {
		if (this.view != null) {
			// Text goes only to TextView instances; text that StringUtils reports as empty becomes
			// the empty string.
			if (this.view instanceof TextView) {
				((TextView) this.view).setText(StringUtils.isEmpty(text) ? "" : text);
			}
			// Styling needs both a style other than None and a non-null value, so a null value
			// still updates the text but leaves the view's existing styling untouched.
			if (displayMode != CellStyle.None) {
				if (this.value != null) {
					ColorHelper.applyStyle(displayMode, this.view, this.value, animate);
				}
			}
		}
	}
}
