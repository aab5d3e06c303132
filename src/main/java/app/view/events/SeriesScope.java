package app.view.events;

import core.observable.AbstractDisposable;
import core.observable.ModifierGroup;
import core.observable.SurfaceLease;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a lease on every element of the given lists while a render pass lays them out; closing
 * ends the leases without resuming the elements, like invalidateAxes does, so the pass does not
 * trigger another one.
 */
public class SeriesScope extends AbstractDisposable {
    public final ArrayList<SurfaceLease> leases = new ArrayList<>();

    public SeriesScope(List... lists) {
        for (List list : lists) {
            if (list == null)
                continue;
            for (int i = 0, count = list.size(); i < count; i++) {
                Object element = list.get(i);
                if (element instanceof ModifierGroup)
                    leases.add(new SurfaceLease((ModifierGroup) element));
            }
        }
    }

    @Override
    public void dispose() {
        for (int i = leases.size() - 1; i >= 0; i--) {
            SurfaceLease lease = leases.get(i);
            lease.registered = false;
            lease.dispose();
        }
        leases.clear();
    }
}
