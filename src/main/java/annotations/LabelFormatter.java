/*
 * Turns an axis label provider into the text shown for a label.
 */
package annotations;

import chart.axis2.AxisLabelProvider;

public interface LabelFormatter {
    CharSequence format(AxisLabelProvider labelProvider);
}
