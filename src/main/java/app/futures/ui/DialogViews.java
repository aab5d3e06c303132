/*
 * Public holder for the picker dialog's layout, dialog, title and value views and picker; the
 * constructor assigns no field, so each starts null.
 */
package app.futures.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.AnchoredDialog;

public class DialogViews {

	public RelativeLayout layout;
	public AnchoredDialog dialog;
	public TextView titleView, valueView;
	public ItemPicker picker;
	
	public DialogViews(PickerClickListener listener) {
	}
}
