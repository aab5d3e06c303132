/*
 * Appends up to eight views to an order queue view in a fixed order: the top view, six text views,
 * then the bottom view. A view is added only when it is non-null, so callers can pass null for
 * slots they leave empty, and the views that are added keep their relative order.
 */
package app.galratix.chart;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

    public class OrderQueueAddViewsTask implements Runnable {
        public final UCOrderQueueView queue;
        public final View topView;
        public final TextView firstView;
        public final TextView secondView;
        public final TextView thirdView;
        public final TextView fourthView;
        public final TextView fifthView;
        public final TextView sixthView;
        public final View bottomView;

        public OrderQueueAddViewsTask(UCOrderQueueView queue, View topView, TextView firstView, TextView secondView, TextView thirdView, TextView fourthView, TextView fifthView, TextView sixthView, View bottomView) {
            this.queue = queue;
            this.topView = topView;
            this.firstView = firstView;
            this.secondView = secondView;
            this.thirdView = thirdView;
            this.fourthView = fourthView;
            this.fifthView = fifthView;
            this.sixthView = sixthView;
            this.bottomView = bottomView;
        }

        @Override
        public void run() {
            if (topView != null) {
                queue.addView(topView);
            }
            if (firstView != null) {
                queue.addView(firstView);
            }
            if (secondView != null) {
                queue.addView(secondView);
            }
            if (thirdView != null) {
                queue.addView(thirdView);
            }
            if (fourthView != null) {
                queue.addView(fourthView);
            }
            if (fifthView != null) {
                queue.addView(fifthView);
            }
            if (sixthView != null) {
                queue.addView(sixthView);
            }
            if (bottomView != null) {
                queue.addView(bottomView);
            }
        }

    }
