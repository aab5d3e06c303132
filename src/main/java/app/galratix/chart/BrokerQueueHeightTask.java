/*
 * Sets the broker queue holder layout's height, in pixels, when run; it does nothing if the
 * holder, its layout or that layout's params are null.
 */
package app.galratix.chart;

import android.view.ViewGroup;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

public class BrokerQueueHeightTask implements Runnable {

    public final UCBrokerQueueView view;
    public final int height;

    public BrokerQueueHeightTask(UCBrokerQueueView view, int height) {
        this.view = view;
        this.height = height;
    }

    public void run() {
        if (this.view.queueHolder != null && this.view.queueHolder.layout != null) {
            ViewGroup.LayoutParams layoutParams = this.view.queueHolder.layout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = this.height;
                // Passing the params back through setLayoutParams requests a new layout pass;
                // changing the height field alone would not.
                this.view.queueHolder.layout.setLayoutParams(layoutParams);
            }
        }

    }
}
