/*
 * Groups the confirm panel's views as public fields. Each starts as null and stays null until
 * something outside this class assigns it, so code reading a field has to check it first.
 */
package app.cashtransfer.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditViews {

	public RelativeLayout rootLayout = null;
	public TextView titleText = null;
	public TextView subtitleText = null;
	public View headerDivider = null;

	public TextView labelText = null;
	public TextView valueText = null;
	public View separatorView = null;
	public TextView hintText = null;
		public TextView descriptionText = null;
	public View footerDivider = null;
		public TextView errorText = null;
		public TextView warningText = null;
	public View panelDivider = null;
	public TextView statusText = null;
	public TextView messageText = null;
	public View bottomDivider = null;
	public TextView captionText = null;
	public TextView noteText = null;
	public View spacerView = null;

	/**
	 * confirmButton, amountInput and helperText are the views that ToggleVisibilityTask shows or
	 * hides together, and each is null-checked there.
	 */
	public CustButton confirmButton = null;
	public CustEditText amountInput = null;
	public TextView helperText = null;
	public CustButton cancelButton = null;

	/**
	 * The listener argument is not stored, so every field keeps its null default after
	 * construction.
	 */
	public EditViews(ConfirmClickListener listener){}

}
