/*
 * Holds what TickCalculator.refreshAxis computes: major and minor tick values, a divisor score per
 * major tick, and whether the first major tick has an even step index.
 */
package app.chart.axis.tickcalc;

import core.collections.DoubleList;
import core.collections.IntList;
import core.observable.Clearable;

public final class TickBuffers implements Clearable {
    //主刻度
    public final DoubleList majorTicks = new DoubleList();
    //次级刻度
    public final DoubleList minorTicks = new DoubleList();
    public final IntList tickCounts = new IntList();
    public boolean majorAligned;

    @Override
    public void clear() {
        majorTicks.size = 0;
        minorTicks.size = 0;
        tickCounts.size = 0;
        majorAligned = true;
    }
}
