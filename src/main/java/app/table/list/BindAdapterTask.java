/*
 * Runnable that attaches the table's adapter to its list view once the views, the list view and
 * the adapter all exist. It passes the refresh layout to the adapter only while that layout is
 * enabled, so that the adapter's notifyDataSetChanged can later schedule a CancelSwipeTask.
 */
package app.table.list;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** 为表格列表绑定数据适配器 */
public class BindAdapterTask implements Runnable {

	/** 表格视图 */
	public final TableBaseView table;

	public BindAdapterTask(TableBaseView table) {
		this.table = table;
	}

    @Override
    public void run() {
    	if (table.views != null
    			&& table.views.listView != null
    			&& table.adpTable != null) {
    		table.views.listView.setAdapter(table.adpTable);
        	if (table.adpTable != null && table.views.refreshLayout.isEnabled())
        		table.adpTable.refreshLayout = table.views.refreshLayout;
    	}
    }

}
