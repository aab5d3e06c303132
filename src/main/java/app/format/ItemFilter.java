/*
 * Predicate interface that decides whether a single item passes a filter.
 */
package app.format;

public interface ItemFilter {

    boolean accept(Object item);
}
