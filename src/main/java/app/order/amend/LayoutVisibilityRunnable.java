package app.order.amend;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Shows or hides the two optional rows and anchors row3 below the last visible view.
 */
public class LayoutVisibilityRunnable implements Runnable {
    public final AmendOrderFragment owner;
    public final boolean showFirst;
    public final boolean showSecond;

    public LayoutVisibilityRunnable(AmendOrderFragment view, boolean first, boolean second) {
        owner = view;
        showFirst = first;
        showSecond = second;
    }

    @Override
    public void run() {
        // Falls back to the header, so row3 keeps an anchor even when both rows are gone.
        int lastId = owner.views.headerView.getId();
        if (owner.views.row1 != null) {
            owner.views.row1.setVisibility(showFirst ? View.VISIBLE : View.GONE);
            if (showFirst)
                lastId = owner.views.row1.getId();
        }
        if (owner.views.row2 != null) {
            owner.views.row2.setVisibility(showSecond ? View.VISIBLE : View.GONE);
            if (showSecond)
                lastId = owner.views.row2.getId();
        }
        if (owner.views.row3 != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.row3.getLayoutParams();
            // This only changes the layout params, so the new rule applies on the next layout
            // pass.
            params.addRule(RelativeLayout.BELOW, lastId);
        }
    }
}
