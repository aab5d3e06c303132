/*
 * Holds a table's list view, swipe refresh layout, container and optional empty-state view, so
 * that the runnables and the adapter can reach them.
 */
package app.table.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

public class TableLayoutHolder {
    public TCCustListView listView;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout container;
    /**
     * Null when no empty placeholder is recorded; SectionedAdapter clears it together with the
     * container's children.
     */
    public View emptyView = null;
}
