/*
 * Gravity-change callback that does nothing; the annotation passed to it is not kept.
 */
package annotations;

import core.observable.IntListener;

public class HorizontalGravityListener implements IntListener {
    public HorizontalGravityListener(HorizontalLabelsAnnotation annotation) {
    }

    @Override
    public void onChanged(int i1, int i2) {

    }
}
