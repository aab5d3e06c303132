package app.chart.labels;

import chart.axis.AxisModifier;

import java.util.List;

/**
 * Provides labels to an XAxis or YAxis
 */
public interface LabelSource extends AxisModifier
{
    /**
     * Formats a data value for a label, as opposed to a tick coordinate.
     */
    CharSequence formatValue(Comparable dataValue);

    CharSequence formatTick(Comparable coordinate);

    /**
     * A list of Labels for the given scale
     */
    List getLabels();
}
