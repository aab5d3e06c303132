package app.table.list;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * Moves the list back to its first row, either smoothly or at once.
 */
public class ScrollToTopTask implements Runnable {
    public final TableBaseView view;
    public final boolean scrollToTop;

    public ScrollToTopTask(TableBaseView view, boolean smooth) {
        super();
        this.view = view;
        this.scrollToTop = smooth;
    }

    @Override
    public void run() {
        if (scrollToTop) {
            this.view.listViews.listView.smoothScrollToPosition(0);
        } else if (this.view.listViews.listView.getCount() > 0) {
            this.view.listViews.listView.setSelection(0);
        }
    }
}
