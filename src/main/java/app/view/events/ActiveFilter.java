/*
 * Predicate that accepts a series only when it is highlighted; non-series arguments throw
 * ClassCastException.
 */
package app.view.events;

import app.chart.series2.RenderableSeries;
import core.functional.Predicate;

public final class ActiveFilter implements Predicate {

    @Override
    public boolean test(Object o) {
        return ((RenderableSeries)o).isHighlighted();
    }
}
