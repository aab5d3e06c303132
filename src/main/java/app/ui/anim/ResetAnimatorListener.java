/*
 * Animator listener that disables the list while the animation plays. When the animation ends, it
 * shows the dragged item's view again and resets all drag state.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

public class ResetAnimatorListener extends AnimatorListenerAdapter
{
    public final TCCustListView view;

    public ResetAnimatorListener(TCCustListView view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        view.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        View movedView = view.findViewByItemId(view.dragItemId);
        // A null lookup only skips the visibility change; the state reset below still runs.
        if (movedView != null)
        {
            movedView.setVisibility(View.VISIBLE);
        }
        // With all three ids set to -1 and the drawable cleared, invalidate redraws without a
        // dragged item, and dragActive is cleared last.
        view.prevItemId = -1;
        view.dragItemId = -1;
        view.nextItemId = -1;
        view.dragDrawable = null;
        view.setEnabled(true);
        view.invalidate();
        view.dragActive = false;
    }
}
