/*
 * Runnable that applies a View visibility value to the change text inside a row's stock name view.
 * It stops quietly if either the name view or its change text is missing.
 */
package app.order.ui;

import android.widget.TextView;

import app.galratix.chart.StockNameView;

public class TextVisibilityTask implements Runnable {

    public final OrderRowView owner;
    public final int visibility;

    public TextVisibilityTask(OrderRowView orderRowView, int i) {
        owner = orderRowView;
        visibility = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        StockNameView stockNameView = owner.views.stockNameView;
        if (stockNameView == null) {
            return;
        }
        TextView textView = stockNameView.views.changeView;
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }
}
