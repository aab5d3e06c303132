/*
 * Sets the visibility of a row's indicator and divider, on whichever of them exist.
 */
package app.login.callbacks;

import android.view.View;

public class VisibilityRunnable implements Runnable{

    public final QuoteDetailView owner;

    public final boolean invisible;

    public final boolean hidden;

    public VisibilityRunnable(QuoteDetailView owner, boolean invisible, boolean hidden) {
        this.owner = owner;
        this.invisible = invisible;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        if ((owner.viewHolder != null) && (owner.viewHolder.indicator != null)){
            // The row's indicatorHidden flag wins and gives GONE whatever invisible says;
            // otherwise invisible chooses INVISIBLE over VISIBLE.
            owner.viewHolder.indicator.setVisibility(owner.indicatorHidden ? View.GONE : invisible ? View.INVISIBLE : View.VISIBLE);
        }
        if (owner.divider != null) {
            // hidden removes the divider from the layout with GONE, not just from view.
            owner.divider.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }
}
