/*
 * Forwards a cancel button tap to the owning task's SelectLayout.onCancelClick, passing the
 * clicked view unchanged.
 */
package app.dropdown.select;

import android.view.View;

/**
 * Click listener for cancel button.
 */
public class CancelClickListener implements View.OnClickListener {

	public final SetupViewsTask owner;

	public CancelClickListener(SetupViewsTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.view.onCancelClick(view);
	}

}
