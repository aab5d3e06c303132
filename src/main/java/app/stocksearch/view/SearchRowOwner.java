/*
 * Marker type with no members, implemented by SearchResultAdapter so a RowHolder can refer to its
 * owner.
 */
package app.stocksearch.view;

public interface SearchRowOwner {
}
