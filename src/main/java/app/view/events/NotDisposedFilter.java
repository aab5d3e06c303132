/*
 * Predicate accepting an axis only when its marker is hidden and its update mode is Never.
 */
package app.view.events;

import chart.axis2.Axis;
import chart.axis2.PlotElement;
import chart.axis2.UpdateMode;
import core.functional.Predicate;

public final class NotDisposedFilter implements Predicate {

    @Override
    public boolean test(Object o) {
        PlotElement a = (Axis)o;
        return !a.isMarkerVisible() && a.getUpdateInfo() == UpdateMode.Never;
    }
}
