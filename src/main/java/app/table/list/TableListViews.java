/*
 * A plain holder for a table list's views: the custom list view, a button, the column groups, the
 * indicator image, the loading and empty views, and the swipe-refresh layout. Every field is
 * public and starts null.
 */
package app.table.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;

public class TableListViews {
    public CustListView listView;
    public Button button;
    public ViewGroup lockColsGroup;
    public ViewGroup dynamicColsGroup;
    public ImageView indicatorImage;
    public View loadingView;
    public RelativeLayout emptyView;
    public CustSwipeRefreshLayout refreshLayout;
}
