/*
 * Runnable that sets the fragment panel's title text. It reads titleView when it runs and does
 * nothing if it is still null.
 */
package app.futures.ui;

import android.widget.TextView;

public class SetTextTask implements Runnable {
	
	public final FuturesTableFragment owner;
	public final String text;
	
	public SetTextTask(FuturesTableFragment fragment, String s) {
		owner = fragment;
		text = s;
	}

	@Override
	public void run() {
		TextView titleView = owner.panel.titleView;
		if(titleView != null) {
			titleView.setText(text);
		}
	}
}
