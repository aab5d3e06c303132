/*
 * Mutable holder for one separator view, which its owner sets after construction.
 */
package app.trade.history;

import android.view.View;

public final class SeparatorHolder {
	public View separator;

	public SeparatorHolder(PlaceholderBase placeholderBase) {
	}
}
