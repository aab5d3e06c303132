/*
 * On every frame of a height animation, copies the animated value into the spacer layout's height
 * and sets the params back so the layout updates.
 */
package app.quote.list;

import android.animation.ValueAnimator;

public class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	public final TabMode screen;

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Integer values, for example one built with
		// ValueAnimator.ofInt; any other value type fails this cast.
		int height = (Integer)animation.getAnimatedValue();
		android.view.ViewGroup.LayoutParams layoutParams = screen.views.spacerLayout.getLayoutParams();
		layoutParams.height = height;
		screen.views.spacerLayout.setLayoutParams(layoutParams);
	}

	public HeightAnimationListener(TabMode screen) {
		this.screen = screen;
	}
}
