/*
 * Scroll listener that does three jobs on each scroll. It fades and slides the floating button by
 * the scroll delta, keeps emptyView showing the current group and pushed up by the next group's
 * row, and arms or starts load-more when the last row and loading footer are visible. lastY
 * carries the previous scrollY between calls. table.lastPosition, visibleRowCount, pending and
 * _loadState are shared with the table and ClearLoadingTask.
 */
package app.table.list;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import app.base.ListScrollListener;
import app.format.StockHelper;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** 表格控件滚动监听 */
public class TableScrollListener implements ListScrollListener {

	/**
	 * While lastY is 0 the button is not moved, so the call after one with scrollY 0 only records
	 * the new value.
	 */
	public float lastY;
	public final TableBaseView table;

	public TableScrollListener(TableBaseView table) {
		this.table = table;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {
		if (table.views.button.isEnabled()) {
			if (lastY != 0) {
				// 控制浮动按钮的显示和隐藏
				float f;
				// At the last row or during a refresh, the table places the button itself.
				if (table.views.listView.getLastVisiblePosition() == table.views.listView.getCount() - 1)
					table.positionLatestButton();
				else if (table.refreshing)
					table.positionLatestButton();
				else {
					float btnUp  = StockHelper.dpToPx(20);
					float btnDown  = StockHelper.dpToPx(-10) - table.views.button.getMeasuredHeight();
					// Each pixel scrolled down lowers alpha by 0.01 and raises the button by half
					// a pixel. Example: lastY 100, scrollY 120, alpha 0.5, y 10 gives alpha 0.3
					// and y 0, which is then kept between btnDown and btnUp.
					float alpha = table.views.button.getAlpha() - 0.01f * (scrollY - lastY);
					float buttonY = table.views.button.getY() - (scrollY - lastY) / 2;
					if (buttonY > btnUp)
						buttonY = btnUp;
					else if (buttonY < btnDown) buttonY = btnDown;
					// Scrolling down only floors alpha at 0, while scrolling up also caps it at
					// 0.8. A scrollY of 0 or less makes the button transparent, and at exactly 0
					// it is parked at btnDown.
					f = scrollY > 0 ? (scrollY - lastY > 0 ? Math.max(alpha > 0 ? alpha : 0, 0f) : Math.min(alpha > 0 ? alpha : 0, 0.8f)) : 0f;
					alpha = f;
					f = scrollY != 0 ? buttonY : btnDown;
					table.views.button.setY(f);
					table.views.button.setAlpha(alpha);
				}
			}
			lastY = scrollY;
		}

		// 头部浮动
		if (table.isShown() && table.adpTable != null) {
			// A non-zero yDiff means the first visible position changed since the last update.
			int yDiff = firstVisibleItem - table.lastPosition;
			int group = table.adpTable.groupOfPosition(firstVisibleItem);
			int nextGroup = table.adpTable.groupOfPosition(firstVisibleItem + 1);
			// A group of -1, past all groups, skips the pinned-view work and leaves lastPosition
			// unchanged.
			if (group >= 0) {
				// 找到下一组在可见区域中的偏移
				int i = 1;
				// Probes later positions until one falls in another group or past the end (-1).
				// The final i is that position's offset from firstVisibleItem, and so its child
				// index in view.
				while (group == nextGroup)
					nextGroup = table.adpTable.groupOfPosition(firstVisibleItem + ++i);

				// The pinned row is refilled when the first position moved, when no loading view
				// is shown, or when the row holder's selection was reset. During a pending layout,
				// the refill is posted to a new Handler instead of run directly.
				if (yDiff != 0
						|| table.views.loadingView == null
						|| table.rowHolder != null && table.rowHolder.selectedRow == Integer.MIN_VALUE) {
					if (table.isLayoutRequested()) {
						RefreshPositionTask r = new RefreshPositionTask(this, group);
						new Handler().post(r);
					} else
						TableBaseView.fillRow(table, table.adpTable, group);
				}

				// With no following group, emptyView is returned to y 0 only if it is displaced.
				if (nextGroup < 0) { // 没有下组
					if (table.views.emptyView.getY() != 0.0f)
						table._activity.runOnUiThread(new ResetOffsetTask(this));
				} else { // 有下组
					View headerView = view.getChildAt(i);
					if (headerView != null) {
						float offsetY = headerView.getY();
						// Falls back to the measured height before the first layout. If both
						// heights are 0, nothing moves.
						int yMax = table.views.emptyView.getHeight() != 0
								? table.views.emptyView.getHeight()
								: table.views.emptyView.getMeasuredHeight();
						if (yMax != 0) {
							// A next row closer than emptyView's height pushes it up. For example,
							// height 50 and row at 30 give y -20.
							if (offsetY < yMax)
								table._activity.runOnUiThread(new AnimateOffsetTask(this, offsetY, yMax));
							else table._activity.runOnUiThread(new ResetTopTask(this));
						}
					}
				}
				// Stored so the next call's yDiff is measured from this position.
				table.lastPosition = firstVisibleItem;
			}
		}

		// 以下为自动加载更多
		// 记录表格的总数据条数
		table.visibleRowCount = totalItemCount;
		// While a load is pending, the load state is left untouched.
		if (table.pending) return; // 已经在加载更多了
		//ListView列表第一条数据的position
		int firstVPos = table.views.listView.getFirstVisiblePosition();
		//ListView列表最后一条数据的position
		int lastVPos = table.views.listView.getLastVisiblePosition();
		// Near the top, within the first two positions, the previous _loadState is kept. Further
		// down it becomes ReleaseToLoadingMore only when the last row is visible and the loading
		// footer group is attached.
		if (firstVPos >= 2) {
			if (lastVPos == table.visibleRowCount - 1 && table.footerViews.contains(table.views.dynamicColsGroup))
				table._loadState = LoadMoreState.ReleaseToLoadingMore;
			else
				table._loadState = LoadMoreState.None;
		}
		table.updateLoadState(table._loadState);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// firstVisibleRow holds the scroll state constant here, not a row index.
		table.firstVisibleRow = scrollState;
		//ListView列表第一条数据的position
		int firstVPos = table.views.listView.getFirstVisiblePosition();
		//ListView列表最后一条数据的position
		int lastVPos = table.views.listView.getLastVisiblePosition();

		// 加载中或滚动中时可见
		if (table.pending
				|| table.firstVisibleRow != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// While loading or scrolling, the loading footer group stays visible and the rest is
			// skipped.
			table.views.dynamicColsGroup.setVisibility(View.VISIBLE);
			return;
		}
		// 自动加载更多功能
		if ((firstVPos < 2 || (lastVPos > 2 && lastVPos == table.visibleRowCount - 1))
				&& table.views != null
				&& table.views.listView != null) {
			//ListView列表第一条数据的position
			int newFirstVPos = table.views.listView.getFirstVisiblePosition();
			//ListView列表最后一条数据的position
			int newLastPos = table.views.listView.getLastVisiblePosition();
			// Requires the list to be past its first two rows, with its last row visible and the
			// footer attached.
			if (newFirstVPos >= 2 && newLastPos > 2 && newLastPos == table.visibleRowCount - 1
					&& table.footerViews.contains(table.views.dynamicColsGroup)) {
				if (table.loadMoreEnabled && !table.pending) {
					// pending is set before onLoadMore, so later scroll callbacks cannot start a
					// second load until ClearLoadingTask clears it.
					table.pending = true;
					table._loadState = LoadMoreState.LoadingMore;
					table.updateLoadState(LoadMoreState.LoadingMore);
					// 加载更多
					if (table.pullListener != null)
						table.pullListener.onLoadMore();
				}
			}
		}

		// 列头固定
		if (lastVPos > TableBaseView.minRowOf(table))
			table.removeFooter(table.views.lockColsGroup);
		else
			table.addFooter(table.views.lockColsGroup);
		// Once idle and not loading, the loading footer group is hidden again.
		table.views.dynamicColsGroup.setVisibility(View.INVISIBLE);
	}

}
