/*
 * Reacts to a boolean change by updating the owner's binding with the new value and invalidating
 * the owner. A SurfaceLease is held for the owner, and the finally block disposes it even if
 * either call throws.
 */
package chart.axis2;

import core.observable.BooleanListener;
import core.observable.SurfaceLease;

public class SafeUpdater implements BooleanListener {
    public final AxisBase owner;

    @Override
    public void onChanged(boolean current, boolean next) {
        AxisBase owner = this.owner;
        SurfaceLease lease = new SurfaceLease(owner);
        try {
            owner.updateBinding(next);
            owner.invalidate(true);
        } finally {
            lease.dispose();
        }
    }

    public SafeUpdater(AxisBase owner) {
        this.owner = owner;
    }
}
