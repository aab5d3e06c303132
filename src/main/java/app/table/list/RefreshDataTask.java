/*
 * Runs on the UI thread from scheduleDataRefresh. With rows present, it marks the adapter as
 * having data, attaches a ClientInfoViews layout listener and notifies a change. With zero rows,
 * it invalidates the data set instead.
 */
package app.table.list;

public class RefreshDataTask implements Runnable {

	/** 数据适配器 */
	public final TableBaseAdapter owner;
	public RefreshDataTask(TableBaseAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.getCount() > 0) {
			owner.hasData = true;
			if (owner.listView != null) {
				owner.listView.addOnLayoutChangeListener(new ClientInfoViews(this));
			}
			owner.notifyDataSetChanged();
		} else
			owner.notifyDataSetInvalidated();
	}

}
