/*
 * Scrolls the broker queue view smoothly back to its origin, (0, 0), when run.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

public class BrokerQueueScrollTask implements Runnable {
    public final UCBrokerQueueView view;

    public BrokerQueueScrollTask(UCBrokerQueueView view) {
        this.view = view;
    }

    public void run() {
        this.view.smoothScrollTo(0, 0);
    }
}
