/*
 * Pixel positions of major and minor ticks as float lists; clear empties both by zeroing their
 * sizes.
 */
package app.chart.axis.tickset;

import core.collections.FloatList;
import core.observable.Clearable;

public final class TickDataSet implements Clearable {
    public final FloatList majorTicks = new FloatList();
    public final FloatList minorTicks = new FloatList();

    @Override
    public void clear() {
        majorTicks.size = 0;
        minorTicks.size = 0;
    }
}
