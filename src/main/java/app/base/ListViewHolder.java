/*
 * Plain public-field holder for the widgets of a swipe-to-refresh list screen. It has no logic,
 * and each field stays null until some code assigns it.
 */
package app.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;

public class ListViewHolder {
    public CustSwipeRefreshLayout refreshLayout;
    public ViewGroup headerContainer;
    public ViewGroup footerContainer;
    public Button refreshButton;
    public RelativeLayout layout;
    public CustListView listView;
    public View emptyView;
    public ImageView imageView;
}
