/*
 * Forwards a confirm button tap to the owning task's SelectLayout.onConfirmClick, passing the
 * clicked view unchanged.
 */
package app.dropdown.select;

import android.view.View;

/**
 * Click listener for confirm button.
 */
public class ConfirmClickListener implements View.OnClickListener {

	public final SetupViewsTask owner;

	public ConfirmClickListener(SetupViewsTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.view.onConfirmClick(view);
	}

}
