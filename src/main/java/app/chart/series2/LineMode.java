/*
 * Chooses how a line series joins its points.
 */
package app.chart.series2;

public enum LineMode {
    ClosedLines,
    Gaps
}
