/*
 * One-shot pre-draw listener that slides a list item into its new layout position. It finds the
 * item's view by id, adds offset to the list's dragOffset, and shifts the view so it draws at y =
 * row. It then animates translationY back to zero over 150 ms.
 */
package app.ui.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

public class PreDrawAnimator implements ViewTreeObserver.OnPreDrawListener
{
    public final TCCustListView list;
    public final ViewTreeObserver observer;
    public final long itemId;
    public final int offset;
    public final int row;

    public PreDrawAnimator(TCCustListView list, ViewTreeObserver observer, long itemId, int offset, int row)
    {
        this.list = list;
        this.observer = observer;
        this.itemId = itemId;
        this.offset = offset;
        this.row = row;
    }

    @Override
    public boolean onPreDraw()
    {
        // The listener removes itself first, so this runs for one frame only.
        observer.removeOnPreDrawListener(this);
        View view = list.findViewByItemId(itemId);
        list.dragOffset += offset;
        // For example, with row 300 and a new top of 240 the translation is 60, so the view starts
        // at its old place and slides up.
        view.setTranslationY(row - view.getTop());
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f);
        animator.setDuration(150);
        animator.start();
        return true;
    }
}
