/*
 * Forwards each new int value of an observed property to the view as its background resource,
 * ignoring the old value.
 */
package chart.axis2;

import core.observable.IntListener;

public class BackgroundResourceListener implements IntListener {
    public final AxisLabelView view;

    public BackgroundResourceListener(AxisLabelView view) {
        this.view = view;
    }

    @Override
    public void onChanged(final int oldValue, final int newValue) {
        view.setBackgroundResource(newValue);
    }
}
