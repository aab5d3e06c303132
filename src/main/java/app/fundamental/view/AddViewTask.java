/*
 * Runnable that appends one text view to the owner fragment's pageRemark container when run, and
 * holds no other state.
 */
package app.fundamental.view;

import android.widget.TextView;

public class AddViewTask implements Runnable {

	public final FundamentalFragment owner;
	public final TextView view;

	public AddViewTask(FundamentalFragment owner, TextView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		this.owner.views.pageRemark.addView(this.view);
	}
}
