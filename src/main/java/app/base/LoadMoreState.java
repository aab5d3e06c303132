/*
 * Load-more states: ready to release, loading in progress, or none.
 */
package app.base;

public enum LoadMoreState {
    ReleaseToLoadingMore,
    LoadingMore,
    None
}
