/*
 * Empty marker interface declaring no methods; implementing it only tags a type.
 */
package app.galratix.chart;

public interface Marker {
}
