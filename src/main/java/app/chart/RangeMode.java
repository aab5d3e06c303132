/*
 * Declares three constants with ordinals 0 to 2 in declaration order.
 */
package app.chart;

public enum RangeMode {
    MaximumRange,

    DataRange,

    VisibleRangeLimit
}
