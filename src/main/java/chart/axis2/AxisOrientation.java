/*
 * Axis orientation choices: horizontal, vertical, vertical flipped, or Auto.
 */
package chart.axis2;

public enum AxisOrientation {
    Horizontal,
    Vertical,
    VerticalFlipped,
    Auto
}
