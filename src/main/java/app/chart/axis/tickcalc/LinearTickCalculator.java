/*
 * Fills major and minor tick values across rangeMin to rangeMax, using the majorDelta and
 * minorDelta that isValidRange stored. Both fill calls also receive majorDelta as their last
 * argument.
 */
package app.chart.axis.tickcalc;

import app.chart.ticks.TickScaleHolder;
import core.collections.DoubleList;
import app.compat.StringUtils;

/**
 *
 *两点之间的刻度计算
 */
public class LinearTickCalculator extends TickCalculator {
    /**
     * Creates TickScaleHolder.instance lazily and reuses it while it is non-null, so calculators
     * built later share one holder.
     */
    private static TickScaleHolder scale() {
        TickScaleHolder h = TickScaleHolder.instance;
        if (h == null) {
            h = new TickScaleHolder();
            TickScaleHolder.instance = h;
        }

        return h;
    }

    public LinearTickCalculator() {
        super(scale());
    }

    @Override
    //majorList:主刻度的坐标或index,minorTicks:次要刻度的坐标或index
    public void fillTicks(DoubleList minorList, DoubleList majorList) {
        StringUtils.fillTicks(majorList, this.rangeMin, this.rangeMax, this.majorDelta, this.majorDelta);
        StringUtils.fillTicks(minorList, this.rangeMin, this.rangeMax, this.minorDelta, this.majorDelta);
    }
}
