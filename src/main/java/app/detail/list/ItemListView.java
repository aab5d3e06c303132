/*
 * Single-column picker of day labels for the chart dialog: only the left column holds items, and
 * the right column reports none. A tap records selectedIndex, and confirm copies it into the
 * owner's dayIndex and reloads that day's data. Cancel does nothing. setItems and setSelectedItem
 * change the backing state and then call refreshAdapters, so the shown rows follow the new state.
 */
package app.detail.list;

import android.content.Context;
import android.view.View;

import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.format.StockHelper;

import java.util.ArrayList;

public class ItemListView extends SelectLayout {
	public ItemSelectionListener listener = null;
	public final ArrayList items = new ArrayList();
	/**
	 * Row chosen by the user; only this row reports enabled, and onConfirmClick reads it.
	 */
	public int selectedIndex = 0;

	@Override
	public int getLeftSize() {
		return items.size();
	}

	@Override
	public int getRightSize() {
		return 0;
	}

	@Override
	public String getLeftItemText(int position) {
		// An out-of-range position yields an empty string instead of throwing.
		return (position >= 0 && position < items.size()) ? (String) items
				.get(position) : "";
	}

	@Override
	public String getRightItemText(int position) {
		return "";
	}

	@Override
	public float getLeftWidthRatio() {
		return 1.0f;
	}

	@Override
	public boolean isLeftItemEnabled(int position) {
		synchronized (items) {
			return position >= 0 && position <= items.size()
					&& selectedIndex == position;
		}
	}

	@Override
	public boolean isRightItemEnabled(int position) {
		return false;
	}

	@Override
	public void onLeftItemSelected(int position) {
		// A tap outside the list keeps the previous selection.
		if (position >= 0 && position < items.size()) {
			selectedIndex = position;
		}
	}

	@Override
	public void onRightItemSelected(int position) {

	}

	@Override
	public void onConfirmClick(View view) {
		if (listener != null) {
			final int index = selectedIndex;
			// The listener is always the owning TLogFragment.
			final TLogFragment owner = (TLogFragment) listener;
			// Only a valid index that differs from the current day triggers a reload; confirming
			// the same day just closes the dialog.
			if (index >= 0 && index < owner.dayLabels.size()
					&& owner.dayIndex != index) {
				owner.dayIndex = index;
				// Old logs are cleared first, then the selector and the quote source are refreshed
				// for the new day.
				owner.prevQuote.clearLogs();
				owner.updateDaySelector();
				owner.refreshQuoteSource();
				// Past days need history: requestHistory(true) is issued, and
				// requestHistory(false) follows only if hasHistoryData still reports none.
				if (!owner.isTodaySelected()) {
					owner.requestHistory(true);
					if (!owner.hasHistoryData()) {
						owner.requestHistory(false);
					}
				}
			}
			// The dialog is closed on every confirm, whether or not the day changed, and the close
			// runs on the UI thread.
			StockHelper.runOnUiThread(new DismissDialogTask(owner), owner.activity);
		}
	}

	@Override
	public void onCancelClick(View view) {

	}

	public void setItems(ArrayList items) {
		// The copy runs under the same lock that isLeftItemEnabled takes, and refreshAdapters runs
		// after the lock is released. Null or empty input leaves the list empty.
		synchronized (this.items) {
			this.items.clear();
			if (items != null && items.size() > 0)
				this.items.addAll(items);
		}
		refreshAdapters();
	}

	public void setSelectedItem(int index) {
		this.selectedIndex = index;
		refreshAdapters();
	}

	public ItemListView(Context context) {
		super(context);
		setMode(SelectMode.Single);
	}
}
