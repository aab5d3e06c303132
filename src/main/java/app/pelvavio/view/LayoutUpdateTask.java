/*
 * Applies footer layout on the UI thread: it sizes the snap spacer, switches between the regular
 * and compact footers, and sets the list container's bottom margin. The height, footer choice and
 * margin are captured when the task is built, so it uses the state from the moment it was posted.
 * Display-mode activity is the exception, because it is read when the task runs.
 */
package app.pelvavio.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutUpdateTask implements Runnable {
    public final PelvaVioFragment fragment;
    public final int height;
    public final boolean useSnapFooter;
    public final int bottomMargin;

    public LayoutUpdateTask(PelvaVioFragment fragment, int height, boolean useSnapFooter, int bottomMargin) {
        this.fragment = fragment;
        this.height = height;
        this.useSnapFooter = useSnapFooter;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void run() {
        View footerSnap = fragment.viewHolder.getFooterSnap();
        if (footerSnap != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footerSnap.getLayoutParams();
            // For example, a height of 120 px gives 120 while the display mode is active and 0
            // otherwise.
            layoutParams.height = fragment.isDisplayModeActive() ? height : 0;
            fragment.viewHolder.getFooterSnap().setLayoutParams(layoutParams);
        }
        if (fragment.viewHolder.getBottomContainer() != null) {
            fragment.viewHolder.getBottomContainer().setVisibility(useSnapFooter ? View.GONE : View.VISIBLE);
            fragment.viewHolder.getBottomSnapContainer().setVisibility(useSnapFooter ? View.VISIBLE : View.GONE);
        }
        if (fragment.viewHolder.getBrokerListContainer() != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.viewHolder.getBrokerListContainer().getLayoutParams();
            layoutParams.setMargins(0, 0, 0, bottomMargin);
            fragment.viewHolder.getBrokerListContainer().setLayoutParams(layoutParams);
        }
    }

}
