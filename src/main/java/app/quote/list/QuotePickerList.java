/*
 * Provides the two-column pair picker shown in TabMode's popup dialog. The left column lists
 * groups. The right column lists the entries of the selected group, fetched from the TabMode's
 * infoSession by the group's short code. Selection is tracked by object identity in selectedLeft
 * and selectedRight, and the two are kept matched through the shared delay code. Confirm and
 * cancel report back by casting listener to TabMode.
 */
package app.quote.list;

import android.content.Context;
import android.view.View;

import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.market.model.QuoteDisplay;
import app.config.SessionState;

import java.util.ArrayList;
import java.util.Iterator;

public class QuotePickerList extends SelectLayout {
	/**
	 * Group entries; findItemByCode searches them by their delay code.
	 */
	public final ArrayList leftItems = new ArrayList();

	/**
	 * Entries of the selected left group, refilled on each new left selection.
	 */
	public final ArrayList rightItems = new ArrayList();

	/**
	 * Every callback casts this to TabMode.
	 */
	public PickerListener listener = null;

	/**
	 * Passed to QuoteDisplay.format when the right-hand labels are drawn.
	 */
	public boolean showPercent = false;

	/**
	 * Enabled state is a reference comparison with these, so only the chosen item in each column
	 * shows as enabled.
	 */
	public QuoteDisplay selectedLeft = null;
	public QuoteDisplay selectedRight = null;

	/**
	 * Ratio handed to SelectLayout for the left column's share of the width.
	 */
	@Override
	public float getLeftWidthRatio() {
		return 0.4F;
	}

	@Override
	public int getLeftSize() {
		return leftItems.size();
	}

	/**
	 * Linear scan that returns the first group with a matching delay code, or null when none
	 * matches.
	 */
	public final QuoteDisplay findItemByCode(short code) {
		for (Iterator iterator = leftItems.iterator(); iterator.hasNext();) {
			QuoteDisplay display = (QuoteDisplay)iterator.next();
			if (display.delay == code) {
				return display;
			}
		}
		return null;
	}

	/**
	 * Out-of-range keys give an empty label rather than throwing.
	 */
	@Override
	public String getLeftItemText(int key) {
		if (key < 0 || key >= leftItems.size())
			return "";
		else
			return ((QuoteDisplay)leftItems.get(key)).attributes.get(settings.language);
	}

	@Override
	public int getRightSize() {
		return rightItems.size();
	}

	@Override
	public String getRightItemText(int key) {
		if (key < 0 || key >= rightItems.size())
			return "";
		else
			return ((QuoteDisplay)rightItems.get(key)).format(settings.language, showPercent);
	}

	@Override
	public boolean isLeftItemEnabled(int key) {
		return key >= 0 && key < leftItems.size() && selectedLeft == leftItems.get(key);
	}

	@Override
	public boolean isRightItemEnabled(int key) {
		return key >= 0 && key < rightItems.size() && selectedRight == rightItems.get(key);
	}

	@Override
	public void onCancelClick(View view) {
		if (listener != null) {
			((TabMode) listener).dismissDialog();
		}
	}

	/**
	 * With no right item selected, nothing happens and the dialog stays open.
	 */
	@Override
	public void onConfirmClick(View view) {
		if (listener != null) {
			QuoteDisplay display = selectedRight;
			TabMode pickerListener = (TabMode) listener;

			if (null != display) {
				boolean pair;
				pair = display.equals(pickerListener.currentPair);
				// Applies the pick when the network is ready or when it differs from the current
				// pair. When the network is not ready and the same pair is chosen, nothing
				// reloads, but the dialog still closes.
				if (pickerListener.isNetworkReady() || !pair) {
					pickerListener.currentPair = display;
					pickerListener.updateRankLabels();
					QuoteDisplay currentPair = pickerListener.currentPair;
					String s = currentPair != null ? currentPair.code : "";
					// Page listeners are told of the change only when the network is ready; the
					// pair is loaded either way.
					if (pickerListener.isNetworkReady()) {
						pickerListener.notifyPageChanged(false);
					}
					pickerListener.loadPair(s);
				}
				pickerListener.dismissDialog();
			}
		}
	}

	/**
	 * Ignores out-of-range positions and a repeat tap on the group already selected.
	 */
	@Override
	public void onLeftItemSelected(int position) {
		if (position >= 0 && position < leftItems.size()) {
			if (leftItems.get(position) != selectedLeft) {
				ArrayList items;
				selectedLeft = (QuoteDisplay)leftItems.get(position);
				short group = selectedLeft.delay;
				SessionState store = ((TabMode) listener).infoSession;
				// The right list is fetched only when a session exists and the code is positive;
				// otherwise it ends up empty.
				if (store != null && group > 0) {
					items = store.getGroupsByShort(group);
				} else {
					items = null;
				}
				if (items == null) {
					items = new ArrayList();
				}
				rightItems.clear();
				rightItems.addAll(items);
				// When the new group has no entries, selectedRight keeps its previous value.
				if (items.size() > 0) {
					selectedRight = (QuoteDisplay)items.get(0);
				}
			}
		}
	}

	@Override
	public void onRightItemSelected(int position) {
		if (position >= 0 && position < rightItems.size()) {
			selectedRight = (QuoteDisplay)rightItems.get(position);
			// Moves the left selection to the group whose code matches, or to null if none
			// matches.
			selectedLeft = findItemByCode(selectedRight.delay);
		}
	}

	/**
	 * A given quote selects its group by code and itself. With no quote, the first item of each
	 * column is used, but only if both columns have items; otherwise both selections clear. The
	 * adapters are refreshed afterwards.
	 */
	public void setSelectedItem(QuoteDisplay quote) {
		if (null != quote) {
			selectedLeft = findItemByCode(quote.delay);
		} else if (leftItems.size() > 0 && rightItems.size() > 0) {
			selectedLeft = (QuoteDisplay)leftItems.get(0);
			quote = (QuoteDisplay)rightItems.get(0);
		} else {
			selectedLeft = null;
			quote = null;
		}
		selectedRight = quote;
		refreshAdapters();
	}

	public QuotePickerList(Context context) {
		super(context);
		setMode(SelectMode.Double);
	}
}
