/*
 * Declares three constants; ordinals 0, 1, 2 follow declaration order.
 */
package app.chart;

public enum AxisDirection {
    XDirection,
    YDirection,

    XyDirection
}
