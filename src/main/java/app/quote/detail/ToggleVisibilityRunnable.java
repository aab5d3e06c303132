/*
 * Shows or hides the queue's price row from the view's showAsk flag when run; a null row layout is
 * skipped.
 */
package app.quote.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public class ToggleVisibilityRunnable implements Runnable {
    public final OrderQueueView queueView;


    @Override
    public void run() {
        // showAsk is read when the task runs, not when it is built, so the latest value applies.
        RelativeLayout layout = this.queueView.priceHolder.rowLayout;
        if (layout != null) {
            // The row is hidden unless showAsk is set.
            layout.setVisibility(!this.queueView.showAsk ? View.GONE : View.VISIBLE);
        }
    }

    public ToggleVisibilityRunnable(OrderQueueView qv) {
        this.queueView = qv;
    }
}
