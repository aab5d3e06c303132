/*
 * Reports a tap in the right list to the layout and then redraws both lists so they show the new
 * selection state.
 */
package app.dropdown.select;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click listener for the right list in dual-list mode.
 */
public class RightItemClickListener implements AdapterView.OnItemClickListener {

	public final SetupViewsTask owner;

	public RightItemClickListener(SetupViewsTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		owner.view.onRightItemSelected(position);
		owner.view.refreshAdapters();
	}

}
