/*
 * Single-selection picker. It lists index types in its left column and keeps the right column
 * empty. Labels come from string resources per type. A row counts as enabled only when it is the
 * current selection. Tapping a row only records the choice. Confirm passes the choice to the
 * IndexFragment behind callback and dismisses that fragment's popover if it is showing. Cancel
 * does nothing.
 */
package app.index.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.ui.StringRes;
import app.config.AppSettings;
import app.field.DeviceType;
import app.format.StockHelper;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;

import java.util.ArrayList;

public class IndexPickerView extends SelectLayout
{
	public final ArrayList	  items	   = new ArrayList<>();

	public Callback callback = null;

	public IndexType selectedItem = null;


	public IndexPickerView(Context context)
	{
		super(context);
		setMode(SelectMode.Single);

		// The list defaults to the two world index types until setItems replaces it.
		items.clear();
		items.add(IndexType.WORLD_INDEX_DELAY);
		items.add(IndexType.WORLD_INDEX_LTD);;
	}

	public void setItems(ArrayList items)
	{
		this.items.clear();
		// A null list empties the picker instead of failing.
		if (items == null) { items = new ArrayList(); }
		this.items.addAll(items);
		refreshAdapters();
	}

	public void setSelectedItem(IndexType indexType)
	{
		selectedItem = indexType;
		refreshAdapters();
	}

	@Override
	public int getLeftSize() { return items.size(); }

	@Override
	public int getRightSize() { return 0; }

	@Override
	public String getLeftItemText(int position)
	{
		// Positions out of range get an empty label.
		if (position < 0 || position >= items.size()) { return ""; }
		IndexType item = (IndexType) items.get(position);
		DeviceType deviceSize = AppSettings.getInstance().deviceSize;
		int resId = 0;
		switch (item)
		{
			case WORLD_INDEX_LTD:
				resId = StringRes.LBL_IDX_WORLD_LTD;
				break;
			case WORLD_INDEX_DELAY:
				resId = StringRes.LBL_IDX_WORLD_DELAY;
				break;
		}
		// Types without a case, such as LOCAL_INDEX, keep resId at 0 and show an empty label.
		return (resId != 0) ? StockHelper.getResString(resId) : "";
	}

	@Override
	public String getRightItemText(int position) { return ""; }

	/**
	 * Identity comparison works here because enum constants are singletons.
	 */
	@Override
	public boolean isLeftItemEnabled(int index) { return index >= 0 && index < items.size() && selectedItem == items.get(index); }

	@Override
	public boolean isRightItemEnabled(int index) { return false; }

	@Override
	public float getLeftWidthRatio() { return 0.4f; }

	@Override
	public void onLeftItemSelected(int position)
	{
		// Out-of-range positions keep the previous selection.
		if (position >= 0 && position < items.size()) { selectedItem = (IndexType) items.get(position); }
	}

	@Override
	public void onRightItemSelected(int position) { }

	@Override
	public void onConfirmClick(View view)
	{
		// Without a callback, confirm does nothing and the popover stays open.
		if (callback != null)
		{
			IndexFragment fragment = (IndexFragment) callback;
			fragment.selectIndexType(selectedItem);
			Dialog dialog = fragment.popover;
			if (dialog != null && dialog.isShowing()) { fragment.popover.dismiss(); }
		}
	}

	@Override
	public void onCancelClick(View view) { }
}
