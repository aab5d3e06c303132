/*
 * Names the sort directions Ascending and Descending, plus None and Same.
 */
package app.field;

public enum SortOrder {
    None,
    Ascending,
    Descending,
    Same;
}
