package app.milavan.ui;

import android.view.View;

/**
 * Forwards any click to the panel's performAction.
 */
public class ActionClickListener2 implements View.OnClickListener {
	public final DetailPanel owner;

	public ActionClickListener2(final DetailPanel owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.performAction();
	}


}
