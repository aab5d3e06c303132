/*
 * Holds a draw-flag constant of 0, assigned in a static initializer and read by RibbonSeries.
 */
package app.chart.series2;

public final class RenderDefaults {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
