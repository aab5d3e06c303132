/*
 * Each animation frame copies the animator's current integer into bottomBar's layout width and
 * requests a layout so the change shows; while bottomBar is null, frames do nothing.
 */
package app.cashtransfer.ui;

import android.animation.ValueAnimator;

/**
 * Updates the cash-transfer side-pane width while the expand/collapse animation runs.
 */
public class WidthAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final CashTransferFragment2 owner;

    public WidthAnimationListener(CashTransferFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (owner.viewHolder.bottomBar != null) {
            int newVal = (Integer) animation.getAnimatedValue();
            owner.viewHolder.bottomBar.getLayoutParams().width = newVal;
            owner.viewHolder.bottomBar.requestLayout();
        }
    }
}
