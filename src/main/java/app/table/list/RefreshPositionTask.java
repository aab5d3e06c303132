/*
 * Deferred refill of the table's pinned row for a group index. The scroll listener posts it when a
 * layout is pending, so fillRow runs after that layout pass rather than during it.
 */
package app.table.list;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** 刷新表头指定数据位置 */
public class RefreshPositionTask implements Runnable {

	/** 与表格绑定 */
	public final TableScrollListener host;

	/** 该条数据位置 */
	public final int position;
	public RefreshPositionTask(TableScrollListener host, int position) {
		this.host = host;
		this.position = position;
	}

	@Override
	public void run() {
		TableBaseView.fillRow(host.table, host.table.adpTable, position);
	}

}
