/*
 * Holds a relative layout reference, which the constructor sets to null.
 */
package app.base;

import android.widget.RelativeLayout;

public final class LayoutHolder {
	public RelativeLayout layout;

	public LayoutHolder(ViewSpec viewSpec) {
		this.layout = null;
	}


}
