/*
 * Two-column picker whose left column lists category codes and whose right column lists the levels
 * of the selected category taken from SessionState. setLeftItems fills the left side and calls
 * selectItemByCode, which chooses a category and item and then calls loadRightItems. A left
 * selection reloads the right side and tries to keep a row with the same type and side. Confirm
 * reports the selected item's code through ItemListener, or closes the panel when nothing is
 * selected; cancel always closes.
 */
package app.equity.hk.quote;

import android.content.Context;
import android.view.View;

import app.config.SessionState;
import app.field.CardTier;
import app.field.DataKey;
import app.field.SortOrder;
import app.format.ValueFormat;
import app.market.model.Trade;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;

import java.util.ArrayList;

public class StockPairList extends SelectLayout {
	/**
	 * Category codes without duplicates, in input order; their text comes from ValueFormat.
	 */
	public final ArrayList<Short> leftItems = new ArrayList<>();
	public final ArrayList<Trade> rightItems = new ArrayList<>();

	public ItemListener itemListener = null;
	public SessionState quoteStore = SessionState.getInstance();
	/**
	 * Short.MIN_VALUE means no category is selected, and loadRightItems returns early on it.
	 */
	public short selectedCode = Short.MIN_VALUE;
	public Trade selectedItem = null;
	/**
	 * Passed into Trade.format for items that are not cancelled; set false here and not changed in
	 * this class.
	 */
	public boolean delayMarked = false;

	public StockPairList(Context context) {
		super(context);

		setMode(SelectMode.Double);

		this.delayMarked = false;
	}

	@Override
	public int getLeftSize() {
		return this.leftItems.size();
	}

	@Override
	public float getLeftWidthRatio() {
		// The left column takes 40% of the width.
		return 0.4F;
	}

	@Override
	public int getRightSize() {
		return this.rightItems.size();
	}

	@Override
	public String getLeftItemText(int itemIndex) {
		String itemText = "";

		if ((itemIndex >= 0) && (itemIndex < this.leftItems.size())) {
			itemText = ValueFormat.getTradingVenueName(this.leftItems.get(itemIndex), "");
		}

		return itemText;
	}

	@Override
	public String getRightItemText(int itemIndex) {
		String itemText = "";

		if ((itemIndex >= 0) && (itemIndex < this.rightItems.size())) {
			Trade item = this.rightItems.get(itemIndex);

			// A cancelled item is always formatted with false.
			itemText = item.format(this.settings.language,
					!item.cancelled && this.delayMarked);
		}

		return itemText;
	}

	@Override
	public boolean isLeftItemEnabled(int itemIndex) {
		// True only for the row whose code equals selectedCode; the boxed Short is unboxed, so
		// values are compared.
		return ((itemIndex >= 0) && (itemIndex < this.leftItems.size()) &&
				(this.leftItems.get(itemIndex) == this.selectedCode));
	}

	@Override
	public boolean isRightItemEnabled(int itemIndex) {
		// Compared by reference: only the very Trade object held in selectedItem matches.
		return ((itemIndex >= 0) && (itemIndex < this.rightItems.size()) &&
				(this.rightItems.get(itemIndex) == this.selectedItem));
	}

	@Override
	public void onRightItemSelected(int itemIndex) {
		if ((itemIndex >= 0) && (itemIndex < this.rightItems.size())) {
			this.selectedItem = this.rightItems.get(itemIndex);
		}
	}

	@Override
	public void onLeftItemSelected(int itemIndex) {
		if ((itemIndex >= 0) && (itemIndex < leftItems.size())) {
			this.selectedCode = this.leftItems.get(itemIndex);

			Trade selectedCtrl = this.selectedItem;
			SortOrder side = (selectedCtrl != null)
					? selectedCtrl.side : null;
			DataKey type = (selectedCtrl != null)
					? selectedCtrl.type : null;
			// When the previous item had a type and side, the last row with the same pair is
			// chosen, else row 0; e.g. pairs [(t,s),(u,s),(t,s)] with a previous (t,s) select row
			// 2.
			int rowIndex = 0;

			this.loadRightItems(this.selectedCode);

			if ((type != null) && (side != null)) {
				int count = 0;

				for (; rowIndex < this.rightItems.size(); ++rowIndex) {
					if ((this.rightItems.get(rowIndex).type == type) &&
							(this.rightItems.get(rowIndex).side == side)) {
						count = rowIndex;
					}
				}

				rowIndex = count;
			}

			// On an empty list row 0 is out of range and ignored, leaving the null that
			// loadRightItems set.
			onRightItemSelected(rowIndex);

			refreshAdapters();
		}
	}

	@Override
	public void onConfirmClick(View view) {
		// With no item selected, confirm behaves like cancel.
		if (this.selectedItem == null) {
			if (this.itemListener != null) {
				this.itemListener.onPanelClosed(this);
			}

			return;
		}

		if (this.itemListener != null) {
			this.itemListener.onItemPicked(this, this.selectedItem.code);
		}
	}

	// region Helpers Methods
	public final void loadRightItems(short typeCode) {
		if (typeCode == Short.MIN_VALUE) {
			return;
		}

		ArrayList<Trade> items = this.quoteStore.getLevelsByShort(this.selectedCode);

		synchronized (this.rightItems) {
			this.rightItems.clear();

			if ((items != null) && (items.size() > 0)) {
				for (Trade item : items) {
					// Duplicates are dropped by equals, keeping the first occurrence.
					if (!this.rightItems.contains(item)) {
						this.rightItems.add(item);
					}
				}
			}
		}

		// Keeps the previous selection if it is still listed, else falls back to the first row, or
		// null when the list is empty.
		if ((this.selectedItem == null) || !this.rightItems.contains(this.selectedItem)) {
			this.selectedItem = ((this.rightItems.size() > 0)
					? this.rightItems.get(0) : null);
		}
	}

	@Override
	public void applyTheme(CardTier themeData) {
		super.applyTheme(themeData);
	}

	@Override
	public void onCancelClick(View view) {
		if (this.itemListener != null) {
			this.itemListener.onPanelClosed(this);
		}
	}

	public void setLeftItems(ArrayList<Short> items, String code) {
		synchronized (this.leftItems) {
			this.leftItems.clear();

			if ((items != null) && (items.size() > 0)) {
				// Entries are read as Number and cast back to Short; duplicates are skipped.
				for (Number item : items) {
					if (!this.leftItems.contains(item)) {
						this.leftItems.add((Short) item);
					}
				}
			}
		}

		this.selectItemByCode(code);
	}

	public void selectItemByCode(String code) {
		// If the code's level belongs to a listed category, that category and level are selected;
		// otherwise the first category, or none for an empty list, and loadRightItems then picks
		// the first row.
		Trade item = this.quoteStore.findLevel(code, false);
		boolean isContained = (item != null)
				&& this.leftItems.contains(item.delay);

		this.selectedCode = (isContained)
				? item.delay : Short.MIN_VALUE;
		this.selectedItem = (!isContained) ? null : item;

		if (this.selectedCode == Short.MIN_VALUE) {
			this.selectedCode = (this.leftItems.size() > 0)
					? this.leftItems.get(0) : Short.MIN_VALUE;
		}

		this.loadRightItems(this.selectedCode);
	}
	// endregion
}
