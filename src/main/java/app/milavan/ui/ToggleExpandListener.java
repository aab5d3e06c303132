/*
 * Animates a DetailPanel's container width between zero and 520 dp over 100 ms when clicked. The
 * clicked view's Boolean tag decides the direction.
 */
package app.milavan.ui;

import android.animation.ValueAnimator;
import android.view.View;

import app.format.StockHelper;
import app.ui.ThemeKey;

public class ToggleExpandListener implements View.OnClickListener{
	public final DetailPanel owner;

	/**
	 *
	 * @param owner The owner in which this listener attaches to.
	 */
	public ToggleExpandListener(final DetailPanel owner){
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		final DetailPanel owner = this.owner;
		// The tag must be a non-null Boolean, or this line throws. A true tag shrinks the
		// container from 520 dp to 0, and a false tag grows it from 0 to 520 dp.
		final boolean isHidden = !((Boolean)v.getTag());
		final int width = StockHelper.dpToPx(520);

		int currentWidth = width;
		int targetWidth = 0;
		int resId = ThemeKey.DRAW_BTN_EXPAND_LEFT;

		if(isHidden){
			currentWidth = 0;
			targetWidth = width;
			resId = ThemeKey.DRAW_BTN_EXPAND_RIGHT;
		}

		final ValueAnimator anim = ValueAnimator.ofInt(currentWidth, targetWidth);
		anim.addUpdateListener(new WidthAnimationListener(owner));
		anim.addListener(new ExpandAnimListener(owner, resId));

		anim.setDuration(100);
		anim.start();


		// The new state is stored on menuButton, not on v, so the next click sees it only when v
		// is the menu button.
		owner.views.menuButton.setTag(isHidden);
	}

}
