/*
 * Applies a row's layout on the UI thread: the market tag is hidden for extended rows, and the
 * name label's left margin is set to the given pixel value.
 */
package app.watchlist;

import android.view.View;
import android.widget.RelativeLayout;

public class RowMarginTask implements Runnable {
	@Override
	public void run() {
		if (row.views.exchangeText != null) {
			row.views.exchangeText.setVisibility(row.extended ? View.GONE : View.VISIBLE);
		}

		if (row.views.nameText != null) {
			// The cast requires the name label's parent to be a RelativeLayout; any other parent
			// throws a ClassCastException here.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) row.views.nameText.getLayoutParams();
			layoutParams.leftMargin = margin;
			row.views.nameText.setLayoutParams(layoutParams);
		}
	}

	public final WatchlistRow row;
	public final int margin;

	public RowMarginTask(WatchlistRow row, int margin) {
		this.row = row;
		this.margin = margin;
	}
}
