/*
 * Sets the activated state of the three chart-type icons. active1 drives barTypeImage, active2
 * lineTypeImage and active3 stickTypeImage, and any icon that is not set is skipped. The activated
 * state selects the matching state in a state-list drawable or background.
 */
package app.chart.view;

import android.widget.ImageView;

public class SetActivatedRunnable implements Runnable {
    public final ChartFragment owner;
    public final boolean active1;
    public final boolean active2;
    public final boolean active3;

    public SetActivatedRunnable(ChartFragment owner, boolean active1, boolean active2, boolean active3) {
        this.owner = owner;
        this.active1 = active1;
        this.active2 = active2;
        this.active3 = active3;
    }

    @Override
    public void run() {
        ImageView imgUP = owner.views.barTypeImage;
        if (imgUP != null) {
            imgUP.setActivated(active1);
        }
        ImageView imgDown = owner.views.lineTypeImage;
        if (imgDown != null) {
            imgDown.setActivated(active2);
        }
        ImageView imgArrow = owner.views.stickTypeImage;
        if (imgArrow != null) {
            imgArrow.setActivated(active3);
        }
    }
}
