package app.quote.detail;

import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public class ToggleVisibilityRunnable implements Runnable {
    public final OrderQueueView queueView;


    @Override
    public void run() {
        RelativeLayout layout = this.queueView.priceHolder.rowLayout;
        if (layout != null) {
            // 8 and 0 are View.GONE and View.VISIBLE, so the row is hidden unless showAsk is set.
            layout.setVisibility(!this.queueView.showAsk ? 8 : 0);
        }
    }

    public ToggleVisibilityRunnable(OrderQueueView qv) {
        this.queueView = qv;
    }
}
