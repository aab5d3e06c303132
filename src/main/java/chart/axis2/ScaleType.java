/*
 * Scale modes an axis can use; ChartView's axisScale starts at None.
 */
package chart.axis2;

public enum ScaleType {
    None,
    Normalized,
    E,
    LogarithmicBase
}
