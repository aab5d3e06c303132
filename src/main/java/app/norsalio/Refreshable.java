/*
 * Marker interface with no methods for implementers to provide.
 */
package app.norsalio;

public interface Refreshable {
}
