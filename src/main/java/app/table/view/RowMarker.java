/*
 * Marker interface with no methods; SectionedAdapter implements it.
 */
package app.table.view;

public interface RowMarker {
}
