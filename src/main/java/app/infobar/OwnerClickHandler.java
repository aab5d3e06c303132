package app.infobar;

import android.view.View;

/**
 * The click event handler that forwards clicks to the fragment.
 *
 */
public class OwnerClickHandler implements View.OnClickListener {
	/**
	 * The fragment that receives the popup request.
	 */
	public final InfobarFragment owner;

	/**
	 * Creates an <code>OwnerClickHandler</code> instance.
	 *
	 * @param caller the anchor fragment instance
	 */
	public OwnerClickHandler(InfobarFragment caller) {
		super();

		owner = caller;
	}

	@Override
	public void onClick(View v) {
		// Behaves the same as OwnerClickListener: the clicked view anchors the popup.
		InfobarFragment.showPopup(owner, v);
	}
}
