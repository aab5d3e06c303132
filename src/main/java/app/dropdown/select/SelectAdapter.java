/*
 * Adapts a SelectSource to a ListView, building or reusing an ItemHolder for each row. Text and
 * enabled state come from the source on every bind, and the row's theme is refreshed each time, so
 * recycled rows also follow the current theme.
 */
package app.dropdown.select;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.config.AppSettings;
import app.field.CardTier;

/**
 * Populates the viewholders for a SelectView.
 *
 * @see ItemHolder
 */
public class SelectAdapter extends BaseAdapter {

	// References
	public final AppSettings settings = AppSettings.getInstance();
	public Activity activity = null;
	/**
	 * Must be assigned before the list asks for its count or views, because every lookup goes
	 * through it.
	 */
	public SelectSource source = null;

	// Data
	public SelectMode mode = SelectMode.Single;
	/**
	 * Passed to each new ItemHolder to choose the right-side row layout in tc double mode.
	 */
	public boolean rightSide = false;

	/**
	 * Creates a new SelectAdapter.
	 *
	 * @param activity activity context
	 */
	public SelectAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return source.getCount();
	}

	@Override
	public Object getItem(int index) {
		return source.getItemText(index);
	}

	@Override
	public long getItemId(int index) {
		// Positions are used as ids, so ids are not stable if the source changes.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;

		// A recycled row brings back its holder through the tag that ItemHolder set on it.
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		}

		if (itemHolder == null) {
			itemHolder = new ItemHolder(activity, parent, mode, rightSide);
			// A plain empty View is returned when the mode had no row layout, so the list still
			// gets a non-null view.
			convertView = itemHolder.container != null ? itemHolder.container : new View(itemHolder.activity);
		}

		String text = source.getItemText(position);
		if(itemHolder.label != null) {
			itemHolder.label.setText(text);
		}

		boolean enabled = source.isItemEnabled(position);
		// For example, an enabled item in Single mode outside tc mode gives true, while an enabled
		// item in Double mode gives false.
		boolean labelHidden = (!ItemHolder.tcMode && itemHolder.mode.equals(SelectMode.Single)) || !enabled;
		if(itemHolder.label != null) {
			itemHolder.label.setEnabled(labelHidden);
		}
		if(itemHolder.notation != null) {
			// The notation is shown only for enabled items.
			itemHolder.notation.setVisibility(!enabled ? View.GONE : View.VISIBLE);
		}

		CardTier theme = settings.theme;
		// Runs on every bind so recycled rows take on the current theme.
		itemHolder.refreshTheme();

		return convertView;
	}

}
