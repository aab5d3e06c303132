/*
 * Forwards any click on its view to the owning DetailPanel's performAction, whichever view was
 * clicked.
 */
package app.milavan.ui;

import android.view.View;

public class QueryClickListener implements View.OnClickListener {
	public final DetailPanel owner;

	public QueryClickListener(final DetailPanel owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.performAction();
	}


}
