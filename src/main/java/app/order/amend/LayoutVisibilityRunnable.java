/*
 * Runnable that shows or hides the AmendOrderFragment's second and third price containers. It then
 * anchors the quantity container below whichever price container is now the lowest visible one.
 */
package app.order.amend;

import android.view.View;
import android.widget.RelativeLayout;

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
        // lastId starts at price1, which has no null check, and moves down only through containers
        // made visible. For example, showFirst true and showSecond false leave it at price2, so
        // qty sits below price2 rather than below a gone row.
        int lastId = owner.views.containerPrice1.getId();
        if (owner.views.containerPrice2 != null) {
            owner.views.containerPrice2.setVisibility(showFirst ? View.VISIBLE : View.GONE);
            if (showFirst)
                lastId = owner.views.containerPrice2.getId();
        }
        if (owner.views.containerPrice3 != null) {
            owner.views.containerPrice3.setVisibility(showSecond ? View.VISIBLE : View.GONE);
            if (showSecond)
                lastId = owner.views.containerPrice3.getId();
        }
        if (owner.views.containerQty != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.containerQty.getLayoutParams();
            // addRule on the existing params replaces any earlier BELOW anchor, so running this
            // again with other flags re-anchors qty.
            params.addRule(RelativeLayout.BELOW, lastId);
        }
    }
}
