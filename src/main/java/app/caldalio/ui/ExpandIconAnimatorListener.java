package app.caldalio.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the drawer animation ends, the drawer button shows the arrow for its new state.
 */
public class ExpandIconAnimatorListener extends AnimatorListenerAdapter {
	public final CaldaLioFragment panel;
	public final int iconRes;

	public ExpandIconAnimatorListener(CaldaLioFragment panel, int iconRes) {
		this.panel = panel;
		this.iconRes = iconRes;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		panel.setBackgroundRes(panel.rowViews.drawerButton, iconRes);
	}
}
