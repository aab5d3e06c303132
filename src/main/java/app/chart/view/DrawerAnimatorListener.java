package app.chart.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Gives the drawer button its expand or collapse icon once the slide animation ends.
 */
public class DrawerAnimatorListener extends AnimatorListenerAdapter {
    public final ChartFragment owner;
    public final int icon;

    public DrawerAnimatorListener(ChartFragment owner, int icon) {
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.setBackgroundRes(owner.views.drawerButton, icon);
    }
}
