/*
 * Handles a tap in the left list. The position is reported first, and then the owning task's mode
 * decides the follow-up.
 */
package app.dropdown.select;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click listener for the left list.
 */
public class LeftItemClickListener implements AdapterView.OnItemClickListener {

	public final SetupViewsTask owner;

	public LeftItemClickListener(SetupViewsTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		owner.view.onLeftItemSelected(position);
		// Single mode treats a tap as a final choice and confirms at once, Double mode only
		// redraws both lists, and None does nothing more.
		switch (owner.mode) {
			case None:
				break;
			case Single:
				owner.view.onConfirmClick(view);
				break;
			case Double:
				owner.view.refreshAdapters();
				break;
		}
	}

}
