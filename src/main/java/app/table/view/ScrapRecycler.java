/*
 * List recycler listener that takes a table view but keeps no state and takes no action when a row
 * view moves to the scrap heap.
 */
package app.table.view;

import android.view.View;
import android.widget.AbsListView;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public class ScrapRecycler implements AbsListView.RecyclerListener {
	public ScrapRecycler(TCTableBaseView t) {
	}

	public void onMovedToScrapHeap(View view) {
	}
}
