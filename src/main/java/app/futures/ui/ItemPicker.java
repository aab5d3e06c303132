/*
 * Single-select picker that lists Alias items in its left column and leaves the right column
 * empty. Tapping a row only records selectedItem. onConfirmClick applies that choice to the host
 * fragment, sends a new code request when the code differs, and dismisses the dialog.
 */
package app.futures.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.field.UrlKey;
import app.market.model.Alias;
import app.compat.StringUtils;

import java.util.ArrayList;

public class ItemPicker extends SelectLayout {
	
	/**
	 * List owned by the picker; setItems replaces its contents, never the reference.
	 */
	public final ArrayList items = new ArrayList();
	public ItemHost host = null;
	public Alias selectedItem = null;

	public ItemPicker(Context context) {
		super(context);
		setMode(SelectMode.Single);
	}

	/**
	 * A null argument just empties the list. The adapters refresh after each change so the rows
	 * redraw.
	 */
	public void setItems(ArrayList items) {
		this.items.clear();
		if (items == null) {
			items = new ArrayList();
		}
		this.items.addAll(items);
		refreshAdapters();
	}

	public void setSelectedItem(Alias item) {
		selectedItem = item;
		refreshAdapters();
	}

	@Override
	public int getLeftSize() {
		return items.size();
	}

	@Override
	public int getRightSize() {
		return 0;
	}

	@Override
	public float getLeftWidthRatio() {
		return 0.4f;
	}

	@Override
	public String getLeftItemText(int index) {
		if(index >= 0 && index < items.size()) {
			// The label comes from the alias attributes for the current settings language; an
			// out-of-range index gives an empty string.
			return ((Alias) items.get(index)).attributes.get(settings.language);
		}
		return "";
	}

	@Override
	public String getRightItemText(int index) {
		return "";
	}

	@Override
	public boolean isLeftItemEnabled(int index) {
		// Highlights only the row whose item is the very object held in selectedItem; an equal but
		// distinct Alias does not match.
		return index >= 0 && index < items.size() && selectedItem == items.get(index);
	}

	@Override
	public boolean isRightItemEnabled(int index) {
		return false;
	}

	@Override
	public void onCancelClick(View view) {
	}

	@Override
	public void onConfirmClick(View view) {
		if (host != null) {
			Alias item = selectedItem;
			// A host that is not a FuturesTableFragment throws ClassCastException here.
			FuturesTableFragment owner = (FuturesTableFragment) host;
			// A selection missing from groupList changes nothing, but the dialog below is still
			// dismissed.
			if (item != null && owner.groupList.contains(item)) {
				owner.selectedGroup = item;
				String code = item.name;
				//Reload only when a different code was picked
				if (!StringUtils.isEmpty(code) && !code.equals(owner.underlyingCode) && !code.equals(owner.searchText)) {
					owner.searchText = code;
					owner.setLoading(true);
					owner.sendCodeRequest(owner.searchText, UrlKey.Main);
				}
				// Runs whether or not a request was sent, for example when the code already loaded
				// is picked again.
				owner.updateRemark();
			}
			Dialog dialog = owner.panel.dialog;
			if (dialog != null && dialog.isShowing()) {
				owner.panel.dialog.dismiss();
			}
		}
	}

	@Override
	public void onLeftItemSelected(int index) {
		// An out-of-range index keeps the current selection.
		if(index >= 0 && index < items.size()) {
			selectedItem = (Alias) items.get(index);
		}
	}

	@Override
	public void onRightItemSelected(int index) {
	}
}
