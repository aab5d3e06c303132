/*
 * Exposes an axis and lets callers push a cursor value and the show-format flag to it.
 */
package chart.axis2;

import core.observable.Clearable;

public interface AxisProvider extends Clearable {

    Axis getAxis();

    void setShowFormatCursorLabel(boolean value);

    void setCursorValue(Comparable value);
}
