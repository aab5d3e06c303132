package app.milavan.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.format.StockHelper;

/**
 * Ends the panel's expand or collapse animation: the menu button then shows the arrow for the
 * next direction (a theme drawable key).
 */
public class ExpandAnimListener extends AnimatorListenerAdapter {
	public final DetailPanel owner;
	public final int resId;

	public ExpandAnimListener(final DetailPanel owner, final int resId){
		this.owner = owner;
		this.resId = resId;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (this.owner.views.menuButton != null) {
			this.owner.views.menuButton.setImageResource(StockHelper.getThemeResId(this.resId));
		}
	}
}
