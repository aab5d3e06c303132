/*
 * Empty interface; declares no methods or constants.
 */
package app.chart.resample;

public interface ResamplerMarker {
}
