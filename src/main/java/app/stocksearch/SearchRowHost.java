/*
 * Marker interface, with no methods, for a search row's host.
 */
package app.stocksearch;

public interface SearchRowHost {
}
