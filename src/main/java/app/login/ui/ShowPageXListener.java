package app.login.ui;

import android.view.View;

import app.ui.widget.dialog.Direction;

/**
 * Listener class: opens the list host page of the layout scheme in a dialog
 * 
 * @see BrokerInfoFragment
 */
public class ShowPageXListener implements View.OnClickListener {
	
	public final BrokerInfoFragment fragment;

	/**
	 * constructor
	 */
	public ShowPageXListener(BrokerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		// listHost is passed as is, unlike the cached URLs the other page listeners use.
		this.fragment.showDialog(fragment.layoutScheme.listHost, view, Direction.Left);
		
	}

}
