/*
 * Toggles the owner's side pane between 0 and 530 dp wide with a 100 ms integer animator.
 * WidthAnimationListener applies each frame, and ExpandAnimatorListener gets the icon resource
 * chosen for the new state.
 */
package app.cashtransfer.ui;

import android.animation.ValueAnimator;
import android.view.View;

import app.format.StockHelper;
import app.ui.ThemeKey;

/**
 * Expands or collapses the cash-transfer side pane with a width animation;
 * the clicked view's tag holds the expanded state.
 */
public class ExpandToggleListener implements View.OnClickListener {
    public final CashTransferFragment2 owner;

    public ExpandToggleListener(CashTransferFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.viewHolder.nextButton == null)
            return;
        if (owner.accountFragment != null)
            owner.accountFragment.clearErrors();

        // The tag must already hold a Boolean. For example, false gives isExpanded true, so the
        // width runs from 0 to 530 dp and DRAW_BTN_EXPAND_RIGHT is passed on.
        boolean isExpanded = !(Boolean) v.getTag();
        int w = StockHelper.dpToPx(530);
        int fromSize = isExpanded ? 0 : w;
        int toSize = !isExpanded ? 0 : w;
        int resId = isExpanded ? ThemeKey.DRAW_BTN_EXPAND_RIGHT : ThemeKey.DRAW_BTN_EXPAND_LEFT;

        ValueAnimator anim = ValueAnimator.ofInt(fromSize, toSize);
        anim.addUpdateListener(new WidthAnimationListener(owner));
        anim.addListener(new ExpandAnimatorListener(owner, resId));
        anim.setDuration(100);
        anim.start();
        owner.viewHolder.nextButton.setTag(isExpanded);
    }
}
