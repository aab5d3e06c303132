/*
 * Stores the view's measured size minus padding, the width in itemOffset and the height in
 * pageIndex, then asks for a refresh; measured sizes read zero before the first measure pass, so
 * this must run after one.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

public class BrokerQueueMeasureTask implements Runnable {
    public final UCBrokerQueueView view;

    public BrokerQueueMeasureTask(UCBrokerQueueView view) {
        this.view = view;
    }

    public void run() {
        this.view.itemOffset = this.view.getMeasuredWidth() - this.view.getPaddingLeft() - this.view.getPaddingRight();
        this.view.pageIndex = this.view.getMeasuredHeight() - this.view.getPaddingTop() - this.view.getPaddingBottom();
        this.view.requestRefresh();
    }
}
