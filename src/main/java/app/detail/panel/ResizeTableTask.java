/*
 * Runnable that fits the owner's tLogTable to its measured size. It pins the layout height to the
 * current height and gives the adapter the width and height as its tile size. It then sets the row
 * count and reloads the layout. Adapter work is skipped when no adapter is set.
 */
package app.detail.panel;

import android.util.TypedValue;
import android.view.ViewGroup;

import app.table.list.TableBaseAdapter;

public class ResizeTableTask implements Runnable {
	public final QuoteVNView owner;

	@Override
	public void run() {
		if (owner.views.tLogTable == null)
			return;

		final TableBaseAdapter tableAdapter = owner.views.tLogTable
				.getAdapter();

		final ViewGroup.LayoutParams params = owner.views.tLogTable
				.getLayoutParams();

		if (params != null) {
			params.height = owner.views.tLogTable.getHeight();
		}

		if (tableAdapter != null) {
			final int width = owner.views.tLogTable.getWidth();
			final int height = owner.views.tLogTable.getHeight();
			final int rowHeight = 22;

			final float pointUnit = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 1,
					owner.appSettings.displayMetrics);
			// Converts the height from pixels to dp. For example, 660 px at density 2 gives 330
			// dp, so the non-compact count is 330 / 22 = 15 rows.
			final int maxRows = (int) (height / pointUnit);
			// Compact mode fixes the count: 8 for warrants, else 11 for futures, else 15. Only
			// non-compact mode uses the measured height.
			final int rowCount = (owner.compactMode && owner
					.isWarrant ? 8 : ((owner.compactMode && owner.isFutures) ? 11 : ((owner.compactMode) ? 15 : maxRows / rowHeight)));

			tableAdapter.setTileSize(width, height);
			owner.views.tLogTable.setTotalRow(rowCount);
			owner.views.tLogTable.reloadLayout();
		}
	}

	public ResizeTableTask(QuoteVNView owner) {
		this.owner = owner;
	}
}
