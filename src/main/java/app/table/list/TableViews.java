/*
 * Plain holder of references to a table's header, content, footer, scroll, empty and loading
 * views, with no behaviour of its own.
 */
package app.table.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public class TableViews {

	public View emptyView;

	/** 表头容器 */
	public ViewGroup container;

	public View loadingView;

	public View loadingFooter;

	public RelativeLayout header, content, footer;

	/** 滚动视图对象 */
	public CustHorizontalScrollView scrollView;

}
