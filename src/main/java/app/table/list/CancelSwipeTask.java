/*
 * Posted by TableBaseAdapter.notifyDataSetChanged 50 ms after rows are present. It sends the
 * refresh layout a synthetic touch-down, then clears the adapter's reference so that later
 * notifies schedule nothing until a layout is handed over again.
 */
package app.table.list;

import android.os.SystemClock;
import android.view.MotionEvent;

/** 关闭表格下拉刷新状态 */
public class CancelSwipeTask implements Runnable {

	/** 数据适配器 */
	public final TableBaseAdapter owner;
	public CancelSwipeTask(TableBaseAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.refreshLayout != null) {
			// 向下拉刷新控件发送一次模拟的按下事件
			long now = SystemClock.uptimeMillis();
			owner.refreshLayout.onInterceptTouchEvent(
					MotionEvent.obtain(now, 100L + now, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0));
			owner.refreshLayout = null;
		}
	}

}
