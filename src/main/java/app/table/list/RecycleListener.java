/*
 * Recycler listener that accepts a table but keeps no reference to it. It does nothing when list
 * rows move to the scrap heap.
 */
package app.table.list;

import android.view.View;
import android.widget.AbsListView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** 列表项回收监听，不做处理 */
public class RecycleListener implements AbsListView.RecyclerListener {

	public RecycleListener(TableBaseView table) {}

	@Override
	public void onMovedToScrapHeap(View view) {

	}

}
