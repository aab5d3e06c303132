/*
 * States of the load-more control: waiting for release to load, loading, or idle.
 */
package app.table.list;

public enum LoadMoreState {
    ReleaseToLoadingMore, LoadingMore, None;
}
