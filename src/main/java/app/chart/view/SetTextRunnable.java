/*
 * Sets the market label's text and visibility. Unlike the other runnables, it also returns quietly
 * when the view holder itself is not set. When hidden, the label uses GONE, so it gives up its
 * layout space instead of keeping it.
 */
package app.chart.view;

import android.view.View;
import android.widget.TextView;

public class SetTextRunnable implements Runnable {
    public final ChartFragment owner;
    public final String text;
    public final boolean visible;

    public SetTextRunnable(ChartFragment owner, String text, boolean visible) {
        this.owner = owner;
        this.text = text;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (owner.views == null)
            return;
        TextView subTitleView = owner.views.marketLabel;
        if (subTitleView != null) {
            subTitleView.setText(text);
            owner.views.marketLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
