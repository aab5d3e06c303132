/*
 * Variant of TickCalculator whose range check rounds rangeMin down and rangeMax up to whole
 * numbers. It keeps the unrounded bounds in rangeMin2 and rangeMax2, and fillTicks steps across
 * those unrounded bounds rather than the rounded ones. It gets the shared TickScaleHolder the same
 * lazy way LinearTickCalculator does.
 */
package app.chart.axis.tickcalc;

import app.buffer.DataPoint;
import app.chart.ticks.TickScaleHolder;
import core.collections.DoubleList;
import app.compat.StringUtils;

public class LogTickCalculator extends TickCalculator {
    private static TickScaleHolder scale() {
        TickScaleHolder h = TickScaleHolder.instance;
        if (h == null) {
            h = new TickScaleHolder();
            TickScaleHolder.instance = h;
        }

        return h;
    }

    public LogTickCalculator() {
        super(scale());
    }

    public double rangeMin2;
    public double rangeMax2;

    @Override
    public boolean isValidRange(DataPoint range, Comparable minorDelta, Comparable majorDelta) {
        checkTickRange(range, minorDelta, majorDelta);

        this.minorDelta = StringUtils.toDouble(minorDelta);
        this.majorDelta = StringUtils.toDouble(majorDelta);
        this.rangeMin = Math.floor(rangeMin2 = range.getValue());
        this.rangeMax = Math.ceil(rangeMax2 = range.getY());
        return StringUtils.isFinite(this.minorDelta) && StringUtils.isFinite(this.rangeMax)
                && StringUtils.isFinite(this.rangeMin) && !(Double.compare(this.majorDelta, 1e-13) < 0);
    }

    @Override
    public void fillTicks(DoubleList minorList, DoubleList majorList) {
        StringUtils.fillTicks(majorList, this.rangeMin2, this.rangeMax2, this.majorDelta, this.majorDelta);
        StringUtils.fillTicks(minorList, this.rangeMin2, this.rangeMax2, this.minorDelta, this.majorDelta);
    }
}
