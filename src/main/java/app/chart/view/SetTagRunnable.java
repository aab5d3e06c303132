/*
 * Stores a tag string on the underlying button and sets its visibility. The visibility is a raw
 * View constant such as VISIBLE, INVISIBLE or GONE, passed straight through. Both steps are
 * skipped when the button is not set.
 */
package app.chart.view;

import android.widget.Button;

public class SetTagRunnable implements Runnable {

    public final ChartFragment owner;
    public final String tagValue;
    public final int visibility;

    public SetTagRunnable(ChartFragment owner, String tagValue, int visibility) {
        this.owner = owner;
        this.tagValue = tagValue;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        Button actionButton = owner.views.underlyingButton;
        if (actionButton != null) {
            actionButton.setTag(tagValue);
            owner.views.underlyingButton.setVisibility(visibility);
        }
    }
}
