/*
 * Relays horizontal scroll events from a header's scroll view to the adapter set as that header's
 * callback. The adapter then scrolls the column helper and every visible row to the same offset.
 * End-of-scroll events are ignored.
 */
package app.table.list;

import app.base.HScrollListener;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

/** 水平滚动事件的信使对象 */
public class HorizontalScrollRelay implements HScrollListener {

	/** 实际实现控件 */
	public final TableHeader owner;

	/**
	 * 水平滚动的响应对象
	 * @param owner 该表格帮助类
	 */
	public HorizontalScrollRelay(TableHeader owner) {
		this.owner = owner;
	}

	@Override
	public void onScrolling(CustHorizontalScrollView scrollView, int scrollX, int oldScrollX) {
		// The callback is set by TableBaseAdapter.getView or setColumnHelper and is cast to
		// TableBaseAdapter here.
		if (owner.callback != null) {
			((TableBaseAdapter)owner.callback).onHorizontalScroll2(scrollView);
		}
	}

	@Override
	public void onScrollEnd(CustHorizontalScrollView scrollView, int scrollX) {}

}
