/*
 * Touch listener that dismisses the owning list dialog and performs a click on the view when a
 * press starts on the view and is released inside it. ACTION_DOWN sets the view's tag to true.
 * ACTION_UP checks that tag and the position, then resets the tag to false. Returning false leaves
 * the events to the view as well.
 */
package app.base;

import android.view.MotionEvent;
import android.view.View;

public class OutsideTouchListener implements View.OnTouchListener {
	public final CustomListDialog owner;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setTag(true);
				break;
			case MotionEvent.ACTION_UP:
				// Edges do not count as inside: a release at x 0 or at x equal to the width is
				// ignored.
				boolean inView = x > 0 && x < v.getWidth() && y > 0
						&& y < v.getHeight();
				Boolean value = (Boolean) v.getTag();
				if (value != null && value && inView) {
					owner.dismiss();
					v.performClick();
				}
				v.setTag(false);
				break;
		}
		return false;
	}

	public OutsideTouchListener(CustomListDialog owner) {
		this.owner = owner;
	}
}
