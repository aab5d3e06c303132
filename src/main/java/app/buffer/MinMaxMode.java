/*
 * Three modes: minimum and maximum together, maximum only, or minimum only.
 */
package app.buffer;

public enum MinMaxMode {
    MinMax,
    Max,
    Min;

    private MinMaxMode() {
    }
}
