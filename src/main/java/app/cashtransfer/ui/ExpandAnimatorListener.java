package app.cashtransfer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the account panel has slid open or shut, the expand button shows the arrow for the new
 * state.
 */
public class ExpandAnimatorListener extends AnimatorListenerAdapter {
    public final CashTransferFragment2 owner;
    public final int resId;

    public ExpandAnimatorListener(CashTransferFragment2 owner, int resId) {
        this.owner = owner;
        this.resId = resId;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.setBackgroundRes(owner.viewHolder.nextButton, resId);
    }
}
