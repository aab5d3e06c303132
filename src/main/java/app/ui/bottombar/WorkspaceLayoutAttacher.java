/*
 * Runnable that shows or hides the owner's updatingView in the primary container, or in the
 * fallback container when there is no primary one. Hiding detaches the view. Showing moves it out
 * of any other parent and inserts it just before mainLayout.
 */
package app.ui.bottombar;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class WorkspaceLayoutAttacher implements Runnable {
    public final boolean visible;
    public final WatchlistFragment owner;

    public WorkspaceLayoutAttacher(WatchlistFragment context, boolean show) {
        this.owner = context;
        this.visible = show;
    }

    @Override
    public void run() {
        final ViewGroup container = (this.owner.layout.primaryContainer != null) ? this.owner.layout.primaryContainer : this.owner.layout.fallbackContainer;
        final RelativeLayout targetView = this.owner.updatingView;

        if(targetView == null || container == null) return;

        // Detach when hidden or attached to another container
        if(!this.visible || (targetView.getParent() != null && this.owner.updatingView.getParent() != container)) {
            // A hidden view with no parent skips the removal. A removed view is added back below
            // only when visible.
            final ViewGroup parent = (ViewGroup) this.owner.updatingView.getParent();
            if(parent != null) parent.removeView(this.owner.updatingView);
        }

        if(this.visible && this.owner.updatingView.getParent() == null) {
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            );

            // If mainLayout is not a child, indexOfChild returns -1 and addView appends the view
            // at the end.
            final int pos = container.indexOfChild(this.owner.mainLayout);
            container.addView(this.owner.updatingView, pos, params);
        }
    }
}
