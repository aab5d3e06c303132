/*
 * Scroll callbacks for list views; onScroll also receives the current scroll state.
 */
package app.base;

import android.widget.AbsListView;

public interface ListScrollListener {
    void onScrollStateChanged(AbsListView view, int scrollState);
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                  int totalItemCount, int scrollState);
}
