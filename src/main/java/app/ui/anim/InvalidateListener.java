/*
 * Animator update listener that invalidates the list view on each animation frame, so its drawing
 * follows the animated values.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

public class InvalidateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final TCCustListView view;

    public InvalidateListener(TCCustListView view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        view.invalidate();
    }
}
