/*
 * Flattens sections into one list in which each section contributes a header row followed by its
 * items. getView walks the sections, subtracting each section's size plus one, until the position
 * falls inside a section. It then returns that header or item view from the subclass methods. Item
 * ids are simply positions.
 */
package app.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.table.ScrollSyncListAdapter;
import app.table.TableRow;

public abstract class SectionedListAdapter extends ScrollSyncListAdapter {
	public SectionedListAdapter(Activity activity, TableRow headerRow,
								ListView footerView) {
		super(activity, headerRow, footerView);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With sections of sizes 2 and 3, the rows are header0, two items, header1 and three items.
	 * Position 4 skips 3 rows and becomes item 0 of section 1. With no sections, every position is
	 * an item of section 0. A position past the end returns null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section, section_count = getSectionCount();
		if (section_count == 0) {
			return getItemView(parent, convertView, 0, position);
		}
		for (section = 0; section < getSectionCount(); section++) {
			if (position == 0) {
				return getHeaderView(parent, convertView, section);
			}
			int section_size = getItemCountInSection(section);
			if (position < section_size + 1) {
				return getItemView(parent, convertView, section, position - 1);
			}
			position -= section_size + 1;
		}
		return null;
	}

	public abstract int getSectionCount();

	public abstract int getItemCountInSection(int section);

	public abstract View getItemView(ViewGroup parent, View convertView,
			int section, int position);

	public abstract View getHeaderView(ViewGroup parent, View convertView,
			int section);

	/**
	 * Uses the same walk as getView, so position 3 in the example above gives section 1. It
	 * returns -1 past the end and whenever there are no sections.
	 */
	public int getSectionForPosition(int position) {
		int section;
		for (section = 0; section < getSectionCount(); section++) {
			int section_size = getItemCountInSection(section);
			if (position < section_size + 1) {
				return section;
			}
			position -= section_size + 1;
		}
		return -1;
	}

	public abstract void bindView(View frameView, int globalPosition);

	/**
	 * Posts a data change notification to the UI thread.
	 */
	public void notifyDataChanged() {
		// Lets a background thread signal changes, because the adapter notification itself is run
		// on the UI thread.
		activity.runOnUiThread(new DataSetChangeRunnable(this));
	}

}
