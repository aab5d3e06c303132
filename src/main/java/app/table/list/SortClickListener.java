/*
 * Click handler for one column's sort icon. It reads the icon's current tag to choose the new
 * order, then resets every header icon so only the clicked one shows that order. Finally it
 * reports the column's sort key, index and order to the host table's pullListener.
 */
package app.table.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.field.DataKey;
import app.field.SortOrder;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** 排序按钮事件 */
public class SortClickListener implements View.OnClickListener {

	public final TableHeader helper;

	public final ImageView sortIcon;

	/** 栏目数据 */
	public final CellData columnInfo;

	/** 栏目编号 */
	public final int columnIndex;
	public SortClickListener(TableHeader helper,
			ImageView sortIcon, CellData columnInfo, int columnIndex) {
		this.helper = helper;
		this.sortIcon = sortIcon;
		this.columnInfo = columnInfo;
		this.columnIndex = columnIndex;

	}

	@Override
	public void onClick(View v) {
		SortOrder sortOrder = SortOrder.None;

		// The icon's tag must be an Integer. 0 becomes Ascending, 1 becomes Descending, and any
		// other value falls through to None.
		switch ((Integer)sortIcon.getTag()) {
		case 0:
			sortOrder = SortOrder.Ascending;
			break;
		case 1:
			sortOrder = SortOrder.Descending;
			break;
		default:
		}

		SortOrder f; ImageView iv;
		// Every icon in columnViews is redrawn and all but the clicked one get None, so at most
		// one column shows a direction.
		for (int i = 0; i < helper.columnViews.size(); i++) {
			iv = (ImageView) helper.columnViews.get(i);
			f = iv == sortIcon ? sortOrder : SortOrder.None;
			helper.setSortIcon(iv, f);
		}

		// The listener is reached through the adapter's tableHost cast to TableBaseView. If the
		// callback, host or listener is missing, the icons still change but no sort request is
		// sent.
		if (helper.callback != null) { // 通知触发事件
			TableBaseAdapter owner = (TableBaseAdapter)helper.callback;
			// 获取所属列组件
			ViewGroup headerGroup = helper.views.container;
			DataKey columnSortKey = columnInfo.sortKey;
			int columnIndex = this.columnIndex;
			if (owner.tableHost != null) {
				TableBaseView host = (TableBaseView)owner.tableHost;
				TableEventListener callback = host.pullListener;
				if (callback != null)
					callback.onSortRequested(headerGroup, columnSortKey, columnIndex, sortOrder);
			}
		}
	}

}
