package app.login.ui;

import android.view.View;

import app.ui.widget.dialog.Direction;

/**
 * Listener Class: opens the quote page of the layout scheme in a dialog
 * 
 * @see BrokerInfoFragment
 */
public class ShowPageVListener implements View.OnClickListener {
	
	public final BrokerInfoFragment fragment;

	@Override
	public void onClick(View view) {
		// The cached quote URL is opened in a popup anchored to the tapped view, opening to the
		// left.
		this.fragment.showDialog(fragment.layoutScheme.cachedQuoteUrl(), view, Direction.Left);
		
	}
	
	/**
	 * constructor
	 */
	public ShowPageVListener(BrokerInfoFragment fragment) {
		this.fragment = fragment;
	}

}
