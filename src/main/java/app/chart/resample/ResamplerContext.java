/*
 * Empty type that each resampler constructor here takes as an argument.
 */
package app.chart.resample;

public class ResamplerContext {
}
