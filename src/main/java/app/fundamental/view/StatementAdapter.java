package app.fundamental.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.base.SectionedListAdapter;
import app.field.FinancialReport;
import app.model2.Row;
import app.table.ScrollListener;
import app.table.TableRow;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sectioned list of statement rows. A visible Row starts a section and is drawn as its header. The
 * rows after it until the next visible Row are that section's items.
 */
public class StatementAdapter extends SectionedListAdapter implements ScrollListener {

	public ArrayList rows;
	public ArrayList sections;
	public FinancialReport reportType;

	public StatementAdapter(Activity _activity, TableRow _ref, ListView _list) {
		super(_activity, null, _list);

		this.rows = new ArrayList();
		this.sections = new ArrayList();
		this.reportType = FinancialReport.CompanySummary;
	}

	@Override
	public void bindView(View arg1, int arg2) {

	}

	@Override
	public View getHeaderView(ViewGroup group, View view, int position) {
		// Falls back to the global default width until a width has been measured.
		if(itemWidth <= 0) {
			itemWidth = settings.layoutWidth;
		}

		// Calculate section start
		int sectionStart = ((Integer)((AbstractMap.SimpleEntry) this.sections.get(position)).getKey()).intValue();
		StatementRow headerRow = null;

		// If a previously created view is present, check its layout type and reuse it when it matches
		if(view != null) {
			StatementRow tagged = (StatementRow) view.getTag();
			// A recycled row is only reused when its reportType matches, because column layouts
			// differ between report types.
			if (tagged.reportType == this.reportType) {
				if (tagged.selectedIndex == sectionStart) {
					// Already bound to this header row: refresh its data and return it as is
					if (sectionStart < this.rows.size()) {
						tagged.bindRow(sectionStart, ((Row) this.rows.get(sectionStart)).cells);
						tagged.refresh();
					}

					// Set the scrolling position
					tagged.setScrollPosition(scrollOffset);
					return tagged.holder.container;
				}
				// Same layout type but bound to a different header row: rebind it below
				headerRow = tagged;
			}
		}

		// If no view was previously created, create a new one
		if(headerRow == null) {
			// Construct header row view
			headerRow = new StatementRow();
			headerRow.reportType = this.reportType;
			headerRow.applyReportTypeLayout();
			headerRow.setTableWidth(itemWidth, itemHeight);
			headerRow.init(true, activity, group);
			headerRow.listener = this;
			view = headerRow.holder.container;
		}
		else {
			// Reset the properies to the specified values for this type of view
			headerRow.reportType = this.reportType;
			headerRow.applyReportTypeLayout();
			headerRow.setTableWidth(itemWidth, itemHeight);
		}

		// Bind row data
		if(sectionStart < this.rows.size()) {
			headerRow.bindRow(sectionStart, ((Row)this.rows.get(sectionStart)).cells);
		}

		// Layout the views
		headerRow.layoutColumns();
		headerRow.refreshColors();
		headerRow.refresh();
		headerRow.setScrollPosition(scrollOffset);
		return view;
	}

	@Override
	public int getItemCountInSection(int position) {
		return ((Integer)((AbstractMap.SimpleEntry)this.sections.get(position)).getValue()).intValue();
	}

	@Override
	public int getSectionCount() {
		return this.sections.size();
	}

	@Override
	public int getCount() {
		return this.rows.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a section header (visible Row), type 1 is a data row, and -1 marks an
		// out-of-range position. These values must stay within getViewTypeCount.
		if(position >= this.rows.size())
			return -1;
		else if(((Row)this.rows.get(position)).visible)
			return 0;
		return 1;
	}

	@Override
	public Object getItem(int arg1) {
		if(arg1 < this.rows.size())
			return (Row)this.rows.get(arg1);
		return null;
	}

	@Override
	public long getItemId(int arg1) {
		return (long)arg1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getItemView(ViewGroup group, View view, int position, int itemInSectionPosition) {
		if(itemWidth <= 0) {
			itemWidth = settings.layoutWidth;
		}

		// Items start one row after their section's header. Example: header at 4, item 2 gives row
		// 7.
		int rowPosition = ((Integer)((AbstractMap.SimpleEntry) this.sections.get(position)).getKey()).intValue() + 1 + itemInSectionPosition;

		StatementRow itemRow = null;

		// If a previously created view is present, check its layout type and reset its values in correspondence
		if(view != null) {
			StatementRow tagged = (StatementRow) view.getTag();
			if (tagged.reportType == this.reportType) {
				itemRow = tagged;
			}
		}

		// If no view was previously created, create a new one
		if(itemRow == null) {
			// Construct data row view
			itemRow = new StatementRow();
			itemRow.reportType = this.reportType;
			itemRow.applyReportTypeLayout();
			itemRow.setTableWidth(itemWidth, itemHeight);
			itemRow.init(false, activity, group);
			itemRow.listener = this;
			view = itemRow.holder.container;
		}
		else {
			// Reset the properies to the specified values for this type of view
			itemRow.reportType = this.reportType;
			itemRow.applyReportTypeLayout();
			itemRow.setTableWidth(itemWidth, itemHeight);
		}

		// Bind row data
		if(rowPosition < this.rows.size()) {
			itemRow.bindRow(rowPosition, ((Row)this.rows.get(rowPosition)).cells);
		}

		// Layout the views
		itemRow.layoutColumns();
		itemRow.refreshColors();
		itemRow.refresh();
		itemRow.setScrollPosition(scrollOffset);
		return view;
	}

	/**
	 * Rebuilds sections as (start index, item count) entries. Example: visibility T,F,F,T,F gives
	 * (0,2) and (3,1).
	 */
	public void setData(ArrayList new_rows, boolean refresh) {
		int index = 0;
		int sectionFrom = 0;
		int itemsInSection = 0;
		this.rows.clear();
		this.sections.clear();
		this.rows.addAll(new_rows);

		for(Iterator iter = new_rows.iterator(); iter.hasNext(); ++index) {
			Row row = (Row)iter.next();
			if(row.visible) {
				// itemsInSection holds the index of the last hidden row seen, not a count; a value
				// of 0 means no items since the header.
				if (index != 0) {
					AbstractMap.SimpleEntry section = new AbstractMap.SimpleEntry<Integer, Integer>(Integer.valueOf(sectionFrom), Integer.valueOf(itemsInSection == 0 ? 0 : itemsInSection - sectionFrom));
					this.sections.add(section);
				}
				itemsInSection = 0;
				sectionFrom = index;
			} else {
				itemsInSection = index;
			}
		}

		// The last section is always added, so an empty input still produces one entry (0,0).
		AbstractMap.SimpleEntry enth_item = new AbstractMap.SimpleEntry<Integer, Integer>(Integer.valueOf(sectionFrom), Integer.valueOf(itemsInSection == 0 ? 0 : itemsInSection - sectionFrom));
		this.sections.add(enth_item);

		if(refresh) {
			this.activity.runOnUiThread(new ReloadTask(this));
		}

		// Rebinds the shared table row to its index in the new data so its cells do not show stale
		// values.
		if(this.controller instanceof StatementRow) {
			StatementRow currentRow = (StatementRow)this.controller;
			int selectedIndex = currentRow.selectedIndex;
			if(selectedIndex < new_rows.size()) {
				currentRow.bindRow(selectedIndex, ((Row)new_rows.get(selectedIndex)).cells);
				this.activity.runOnUiThread(new RowRefreshTask(this, currentRow));
			}
		}
	}
}
