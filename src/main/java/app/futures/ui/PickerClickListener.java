/*
 * Opens the group-picker dialog with the fragment's current group preselected; does nothing while
 * the dialog or picker is unset.
 */
package app.futures.ui;

import android.view.View;

public class PickerClickListener implements View.OnClickListener {

	public final FuturesTableFragment owner;
	
	public PickerClickListener(FuturesTableFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(owner.panel.dialog == null || owner.panel.picker == null) {
			return;
		}
		owner.panel.picker.setSelectedItem(owner.selectedGroup);
		owner.panel.dialog.show();
	}
	
}
