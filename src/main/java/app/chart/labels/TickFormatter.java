package app.chart.labels;

import chart.axis2.Axis;

/**
 * A representation of a class responsible for formatting labels
 */
public interface TickFormatter
{
    CharSequence formatTick(Comparable coordinate);

    void updateFormat(Axis axis);

    /**
     * lockObject carries a point metadata tag for formatters that use it.
     */
    CharSequence formatWithObj(Comparable coordinate, Object lockObject);
}
