/*
 * Read-only access to the current CoordinateMode, implemented by CoordinateModeHolder.
 */
package app.chart.model;

public interface CoordinateModeProvider {
    CoordinateMode getMode();
}
