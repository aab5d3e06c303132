package app.milavan.ui;

import android.animation.ValueAnimator;

/**
 * Listener that will be attached to a ValueAnimator
 * in order to animate DetailPanel's container
 * view width.
 *
 */
public class WidthAnimationListener implements ValueAnimator.AnimatorUpdateListener {

		/**
		 * Panel whose container width is driven by the animator.
		 */
		public final DetailPanel owner;

		/**
		 * Creates a new instance with the specified owner
		 * @param owner DetailPanel wrapper
		 */
		public WidthAnimationListener(final DetailPanel owner){
			this.owner = owner;
		}

		@Override
		public void onAnimationUpdate(final ValueAnimator animation) {
			final DetailPanel owner = this.owner;
			// The animator must be built with ofInt, otherwise this cast fails.
			final int value = (Integer) animation.getAnimatedValue();
			// The layout params are changed in place, and requestLayout is needed for the new
			// width to take effect on each frame.
			owner.views.container.getLayoutParams().width = value;
			owner.views.container.requestLayout();
		}
	}
