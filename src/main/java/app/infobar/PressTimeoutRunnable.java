package app.infobar;

import android.view.MotionEvent;

/**
 * The delayed runnable that reports a press to the fragment once.
 * 
 */
public class PressTimeoutRunnable implements Runnable {
	public final InfobarFragment owner;
	/**
	 * 0 means pending and 1 means already reported; run only acts while the value is 0.
	 */
	public int fired;

	/**
	 * Creates a <code>PressTimeoutRunnable</code> instance.
	 *
	 * @param caller the parent <code>InfobarFragment</code> instance
	 * @param fired the initial fired state; 0 if not yet fired
	 */
	public PressTimeoutRunnable(InfobarFragment caller, int fired) {
		super();
		
		owner = caller;
		this.fired = 0;
		// Overwrites the default just set, so the argument decides the starting state.
		this.fired = fired;
	}

	@Override
	public void run() {
		// Reports at most once, even if the runnable is posted or run again.
		if (fired == 0) {
			fired = 1;
			// The fragment receives ACTION_DOWN as the signal that the press timed out.
			owner.handleTouch(MotionEvent.ACTION_DOWN);
		}
	}
}
