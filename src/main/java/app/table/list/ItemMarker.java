/*
 * An empty interface with no members. ScrollListener casts values of this type to
 * TableBaseAdapter.
 */
package app.table.list;

public interface ItemMarker {
}
