/*
 * Runnable that sets the login fragment's switch image activated or not and, if the drawable now
 * showing is an AnimationDrawable, starts it.
 */
package app.login.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Sets the switch image state and starts its animation, if any.
 */
public class SetActivatedTask implements Runnable {

	public final LoginFragment fragment;
	public final boolean active;

	/**
	 * constructor
	 */
	public SetActivatedTask(LoginFragment fragment, boolean active) {
		this.fragment = fragment;
		this.active = active;
	}

	public void run() {
		if (fragment.switchImage != null) {
			fragment.switchImage.setActivated(active);

			// The switch drawable must be a StateListDrawable; getCurrent is read after
			// setActivated, so it matches the new state.
			StateListDrawable list = (StateListDrawable) fragment.switchImage.getDrawable();
			Drawable listStates = list.getCurrent();
			if (listStates instanceof AnimationDrawable) {
				((AnimationDrawable) listStates).start();
			}
		}
	}
}
