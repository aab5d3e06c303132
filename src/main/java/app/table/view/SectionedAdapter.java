/*
 * Maps flat list positions onto sections, where each section takes one header slot plus
 * sectionSize rows, and leaves building the header and row views to subclasses. getView and
 * sectionForPosition both walk the sections, subtracting each section's size plus one, until the
 * position falls inside one. notifyDataSetChanged first removes the owning table view's empty
 * placeholder and resets its row tag, and only then notifies observers. Row-binder tags on the
 * views returned by getView are pointed back at this adapter.
 */
package app.table.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.config.AppSettings;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.StockCache;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

/**
 * Abstract adapter base class for adapters over a list of sections, where
 * each section is a header row followed by its rows.
 */
public abstract class SectionedAdapter extends BaseAdapter implements RowMarker {

    public final StockCache appConfig = StockCache.getInstance();
    public final PortfolioCache deviceInfo = PortfolioCache.getInstance();
    public AppSettings layoutConfig = AppSettings.getInstance();
    public SessionState fontConfig = SessionState.getInstance();
    /**
     * Binder installed through setRowState, which resets its rowIndex.
     */
    public TextCellBinder state;
    public Activity activity = null;

    /**
     * Must be a TCTableBaseView whenever it is non-null, because notifyDataSetChanged casts it;
     * any other BrowserListener type would throw ClassCastException.
     */
    public BrowserListener tableView = null;

    public int cachedIndex = Integer.MIN_VALUE;

    @Override
    public void notifyDataSetChanged() {
        if (tableView != null) {
            TCTableBaseView viewEx = (TCTableBaseView) tableView;
            TableLayoutHolder views = viewEx.viewHolder;
            // When an empty placeholder is recorded, every child of the container is removed and
            // the reference is cleared, so the refreshed data does not appear alongside it.
            if (views.emptyView != null) {
                if (views.container != null)
                    views.container.removeAllViews();
                views.emptyView = null;
            }
            TextCellBinder viewTag = viewEx.rowTag;
            // Integer.MIN_VALUE marks the tag as bound to no row, so it cannot match any real
            // index.
            if (viewTag != null) {
                viewTag.rowIndex = Integer.MIN_VALUE;
            }
        }
        // Observers are notified only after this cleanup, so views rebuilt in response no longer
        // see the placeholder.
        super.notifyDataSetChanged();
    }

    public boolean pending = false;

    /**
     * With section sizes 2 and 3, positions 0 to 2 give section 0, positions 3 to 6 give section
     * 1, and 7 or more give -1. With no sections the result is always -1, and a negative position
     * gives 0 when at least one section exists.
     */
    public int sectionForPosition(int position) {
        int sectionIdx = 0;
        for (int i = 0; i < sectionCount(); i++) {
            int sectionSize = sectionSize(i);
            if (position < sectionSize + 1) {
                return sectionIdx;
            }
            position -= sectionSize + 1;
            sectionIdx++;
        }
        return -1;
    }

    /**
     * Only the activity is kept; the list view argument is not stored.
     */
    public SectionedAdapter(Activity mainActivity, ListView listView) {
        this.activity = mainActivity;
    }

    /**
     * Returns the number of "rows" in the given section, not including the
     * mandatory header row
     */
    public abstract int sectionSize(int section);

    /**
     * A result of zero makes getView treat every position as a row of section 0, with no header.
     */
    public abstract int sectionCount();

    /**
     * Setting a new binder drops the old one, and a null argument leaves the field null. A new
     * binder's rowIndex is reset, so no row counts as already bound.
     */
    public void setRowState(TextCellBinder state) {
        if (this.state != null) {
            this.state = null;
        }
        if (state != null) {
            this.state = state;
            this.state.rowIndex = Integer.MIN_VALUE;
        }
    }

    public abstract View getHeaderView(ViewGroup parent, View convertView,
                                       int section);

    /**
     * The row index is zero-based within its section, with the header excluded.
     */
    public abstract View getRowView(ViewGroup parent, View convertView,
                                    int section, int row);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewObject = null;
        int sectionIdx = 0;

        // Handle empty case:
        sectionCount();
        if (this.sectionCount() == 0) {
            // No sections: the row view of section 0 gets the raw position.
            viewObject = getRowView(parent, convertView, sectionIdx, position);
        } else {
            // Trace with section sizes 2 and 3 at position 4: section 0 consumes 3 slots, leaving
            // 1, which is row 0 of section 1, while position 3 lands on section 1's header. A
            // position beyond the last section leaves viewObject null.
            while (sectionIdx < sectionCount()) {
                int sectionSize = sectionSize(sectionIdx);

                if (position == 0) {
                    viewObject = getHeaderView(parent, convertView, sectionIdx);
                    break;
                }

                if (position < sectionSize + 1) {
                    viewObject = getRowView(parent, convertView, sectionIdx,
                            position - 1);
                    break;
                }
                position -= sectionSize + 1;
                sectionIdx++;
            }
        }
        // Views tagged with a TableRowBinder get this adapter as their listener. TextCellBinder
        // tags are deliberately matched first so they are left unchanged.
        if (viewObject != null) {
            Object tval = viewObject.getTag();
            if (tval instanceof TextCellBinder) {
                // cell binders are left as they are
            } else if (tval instanceof TableRowBinder) {
                TableRowBinder tag1 = (TableRowBinder) tval;
                tag1.listener = this;
            }
        }
        return viewObject;
    }

    /**
     * The flat position is used as the id, headers included, so ids shift whenever section sizes
     * change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
