package app.order.amend;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Shows or hides two optional label/value pairs and anchors view7 below the last visible one.
 */
public class TextVisibilityRunnable implements Runnable {
    public final CancelOrderView owner;
    public final boolean showFirst;
    public final boolean showSecond;

    public TextVisibilityRunnable(CancelOrderView view, boolean first, boolean second) {
        owner = view;
        showFirst = first;
        showSecond = second;
    }

    @Override
    public void run() {
        // view1 is the fallback anchor when both pairs are hidden.
        int lastId = owner.viewHolder.view1.getId();
        if (owner.viewHolder.view3 != null) {
            owner.viewHolder.view3.setVisibility(showFirst ? View.VISIBLE : View.GONE);
            // view4 is assumed present whenever view3 is, and view6 whenever view5 is.
            owner.viewHolder.view4.setVisibility(showFirst ? View.VISIBLE : View.GONE);
            if (showFirst)
                lastId = owner.viewHolder.view3.getId();
        }
        if (owner.viewHolder.view5 != null) {
            owner.viewHolder.view5.setVisibility(showSecond ? View.VISIBLE : View.GONE);
            owner.viewHolder.view6.setVisibility(showSecond ? View.VISIBLE : View.GONE);
            if (showSecond)
                lastId = owner.viewHolder.view5.getId();
        }
        if (owner.viewHolder.view7 != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.viewHolder.view7.getLayoutParams();
            // Replaces any earlier BELOW rule; it takes effect on the next layout pass.
            params.addRule(RelativeLayout.BELOW, lastId);
        }
    }
}
