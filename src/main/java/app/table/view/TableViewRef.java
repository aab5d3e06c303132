/*
 * Holds a single table view that the offset and scroll runnables reach through its view field.
 */
package app.table.view;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public class TableViewRef {
	public final TCTableBaseView view;

	public TableViewRef(TCTableBaseView view) {
		super();
		this.view = view;
	}
}
