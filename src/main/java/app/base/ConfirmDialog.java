/*
 * Shows a message with a positive button and an optional negative button in a custom,
 * transparent-backed layout. Callers fill in title, message, button texts and listeners before the
 * dialog is first shown, because onCreate copies them into the views only once. After creation,
 * setTitle is the only setter here that still updates a view. A click on either button runs that
 * button's listener, if there is one, and then dismisses the dialog.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.ViewIds;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
	public String title = "";
	public String message = "";
	public String positiveText = "";
	public String negativeText = "";
	public android.content.DialogInterface.OnClickListener positiveListener;
	public android.content.DialogInterface.OnClickListener negativeListener;
	public View separator;
	public ImageView iconView;
	public TextView titleView;
	public TextView messageView;
	public Button positiveButton;
	public Button negativeButton;

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		// -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, so
		// listeners can tell the buttons apart by the which argument.
		if(viewId == ViewIds.btn_Positive && positiveListener != null){
				positiveListener.onClick(this, -1);
		} else if(viewId == ViewIds.btn_Negative && negativeListener != null){
				negativeListener.onClick(this, -2);
		}

		// Dismissal happens on every click, even when the matching listener is null.
		super.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setContentView(LayoutIds.cust_dialog);

		iconView = (ImageView)findViewById(ViewIds.imgView_Icon);
		titleView = (TextView)findViewById(ViewIds.lblVal_Title);
		messageView = (TextView)findViewById(ViewIds.lblVal_Message);
		positiveButton = (Button)findViewById(ViewIds.btn_Positive);
		negativeButton = (Button)findViewById(ViewIds.btn_Negative);
		separator = findViewById(ViewIds.view_VSep);

		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);

		messageView.setText(message);

		positiveButton.setText(positiveText);
		// The positive button takes the right-rounded shape when a negative listener is set and
		// the fully rounded shape otherwise. This choice depends on the listener, not on
		// negativeText.
		positiveButton.setBackgroundResource(negativeListener != null ? DrawableRes.btn_alertmsg_round_right : DrawableRes.btn_alertmsg_round);

		iconView.setVisibility(View.GONE);

		if(title != null && title.length() > 0){
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		} else{
			titleView.setVisibility(View.GONE);
		}

		// An empty or null negativeText hides both the negative button and the separator, which
		// leaves a single button.
		if(negativeText != null && negativeText.length() > 0){
			negativeButton.setText(negativeText);
			negativeButton.setVisibility(View.VISIBLE);
			separator.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(DrawableRes.btn_alertmsg_round_left);
		} else{
			negativeButton.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
		}
	}

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	public void setTitle(CharSequence title) {

		this.title = (title != null) ? title.toString() : "";

		if (this.title != null && titleView != null) {
			titleView.setText(title);
		}
	}
}
