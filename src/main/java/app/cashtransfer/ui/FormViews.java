/*
 * Groups the cash transfer form's views as public fields. Every field starts as null, and the
 * class assigns none of them, so each view must be set elsewhere before use. Code reading these
 * fields should treat any of them as possibly unset.
 */
package app.cashtransfer.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * UI components for {@link CashTransferFragment}, including
 * the inputs {@link FormViews#amountInput},
 * {@link FormViews#noteInput} and {@link FormViews#accountInput}.
 *
 */
public final class FormViews {

	public RelativeLayout rootLayout = null;
	public TextView titleText = null;
	public TextView subtitleText = null;

	public TextView amountText = null;
	/**
	 * detailPanel is a layout holder, while the fields after it up to statusText are plain texts
	 * and dividers with no behavior of their own here.
	 */
	public RelativeLayout detailPanel = null;
		public TextView feeText = null;
		public TextView balanceText = null;
		public View divider = null;
		public TextView labelText = null;
		public TextView valueText = null;
		public View separator = null;
		public TextView hintText = null;
		public TextView errorText = null;
		public TextView statusText = null;

	/**
	 * The three editable inputs and submitButton are the controls whose enabled state moves
	 * together when an account is or is not selected.
	 */
	public CustEditText amountInput = null;
	public CustEditText noteInput = null;
	public TextView noteLabel = null;
	public CustEditText accountInput = null;
	public TextView accountLabel = null;
	public TextView accountHint = null;
	public View accountDivider = null;
	public CustButton submitButton = null;
	public TextView cancelText = null;

	/**
	 * The callback argument is not kept, so the fields remain null after construction.
	 */
	public FormViews(CashTransferCallback callback){}

}
