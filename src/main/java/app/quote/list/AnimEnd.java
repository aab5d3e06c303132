package app.quote.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the drawer animation ends, the drawer button takes the arrow of its new state.
 */
public class AnimEnd extends AnimatorListenerAdapter {
	public final TabMode screen;
	public final int drawableKey;

	public AnimEnd(TabMode screen, int drawableKey) {
		this.screen = screen;
		this.drawableKey = drawableKey;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		screen.setBackgroundRes(screen.views.drawerButton, drawableKey);
	}
}
