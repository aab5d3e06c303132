/*
 * Applies one visibility value, such as View.VISIBLE or View.GONE, to up to two text views when
 * run and skips either one that is null, so one posted task shows or hides the pair together.
 */
package app.galratix.chart;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

public class VisibilityTask implements Runnable {
    public final TextView first;
    public final int visibility;
    public final TextView second;

    public VisibilityTask(UCBrokerQueueView view, TextView first, int visibility, TextView second) {
        this.first = first;
        this.visibility = visibility;
        this.second = second;
    }

    public void run() {
        if (this.first != null) {
            this.first.setVisibility(this.visibility);
        }

        if (this.second != null) {
            this.second.setVisibility(this.visibility);
        }

    }
}
