package app.table.list;

import android.view.View;
import android.view.ViewGroup;

/**
 * Runs once after the list lays out the refreshed rows: new rows start unscrolled, so each visible
 * row is moved to the adapter's horizontal offset.
 */
public class ClientInfoViews implements View.OnLayoutChangeListener {
	public final RefreshDataTask task;

	public ClientInfoViews(RefreshDataTask task) {
		this.task = task;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		v.removeOnLayoutChangeListener(this);
		int scrollX = task.owner.scrollX;
		// -1 marks that no horizontal scroll has been received yet.
		if (scrollX < 0 || !(v instanceof ViewGroup)) {
			return;
		}
		ViewGroup list = (ViewGroup) v;
		for (int i = 0; i < list.getChildCount(); i++) {
			Object tag = list.getChildAt(i).getTag();
			if (tag instanceof TableHeader) {
				((TableHeader) tag).scrollToX(scrollX);
			} else if (tag instanceof TableBase) {
				((TableBase) tag).scrollTo(scrollX);
			}
		}
	}
}
