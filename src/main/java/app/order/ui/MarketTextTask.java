/*
 * Runnable that sets the mini order view's market label and hides the label when the text is
 * empty.
 */
package app.order.ui;

import android.widget.TextView;

import app.compat.StringUtils;

public class MarketTextTask implements Runnable {

    public final String text;
    public final OrderMiniFragment screen;

    public MarketTextTask(OrderMiniFragment orderMiniFragment, String str) {
        screen = orderMiniFragment;
        text = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        TextView textView = screen.views.marketText;
        if (textView != null) {
            textView.setText(text);
            // 4 is View.INVISIBLE and 0 is View.VISIBLE, so an empty label keeps its layout space.
            screen.views.marketText.setVisibility(StringUtils.isEmpty(text) ? 4 : 0);
        }
    }
}
