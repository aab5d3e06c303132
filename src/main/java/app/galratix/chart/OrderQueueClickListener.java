/*
 * Forwards a click on an order queue cell to the queue's selectionListener, passing the index read
 * from the clicked view's Integer tag.
 */
package app.galratix.chart;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public class OrderQueueClickListener implements View.OnClickListener {
    public final UCOrderQueueView view;

    public OrderQueueClickListener(UCOrderQueueView view) {
        this.view = view;
    }

    public void onClick(View clicked) {
        UCOrderQueueView queue = this.view;
        boolean panelStyle = UCOrderQueueView.usePanelStyle;
        // A click on a null view or on a view without an Integer tag is ignored, and so is any
        // click when no listener is set.
        if (clicked != null && clicked.getTag() instanceof Integer) {
            int index = (Integer) clicked.getTag();
            if (queue.selectionListener != null) {
                queue.selectionListener.onOrderQueueClick(queue, index);
            }
        }
    }
}
