/*
 * Runnable that shows or hides the caption and value of the second and third prices in a
 * CancelOrderView. It then anchors the quantity caption below the lowest visible price caption.
 */
package app.order.amend;

import android.view.View;
import android.widget.RelativeLayout;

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
        // lastId starts at price1's caption and moves down only through captions made visible. For
        // example, showFirst false and showSecond true make qty sit below price3's caption.
        int lastId = owner.viewHolder.price1Caption.getId();
        if (owner.viewHolder.price2Caption != null) {
            owner.viewHolder.price2Caption.setVisibility(showFirst ? View.VISIBLE : View.GONE);
            // A value view is toggled whenever its caption exists, so price2Value must be non-null
            // whenever price2Caption is.
            owner.viewHolder.price2Value.setVisibility(showFirst ? View.VISIBLE : View.GONE);
            if (showFirst)
                lastId = owner.viewHolder.price2Caption.getId();
        }
        if (owner.viewHolder.price3Caption != null) {
            owner.viewHolder.price3Caption.setVisibility(showSecond ? View.VISIBLE : View.GONE);
            owner.viewHolder.price3Value.setVisibility(showSecond ? View.VISIBLE : View.GONE);
            if (showSecond)
                lastId = owner.viewHolder.price3Caption.getId();
        }
        if (owner.viewHolder.qtyCaption != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.viewHolder.qtyCaption.getLayoutParams();
            // addRule replaces any earlier BELOW anchor, so running this again with other flags
            // re-anchors the quantity caption.
            params.addRule(RelativeLayout.BELOW, lastId);
        }
    }
}
