package app.login.ui;

import android.view.View;

import app.ui.widget.dialog.Direction;

/**
 * Listener class: opens the news page of the layout scheme in a dialog
 * 
 * @see BrokerInfoFragment
 */
public class ShowPageUListener implements View.OnClickListener {
	
	public final BrokerInfoFragment fragment;

	/**
	 * constructor
	 */
	public ShowPageUListener(BrokerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The cached news URL is opened in a popup anchored to the tapped view, opening to the
		// left.
		this.fragment.showDialog(fragment.layoutScheme.cachedNewsUrl(), view, Direction.Left);
		
	}

}
